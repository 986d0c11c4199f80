package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;

/** Les fours cuisent plus vite. */
public class FastSmelting extends Scenario {

    public FastSmelting() {
        super("fastsmelting", "§6§lFastSmelting", "FURNACE|FURNACE:0",
                " §8» §fLes fours cuisent plus vite.");
    }

    /** Cuisson quatre fois plus rapide (200 ticks → 50 pour un four). */
    @EventHandler
    public void onSmelt(FurnaceStartSmeltEvent e) {
        if (isActive()) e.setTotalCookTime(Math.max(1, e.getTotalCookTime() / 4));
    }
}
