package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityShootBowEvent;

/** Les arcs ne peuvent pas tirer. */
public class Bowless extends Scenario {

    public Bowless() {
        super("bowless", "§7§lBowless", "BOW|BOW:0",
                " §8» §fLes arcs ne peuvent pas tirer.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onShoot(EntityShootBowEvent e) {
        if (!(e.getEntity() instanceof Player shooter) || !isPlaying(shooter)) return;
        e.setCancelled(true);
        shooter.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§cLes arcs sont désactivés."));
    }
}
