package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les perles de l'Ender ne peuvent pas être lancées. */
public class Enderpearless extends Scenario {

    public Enderpearless() {
        super("enderpearless", "§5§lEnderpearless", "ENDER_PEARL|ENDER_PEARL:0",
                " §8» §fLes perles de l'Ender ne peuvent pas être lancées.");
    }
}
