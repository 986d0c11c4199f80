package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileLaunchEvent;

/** Les perles de l'Ender ne peuvent pas être lancées. */
public class Enderpearless extends Scenario {

    public Enderpearless() {
        super("enderpearless", "§5§lEnderpearless", "ENDER_PEARL|ENDER_PEARL:0",
                " §8» §fLes perles de l'Ender ne peuvent pas être lancées.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onLaunch(ProjectileLaunchEvent e) {
        if (!e.getEntity().getType().name().equals("ENDER_PEARL")
                || !(e.getEntity().getShooter() instanceof Player shooter) || !isPlaying(shooter)) return;
        e.setCancelled(true);
        shooter.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§cLes perles de l'Ender sont désactivées."));
    }
}
