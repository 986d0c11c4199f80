package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les potions ne peuvent être ni bues */
public class NoPotion extends Scenario {

    public NoPotion() {
        super("nopotion", "§d§lNoPotion", "POTION|POTION:0",
                " §8» §fLes potions ne peuvent être ni bues",
                " §fni lancées.");
    }
}
