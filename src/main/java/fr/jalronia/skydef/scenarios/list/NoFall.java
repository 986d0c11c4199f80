package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;

/** Aucun dégât de chute. */
public class NoFall extends Scenario {

    public NoFall() {
        super("nofall", "§f§lNoFall", "FEATHER|FEATHER:0",
                " §8» §fAucun dégât de chute.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent e) {
        if (e.getCause() == EntityDamageEvent.DamageCause.FALL && e.getEntity() instanceof Player p && isPlaying(p)) {
            e.setCancelled(true);
        }
    }
}
