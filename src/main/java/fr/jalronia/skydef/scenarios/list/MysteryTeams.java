package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.scenarios.Scenario;

/** Les équipes d'attaquants sont tirées au sort et restent secrètes. */
public class MysteryTeams extends Scenario {

    public MysteryTeams() {
        super("mysteryteams", "§5§lMystery Teams", "PURPLE_BANNER|BANNER:5",
                " §8» §fLes équipes d'attaquants sont tirées au sort",
                " §fet restent secrètes.");
    }

    /** Vrai si le scénario est activé et que les équipes ne sont pas solo. */
    public static boolean active() {
        Main plugin = Main.getInstance();
        return plugin.getScenarioManager().isEnabled(MysteryTeams.class) && !plugin.getTeamManager().isSolo();
    }
}
