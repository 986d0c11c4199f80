package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

/** Les minerais de diamant ne donnent rien. */
public class Diamondless extends Scenario {

    public Diamondless() {
        super("diamondless", "§b§lDiamondless", "DIAMOND_ORE|DIAMOND_ORE:0",
                " §8» §fLes minerais de diamant ne donnent rien.");
    }

    /** Ni diamant, ni expérience. */
    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        if (!XMat.is(e.getBlock().getType(), "DIAMOND_ORE", "DEEPSLATE_DIAMOND_ORE") || !isPlaying(e.getPlayer())) return;
        e.setDropItems(false);
        e.setExpToDrop(0);
    }
}
