package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Après un kill, le tueur reçoit Vitesse */
public class FastGetaway extends Scenario {

    public FastGetaway() {
        super("fastgetaway", "§b§lFastGetaway", "SUGAR|SUGAR:0",
                " §8» §fAprès un kill, le tueur reçoit Vitesse",
                " §fun court moment.");
    }
}
