package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerItemConsumeEvent;

/** Les pommes d'or ne donnent pas d'absorption. */
public class Absorptionless extends Scenario {

    public Absorptionless() {
        super("absorptionless", "§e§lAbsorptionless", "GOLDEN_APPLE|GOLDEN_APPLE:0",
                " §8» §fLes pommes d'or ne donnent pas d'absorption.");
    }

    /** Les effets de la pomme viennent après l'évènement : l'absorption est retirée au tick suivant. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEat(PlayerItemConsumeEvent e) {
        Player p = e.getPlayer();
        if (!XMat.is(e.getItem().getType(), "GOLDEN_APPLE", "ENCHANTED_GOLDEN_APPLE") || !isPlaying(p)) return;
        Bukkit.getScheduler().runTask(Main.getInstance(), () -> Compat.removeEffect(p, "ABSORPTION"));
    }
}
