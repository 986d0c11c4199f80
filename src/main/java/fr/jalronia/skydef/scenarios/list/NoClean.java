package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Après un kill, le tueur est invulnérable */
public class NoClean extends Scenario {

    public NoClean() {
        super("noclean", "§b§lNoClean", "DIAMOND_CHESTPLATE|DIAMOND_CHESTPLATE:0",
                " §8» §fAprès un kill, le tueur est invulnérable",
                " §fun court moment (fini s'il attaque).");
    }
}
