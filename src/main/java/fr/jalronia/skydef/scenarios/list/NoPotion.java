package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

/** Les potions ne peuvent être ni bues ni lancées. */
public class NoPotion extends Scenario {

    public NoPotion() {
        super("nopotion", "§d§lNoPotion", "POTION|POTION:0",
                " §8» §fLes potions ne peuvent être ni bues",
                " §fni lancées.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onDrink(PlayerItemConsumeEvent e) {
        if (!XMat.is(e.getItem().getType(), "POTION") || !isPlaying(e.getPlayer())) return;
        e.setCancelled(true);
        refuse(e.getPlayer());
    }

    /** Potions jetables : SPLASH_POTION, LINGERING_POTION, ou POTION selon la version. */
    @EventHandler(ignoreCancelled = true)
    public void onThrow(ProjectileLaunchEvent e) {
        if (!e.getEntity().getType().name().contains("POTION")
                || !(e.getEntity().getShooter() instanceof Player shooter) || !isPlaying(shooter)) return;
        e.setCancelled(true);
        refuse(shooter);
    }

    private static void refuse(Player player) {
        player.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§cLes potions sont désactivées."));
    }
}
