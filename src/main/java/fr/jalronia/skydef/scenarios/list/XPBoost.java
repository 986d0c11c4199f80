package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** L'expérience des minerais et des kills */
public class XPBoost extends Scenario {

    public XPBoost() {
        super("xpboost", "§a§lXPBoost", "EXPERIENCE_BOTTLE|EXP_BOTTLE:0",
                " §8» §fL'expérience des minerais et des kills",
                " §fest multipliée.");
    }
}
