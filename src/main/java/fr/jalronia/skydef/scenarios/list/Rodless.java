package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerFishEvent;

/** Les cannes à pêche ne peuvent pas être lancées. */
public class Rodless extends Scenario {

    public Rodless() {
        super("rodless", "§7§lRodless", "FISHING_ROD|FISHING_ROD:0",
                " §8» §fLes cannes à pêche ne peuvent pas être lancées.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onFish(PlayerFishEvent e) {
        if (!isPlaying(e.getPlayer())) return;
        e.setCancelled(true);
        e.getPlayer().sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§cLes cannes à pêche sont désactivées."));
    }
}
