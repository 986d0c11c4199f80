package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Impossible d'enchanter Aura de feu */
public class FireEnchantless extends Scenario {

    public FireEnchantless() {
        super("fireenchantless", "§c§lFireEnchantless", "ENCHANTED_BOOK|ENCHANTED_BOOK:0",
                " §8» §fImpossible d'enchanter Aura de feu",
                " §fou Flamme.");
    }
}
