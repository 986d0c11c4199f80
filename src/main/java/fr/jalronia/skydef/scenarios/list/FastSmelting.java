package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les fours cuisent plus vite. */
public class FastSmelting extends Scenario {

    public FastSmelting() {
        super("fastsmelting", "§6§lFastSmelting", "FURNACE|FURNACE:0",
                " §8» §fLes fours cuisent plus vite.");
    }
}
