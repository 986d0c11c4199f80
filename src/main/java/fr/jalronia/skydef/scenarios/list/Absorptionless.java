package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les pommes d'or ne donnent pas d'absorption. */
public class Absorptionless extends Scenario {

    public Absorptionless() {
        super("absorptionless", "§e§lAbsorptionless", "GOLDEN_APPLE|GOLDEN_APPLE:0",
                " §8» §fLes pommes d'or ne donnent pas d'absorption.");
    }
}
