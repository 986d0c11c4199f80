package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.game.SdTeam;
import fr.jalronia.skydef.scenarios.Scenario;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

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

    /** Chaque attaquant apprend en privé son équipe tirée au sort. */
    @Override
    public void onStart() {
        if (!active()) return;
        Main plugin = Main.getInstance();
        for (UUID uuid : plugin.getGameManager().getAlive()) {
            SdTeam team = plugin.getTeamManager().getTeam(uuid);
            Player p = Bukkit.getPlayer(uuid);
            if (p == null || team == null || team.isDefenders()) continue;
            p.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§fVotre équipe secrète : {0}§f. Ne la révélez pas !", team.getDisplayName()));
        }
    }
}
