package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les cannes à pêche ne peuvent pas être lancées. */
public class Rodless extends Scenario {

    public Rodless() {
        super("rodless", "§7§lRodless", "FISHING_ROD|FISHING_ROD:0",
                " §8» §fLes cannes à pêche ne peuvent pas être lancées.");
    }
}
