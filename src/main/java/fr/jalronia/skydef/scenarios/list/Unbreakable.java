package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les objets ne s'usent pas. */
public class Unbreakable extends Scenario {

    public Unbreakable() {
        super("unbreakable", "§8§lUnbreakable", "ANVIL|ANVIL:0",
                " §8» §fLes objets ne s'usent pas.");
    }
}
