package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Aucun dégât de chute. */
public class NoFall extends Scenario {

    public NoFall() {
        super("nofall", "§f§lNoFall", "FEATHER|FEATHER:0",
                " §8» §fAucun dégât de chute.");
    }
}
