package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;

/** Aucun dégât de feu ni de lave. */
public class Fireless extends Scenario {

    public Fireless() {
        super("fireless", "§c§lFireless", "BLAZE_POWDER|BLAZE_POWDER:0",
                " §8» §fAucun dégât de feu ni de lave.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player p) || !isPlaying(p)) return;
        // Par nom : HOT_FLOOR (bloc de magma) n'existe pas sur les anciennes versions.
        switch (e.getCause().name()) {
            case "FIRE", "FIRE_TICK", "LAVA", "HOT_FLOOR" -> e.setCancelled(true);
            default -> { }
        }
    }
}
