package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Un joueur frappé par un autre */
public class SuperKnockback extends Scenario {

    public SuperKnockback() {
        super("superknockback", "§f§lSuperKnockback", "STICK|STICK:0",
                " §8» §fUn joueur frappé par un autre",
                " §fest projeté bien plus loin.");
    }
}
