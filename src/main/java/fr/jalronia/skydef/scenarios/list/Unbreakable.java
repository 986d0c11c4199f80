package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerItemDamageEvent;

/** Les objets ne s'usent pas. */
public class Unbreakable extends Scenario {

    public Unbreakable() {
        super("unbreakable", "§8§lUnbreakable", "ANVIL|ANVIL:0",
                " §8» §fLes objets ne s'usent pas.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onWear(PlayerItemDamageEvent e) {
        if (isPlaying(e.getPlayer())) e.setCancelled(true);
    }
}
