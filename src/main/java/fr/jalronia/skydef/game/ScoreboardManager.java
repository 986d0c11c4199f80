/*
 * Builds and refreshes one sidebar scoreboard per player, plus the nametag teams on that
 * scoreboard and the player's tab header, footer and list name. Each Sidebar is kept in boards
 * under the player's UUID; add creates it, and remove or removeAll deletes it. A repeating task
 * calls updateAll, which runs update on every board. update chooses lobby or game lines from the
 * current GameStates value, then sets nametags, then the tab. Game values come from GameManager
 * and TeamManager, so the text follows their state on each refresh.
 */
package fr.jalronia.skydef.game;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.Version;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.scenarios.list.MysteryTeams;
import fr.jalronia.skydef.utils.Sidebar;
import fr.jalronia.skydef.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/** Tableau latéral, mise à jour périodique et scoreboard par joueur. */
public class ScoreboardManager {

    /** Séparateur de ligne : barre en gras sur les versions modernes, barre simple avant. */
    private static final String LINE = Version.MODERN ? " §8§l┃§r " : " §8┃ ";

    private final Main plugin;
    /** Une sidebar par joueur (scoreboard dédié). */
    private final Map<UUID, Sidebar> boards = new HashMap<>();

    public ScoreboardManager(Main plugin) {
        this.plugin = plugin;
        // Starts after 20 ticks and repeats every 20 ticks on the server thread; nothing in this
        // class cancels the task.
        Bukkit.getScheduler().runTaskTimer(plugin, this::updateAll, 20L, 20L);
    }

    /** Donne au joueur un scoreboard dédié. */
    public void add(Player player) {
        // Removing first means a second add for the same player deletes the old Sidebar instead of
        // leaving it behind; the update right after fills the board without waiting for the next
        // timer run.
        remove(player);
        boards.put(player.getUniqueId(), new Sidebar(player, Messages.TITLE));
        update(boards.get(player.getUniqueId()));
    }

    public void remove(Player player) {
        // s is null for a player with no board, so removing an unknown player does nothing.
        Sidebar s = boards.remove(player.getUniqueId());
        if (s != null) s.delete();
    }

    public void removeAll() {
        for (Sidebar s : boards.values()) s.delete();
        boards.clear();
    }

    /** Met à jour tous les scoreboards dédiés. */
    private void updateAll() {
        // Loops over a copy of the boards, and catches errors per board so one failing sidebar
        // logs a warning without stopping the others.
        for (Sidebar s : new ArrayList<>(boards.values())) {
            try {
                update(s);
            } catch (Exception ex) {
                plugin.getLogger().warning(Lang.t("Scoreboard de ") + s.getPlayer().getName() + " : " + ex);
            }
        }
    }

    /** Rafraîchit une sidebar : lignes, nametags et onglet. */
    private void update(Sidebar sb) {
        Player player = sb.getPlayer();
        // A board whose player went offline stays in boards until remove is called; it is only
        // skipped here.
        if (!player.isOnline()) return;
        // Only LOBBY gets the lobby lines; every other state, including END, gets gameLines.
        sb.setLines(GameStates.isStates(GameStates.LOBBY) ? lobbyLines(player) : gameLines(player));
        updateNametags(sb);
        updateTab(player);
    }

    /** Lignes du scoreboard pendant le lobby. */
    private List<String> lobbyLines(Player player) {
        GameManager gm = plugin.getGameManager();
        TeamManager tm = plugin.getTeamManager();
        List<String> l = new ArrayList<>();
        // The spacer lines use different color codes ("§6 ", "§7 ", "§8 ", "§b "), so no two
        // spacer strings are the same.
        l.add("§6 ");
        l.add(Lang.t("§f§lINFORMATIONS"));
        // During the countdown the first info line shows the time left; otherwise it shows the
        // lobby status.
        l.add(gm.isStarting() ? LINE + Lang.t("§fDébut §7: §b") + Utils.time(gm.getCountdown()) : LINE + Lang.t("§fStatus §7: §bLOBBY"));
        l.add(LINE + Lang.t("§fJoueurs §7: §b") + Bukkit.getOnlinePlayers().size());
        l.add(LINE + Lang.t("§fDéfenseurs §7: §b") + tm.getDefenders().size() + "/" + Settings.DEFENDERS.get());
        l.add(LINE + Lang.t("§fÉquipes §7: §b") + (tm.isSolo() ? Lang.t("Solo") : Lang.t("de ") + Settings.TEAM_SIZE.get()));
        l.add("§7 ");
        l.add(Lang.t("§f§lVOUS"));
        l.add(LINE + Lang.t("§fCamp §7: ") + campName(player));
        l.add("§8 ");
        l.add(Lang.t("§f§lAIDES"));
        l.add(Lang.t(" §8§l» §r§f/equipe"));
        l.add(Lang.t(" §8§l» §r§f/regles"));
        l.add("§b ");
        l.add(Messages.signature());
        return l;
    }

    /** Lignes du scoreboard pendant la partie (ou après). */
    private List<String> gameLines(Player player) {
        GameManager gm = plugin.getGameManager();
        int sec = gm.getSeconds();
        List<String> l = new ArrayList<>();
        l.add("§6 ");
        // END replaces the timer block with the total duration and the winner, or "?" when
        // getWinnerName is null.
        if (GameStates.isStates(GameStates.END)) {
            l.add(Lang.t("§6§lFIN DE PARTIE"));
            l.add(LINE + Lang.t("§fDurée §7: §b") + Utils.time(sec));
            l.add(LINE + Lang.t("§fGagnant §7:"));
            l.add("  " + (gm.getWinnerName() == null ? "§7?" : gm.getWinnerName()));
        } else {
            l.add(Lang.t("§f§lPARTIE") + (gm.isPaused() ? Lang.t(" §e§l(PAUSE)") : ""));
            l.add(LINE + Lang.t("§fTemps §7: §b") + Utils.time(sec));
            // PVP_TIME is in minutes and sec is elapsed seconds: with PVP_TIME 20 and sec 900,
            // pvpLeft is 1200 - 900 = 300, shown until isPvp becomes true.
            int pvpLeft = Settings.PVP_TIME.get() * 60 - sec;
            l.add(LINE + Lang.t("§fPvP §7: ") + (gm.isPvp() ? "§2✔" : "§c" + Utils.time(pvpLeft)));
            int borderLeft = Settings.BORDER_TIME.get() * 60 - sec;
            // Half the border width, truncated to an int: a size of 1000.0 shows "±500" while the
            // border moves.
            int half = (int) (Locations.gameWorld().getWorldBorder().getSize() / 2);
            l.add(LINE + Lang.t("§fBordure §7: ") + (gm.isBorderMoving() ? "§b±" + half : "§c" + Utils.time(borderLeft)));
        }
        l.add("§7 ");
        l.add(Lang.t("§f§lCAMPS"));
        l.add(LINE + Lang.t("§bDéfenseurs §7: §f") + gm.aliveDefenders());
        l.add(LINE + Lang.t("§cAttaquants §7: §f") + gm.aliveAttackers());
        l.add(LINE + Lang.t("§fBannière §7: ") + (gm.isBannerVulnerable() ? Lang.t("§c§lLibre") : Lang.t("§2Sûre")));
        l.add("§8 ");
        l.add(LINE + Lang.t("§fCamp §7: ") + campName(player));
        l.add(LINE + Lang.t("§fKills §7: §b") + gm.getKills(player.getUniqueId()));
        Location c = Locations.center();
        int d = Utils.distance2D(player.getLocation(), c);
        // The distance in metres is appended only when distance2D returns 0 or more.
        l.add(LINE + Lang.t("§fChâteau §7: §b") + Utils.arrow(player, c) + (d >= 0 ? " " + d + "m" : ""));
        l.add(Messages.signature());
        return l;
    }

    /** Nom du camp d'un joueur. */
    private String campName(Player player) {
        TeamManager tm = plugin.getTeamManager();
        // A dead player in game is shown as a spectator before any team lookup; a player with no
        // team is shown as random, and in solo mode an attacker shows only its color and
        // "Attaquant".
        if (GameStates.isInGame() && !plugin.getGameManager().isAlive(player)) return Lang.t("§7Spectateur");
        if (tm.isSpectator(player.getUniqueId())) return Lang.t("§7Spectateur");
        SdTeam t = tm.getTeam(player);
        if (t == null) return Lang.t("§7Aléatoire");
        if (t.isDefenders()) return Lang.t("§bDéfenseur");
        return tm.isSolo() ? t.getColor() + Lang.t("Attaquant") : t.getDisplayName();
    }

    /** Clé de l'équipe de nametag (équipe commune aux attaquants si mystery teams actif). */
    private String keyFor(Player player) {
        TeamManager tm = plugin.getTeamManager();
        // Dead players all share "n_spec"; in mystery mode all attackers share "n_att" so their
        // teams look alike; others get "n_" plus the team id, or "n_none".
        if (GameStates.isInGame() && !plugin.getGameManager().isAlive(player)) return "n_spec";
        SdTeam t = tm.getTeam(player);
        if (t != null && !t.isDefenders() && hidden()) return "n_att";
        return t == null ? "n_none" : "n_" + t.getId();
    }

    /** Couleur d'un joueur vue par les autres (neutre si mystery teams). */
    private ChatColor colorFor(Player player) {
        // Follows the same branches as keyFor, so all players under one key get the same color.
        if (GameStates.isInGame() && !plugin.getGameManager().isAlive(player)) return ChatColor.GRAY;
        SdTeam t = plugin.getTeamManager().getTeam(player);
        if (t != null && !t.isDefenders() && hidden()) return ChatColor.WHITE;
        return t == null ? ChatColor.WHITE : t.getColor();
    }

    private static boolean hidden() {
        return GameStates.isInGame() && MysteryTeams.active();
    }

    /** Nametags sur le scoreboard dédié du joueur. */
    private void updateNametags(Sidebar sb) {
        Scoreboard board = sb.getBoard();
        // Nametags are hidden only when ANONYMOUS is on and the game is out of the lobby.
        boolean visible = !Settings.ANONYMOUS.get() || GameStates.isStates(GameStates.LOBBY);
        for (Player other : Bukkit.getOnlinePlayers()) {
            String key = keyFor(other);
            Team t = board.getTeam(key);
            // Teams are created on first use on this viewer's own scoreboard.
            if (t == null) t = board.registerNewTeam(key);
            ChatColor color = colorFor(other);
            // The check string joins the color name and the visibility, e.g. "REDtrue"; prefix,
            // color and visibility are rewritten only when tagChanged reports a change for this
            // key.
            if (sb.tagChanged(key, color.name() + visible)) {
                t.setPrefix(color.toString());
                Compat.teamColor(t, color);
                Compat.nametags(t, visible);
            }
            if (!t.getEntries().contains(other.getName())) t.addEntry(other.getName());
        }
    }

    /** En-tête et pied de l'onglet, et nom coloré dans la liste. */
    private void updateTab(Player player) {
        GameManager gm = plugin.getGameManager();
        String header = "\n" + Messages.TITLE + "\n";
        // Outside the lobby the footer also shows the elapsed game time.
        String footer = Lang.t("\n§7Joueurs : §f") + Bukkit.getOnlinePlayers().size()
                + (GameStates.isStates(GameStates.LOBBY) ? "" : Lang.t("  §8┃  §7Temps : §f") + Utils.time(gm.getSeconds()))
                + "\n" + Messages.signature() + "\n";
        Compat.tab(player, header, footer);
        // With ANONYMOUS on outside the lobby, every tab entry reads "Anonyme" in the player's
        // colorFor color.
        String name = Settings.ANONYMOUS.get() && !GameStates.isStates(GameStates.LOBBY) ? Lang.t("Anonyme") : player.getName();
        Compat.listName(player, colorFor(player) + name);
    }
}
