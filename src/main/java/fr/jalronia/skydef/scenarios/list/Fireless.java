package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Aucun dégât de feu ni de lave. */
public class Fireless extends Scenario {

    public Fireless() {
        super("fireless", "§c§lFireless", "BLAZE_POWDER|BLAZE_POWDER:0",
                " §8» §fAucun dégât de feu ni de lave.");
    }
}
