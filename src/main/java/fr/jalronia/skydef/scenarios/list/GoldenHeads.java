package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Un joueur mort lâche sa tête ; */
public class GoldenHeads extends Scenario {

    public GoldenHeads() {
        super("goldenheads", "§6§lGoldenHeads", "PLAYER_HEAD|SKULL_ITEM:3",
                " §8» §fUn joueur mort lâche sa tête ;",
                " §fla manger (clic droit) régénère.");
    }
}
