package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les minerais de diamant ne donnent rien. */
public class Diamondless extends Scenario {

    public Diamondless() {
        super("diamondless", "§b§lDiamondless", "DIAMOND_ORE|DIAMOND_ORE:0",
                " §8» §fLes minerais de diamant ne donnent rien.");
    }
}
