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
    private static final String LINE = Version.MODERN ? " \u00a78\u00a7l\u2503\u00a7r " : " \u00a78\u2503 ";

    private final Main plugin;
    /** Une sidebar par joueur (scoreboard dédié). */
    private final Map<UUID, Sidebar> boards = new HashMap<>();

    public ScoreboardManager(Main plugin) {
        this.plugin = plugin;
        // Every sidebar is refreshed every 20 ticks, starting 20 ticks after construction.
        Bukkit.getScheduler().runTaskTimer(plugin, this::updateAll, 20L, 20L);
    }

    /** Donne au joueur un scoreboard dédié. */
    public void add(Player player) {
        // Any existing sidebar is deleted first, so re-adding a player never leaves an orphaned
        // one behind.
        remove(player);
        boards.put(player.getUniqueId(), new Sidebar(player, "\u00a7f\u00a7l\u00bb Sky\u00a7r\u00a7b\u00a7lDefender \u00ab "));
        update(boards.get(player.getUniqueId()));
    }

    public void remove(Player player) {
        Sidebar s = boards.remove(player.getUniqueId());
        if (s != null) s.delete();
    }

    public void removeAll() {
        for (Sidebar s : boards.values()) s.delete();
        boards.clear();
    }

    /** Met à jour tous les scoreboards dédiés. */
    private void updateAll() {
        // The loop iterates over a copy, so add/remove calls during an update cannot break it. A
        // failure on one sidebar is logged and does not stop the others.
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
        // Sidebars of offline players are skipped but stay in the map until remove() is called.
        if (!player.isOnline()) return;
        // Every state other than LOBBY, END included, uses the game lines.
        sb.setLines(GameStates.isStates(GameStates.LOBBY) ? lobbyLines(player) : gameLines(player));
        updateNametags(sb);
        updateTab(player);
    }

    /** Lignes du scoreboard pendant le lobby. */
    private List<String> lobbyLines(Player player) {
        GameManager gm = plugin.getGameManager();
        TeamManager tm = plugin.getTeamManager();
        List<String> l = new ArrayList<>();
        // The blank lines use different colour codes so that no two lines have identical text.
        l.add("\u00a76 ");
        l.add(Lang.t("\u00a7f\u00a7lINFORMATIONS"));
        l.add(gm.isStarting() ? LINE + Lang.t("\u00a7fD\u00e9but \u00a77: \u00a7b") + Utils.time(gm.getCountdown()) : LINE + Lang.t("\u00a7fStatus \u00a77: \u00a7bLOBBY"));
        l.add(LINE + Lang.t("\u00a7fJoueurs \u00a77: \u00a7b") + Bukkit.getOnlinePlayers().size());
        l.add(LINE + Lang.t("\u00a7fD\u00e9fenseurs \u00a77: \u00a7b") + tm.getDefenders().size() + "/" + Settings.DEFENDERS.get());
        l.add(LINE + Lang.t("\u00a7f\u00c9quipes \u00a77: \u00a7b") + (tm.isSolo() ? Lang.t("Solo") : Lang.t("de ") + Settings.TEAM_SIZE.get()));
        l.add("\u00a77 ");
        l.add(Lang.t("\u00a7f\u00a7lVOUS"));
        l.add(LINE + Lang.t("\u00a7fCamp \u00a77: ") + campName(player));
        l.add("\u00a78 ");
        l.add(Lang.t("\u00a7f\u00a7lAIDES"));
        l.add(Lang.t(" \u00a78\u00a7l\u00bb \u00a7r\u00a7f/equipe"));
        l.add(Lang.t(" \u00a78\u00a7l\u00bb \u00a7r\u00a7f/regles"));
        l.add("\u00a7b ");
        l.add(Messages.signature());
        return l;
    }

    /** Lignes du scoreboard pendant la partie (ou après). */
    private List<String> gameLines(Player player) {
        GameManager gm = plugin.getGameManager();
        int sec = gm.getSeconds();
        List<String> l = new ArrayList<>();
        l.add("\u00a76 ");
        if (GameStates.isStates(GameStates.END)) {
            l.add(Lang.t("\u00a76\u00a7lFIN DE PARTIE"));
            l.add(LINE + Lang.t("\u00a7fDur\u00e9e \u00a77: \u00a7b") + Utils.time(sec));
            l.add(LINE + Lang.t("\u00a7fGagnant \u00a77:"));
            l.add("  " + (gm.getWinnerName() == null ? "\u00a77?" : gm.getWinnerName()));
        } else {
            l.add(Lang.t("\u00a7f\u00a7lPARTIE") + (gm.isPaused() ? Lang.t(" \u00a7e\u00a7l(PAUSE)") : ""));
            l.add(LINE + Lang.t("\u00a7fTemps \u00a77: \u00a7b") + Utils.time(sec));
            // Example: with PVP_TIME 20 at 1100 s, this gives 1200 - 1100 = 100 s. It is only
            // displayed while PvP is still off.
            int pvpLeft = Settings.PVP_TIME.get() * 60 - sec;
            l.add(LINE + Lang.t("\u00a7fPvP \u00a77: ") + (gm.isPvp() ? "\u00a72\u2714" : "\u00a7c" + Utils.time(pvpLeft)));
            int borderLeft = Settings.BORDER_TIME.get() * 60 - sec;
            // The world border size is its full width, so half is the distance from centre to
            // edge. For example, 1000 becomes ±500, truncated to an int.
            int half = (int) (Locations.gameWorld().getWorldBorder().getSize() / 2);
            l.add(LINE + Lang.t("\u00a7fBordure \u00a77: ") + (gm.isBorderMoving() ? "\u00a7b\u00b1" + half : "\u00a7c" + Utils.time(borderLeft)));
        }
        l.add("\u00a77 ");
        l.add(Lang.t("\u00a7f\u00a7lCAMPS"));
        l.add(LINE + Lang.t("\u00a7bD\u00e9fenseurs \u00a77: \u00a7f") + gm.aliveDefenders());
        l.add(LINE + Lang.t("\u00a7cAttaquants \u00a77: \u00a7f") + gm.aliveAttackers());
        l.add(LINE + Lang.t("\u00a7fBanni\u00e8re \u00a77: ") + (gm.isBannerVulnerable() ? Lang.t("\u00a7c\u00a7lLibre") : Lang.t("\u00a72S\u00fbre")));
        l.add("\u00a78 ");
        l.add(LINE + Lang.t("\u00a7fCamp \u00a77: ") + campName(player));
        l.add(LINE + Lang.t("\u00a7fKills \u00a77: \u00a7b") + gm.getKills(player.getUniqueId()));
        Location c = Locations.center();
        int d = Utils.distance2D(player.getLocation(), c);
        // The distance is appended only when distance2D gives a non-negative value.
        l.add(LINE + Lang.t("\u00a7fCh\u00e2teau \u00a77: \u00a7b") + Utils.arrow(player, c) + (d >= 0 ? " " + d + "m" : ""));
        l.add(Messages.signature());
        return l;
    }

    /** Nom du camp d'un joueur. */
    private String campName(Player player) {
        TeamManager tm = plugin.getTeamManager();
        // During the game, dead players show as spectators before their team is looked up.
        if (GameStates.isInGame() && !plugin.getGameManager().isAlive(player)) return Lang.t("\u00a77Spectateur");
        if (tm.isSpectator(player.getUniqueId())) return Lang.t("\u00a77Spectateur");
        SdTeam t = tm.getTeam(player);
        if (t == null) return Lang.t("\u00a77Al\u00e9atoire");
        if (t.isDefenders()) return Lang.t("\u00a7bD\u00e9fenseur");
        return tm.isSolo() ? t.getColor() + Lang.t("Attaquant") : t.getDisplayName();
    }

    /** Clé de l'équipe de nametag (équipe commune aux attaquants si mystery teams actif). */
    private String keyFor(Player player) {
        TeamManager tm = plugin.getTeamManager();
        // With mystery teams active, all attackers share the n_att key, so other players cannot
        // tell their teams apart.
        if (GameStates.isInGame() && !plugin.getGameManager().isAlive(player)) return "n_spec";
        SdTeam t = tm.getTeam(player);
        if (t != null && !t.isDefenders() && hidden()) return "n_att";
        return t == null ? "n_none" : "n_" + t.getId();
    }

    /** Couleur d'un joueur vue par les autres (neutre si mystery teams). */
    private ChatColor colorFor(Player player) {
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
        // Anonymous mode hides nametags everywhere except the lobby.
        boolean visible = !Settings.ANONYMOUS.get() || GameStates.isStates(GameStates.LOBBY);
        for (Player other : Bukkit.getOnlinePlayers()) {
            String key = keyFor(other);
            Team t = board.getTeam(key);
            if (t == null) t = board.registerNewTeam(key);
            ChatColor color = colorFor(other);
            // Prefix, colour and visibility are re-applied only when this key's colour or
            // visibility changed for this sidebar, which avoids resending the same values every
            // second.
            if (sb.tagChanged(key, color.name() + visible)) {
                t.setPrefix(color.toString());
                Compat.teamColor(t, color);
                Compat.nametags(t, visible);
            }
            // On a given scoreboard an entry belongs to at most one team, so adding it under a new
            // key moves the player out of the old one.
            if (!t.getEntries().contains(other.getName())) t.addEntry(other.getName());
        }
    }

    /** En-tête et pied de l'onglet, et nom coloré dans la liste. */
    private void updateTab(Player player) {
        GameManager gm = plugin.getGameManager();
        String header = "\n\u00a7f\u00a7l\u00bb Sky\u00a7r\u00a7b\u00a7lDefender \u00ab \n";
        String footer = Lang.t("\n\u00a77Joueurs : \u00a7f") + Bukkit.getOnlinePlayers().size()
                + (GameStates.isStates(GameStates.LOBBY) ? "" : Lang.t("  \u00a78\u2503  \u00a77Temps : \u00a7f") + Utils.time(gm.getSeconds()))
                + "\n" + Messages.signature() + "\n";
        Compat.tab(player, header, footer);
        // Outside the lobby, anonymous mode replaces every name in the tab list with the same
        // localized label.
        String name = Settings.ANONYMOUS.get() && !GameStates.isStates(GameStates.LOBBY) ? Lang.t("Anonyme") : player.getName();
        // The tab list uses the same colour rules as nametags, so mystery teams stay neutral there
        // too.
        Compat.listName(player, colorFor(player) + name);
    }
}
