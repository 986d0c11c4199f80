/*
 * Keeps one defenders team, a list of attacker teams and a set of spectator UUIDs, and moves
 * player UUIDs between them. setupAttackerTeams rebuilds the attacker teams from the settings and
 * the per-slot overrides in the plugin config, and carries members over by slot index up to each
 * team's capacity. customize and resetCustom write those overrides, save them, then call the
 * rebuild. prepareForStart runs before a game: it drops offline members, can empty the attacker
 * teams, draws defenders, then either gives each player a solo team or balances free players into
 * attacker teams. join and setSpectator call leave first, so a UUID moved through them ends up in
 * at most one team.
 */
package fr.jalronia.skydef.game;

import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.config.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TeamManager {

    /**
     * Final, so this instance is never replaced; only its members change.
     */
    private final SdTeam defenders = new SdTeam("def", "Défenseurs", ChatColor.AQUA, 3, true);
    /**
     * Copy-on-write, so code that iterates the list while it is rebuilt never gets a concurrent
     * modification error; getTeam is also called from the asynchronous chat listener.
     */
    private final List<SdTeam> attackers = new CopyOnWriteArrayList<>();
    private final Set<UUID> spectators = Collections.synchronizedSet(new HashSet<>());

    public TeamManager() { setupAttackerTeams(); }

    public SdTeam getDefenders() { return defenders; }
    /**
     * Read-only view over the live list, so later rebuilds show through it.
     */
    public List<SdTeam> getAttackerTeams() { return Collections.unmodifiableList(attackers); }

    /**
     * Builds a fresh list on each call with the defenders first; adding to it or removing from it
     * leaves the teams unchanged.
     */
    public List<SdTeam> getAllTeams() {
        List<SdTeam> all = new ArrayList<>();
        all.add(defenders);
        all.addAll(attackers);
        return all;
    }

    /** True when the game is Solo: TEAM_SIZE of 1 or less, everyone is alone. */
    public boolean isSolo() { return Settings.TEAM_SIZE.get() <= 1; }

    public void setupAttackerTeams() {
        // Member sets are collected before the clear so that team i of the new layout can take in
        // the players of old team i.
        List<Set<UUID>> previous = new ArrayList<>();
        for (SdTeam t : attackers) previous.add(t.getMembers());
        attackers.clear();

        // In Solo mode no attacker teams are kept, and the collected members are left without a
        // team; prepareForStart builds the solo teams later.
        if (isSolo()) return;

        // Clamps the count to at least 2 and at most the number of colours, so TEAM_COUNT 1 still
        // gives two teams and a value above the colour count gives one team per colour.
        int count = Math.max(2, Math.min(TeamColor.values().length, Settings.TEAM_COUNT.get()));
        for (int i = 0; i < count; i++) {
            TeamColor colour = customColor(i);
            String name = customName(i, colour.getRawName());
            SdTeam t = new SdTeam("t" + i, name, colour.getChatColor(), colour.getDye(), false);
            t.setMaxSize(customSize(i));
            // Read after setMaxSize so that a custom slot size applies; a size of 0 falls back to
            // TEAM_SIZE.
            int capacity = capacity(t);
            // Members beyond the new capacity, and whole old teams past the new count, are dropped
            // and left without a team; for example, an old team of 4 with a new capacity of 3
            // keeps the first three in set iteration order.
            if (i < previous.size()) {
                for (UUID u : previous.get(i)) {
                    if (t.size() < capacity) t.add(u);
                }
            }
            attackers.add(t);
        }
    }

    // --- Per-team customisation (persisted in the plugin config) ---

    private static String customPath(int index) { return "teams.custom.t" + index; }

    /**
     * Uses the stored enum name when valueOf accepts it; a missing or unknown name falls back to
     * cycling through the colours, so an index equal to the colour count wraps back to the first
     * colour.
     */
    public static TeamColor customColor(int index) {
        String stored = Main.getInstance().getConfig().getString(customPath(index) + ".color");
        if (stored != null) {
            try { return TeamColor.valueOf(stored); } catch (IllegalArgumentException ignored) { }
        }
        return TeamColor.values()[index % TeamColor.values().length];
    }

    public static String customName(int index, String fallback) {
        String stored = Main.getInstance().getConfig().getString(customPath(index) + ".name");
        // A name that is empty or only whitespace counts as unset and gives the fallback.
        return stored == null || stored.trim().isEmpty() ? fallback : stored;
    }

    /** Custom max size for a team slot, or 0 for the default (TEAM_SIZE). */
    public static int customSize(int index) {
        return Main.getInstance().getConfig().getInt(customPath(index) + ".size", 0);
    }

    /**
     * A null argument leaves that field as stored. The config is saved before the rebuild, so the
     * new teams read the new values and current members are carried over by index.
     */
    public void customize(int index, String name, TeamColor colour, Integer maxSize) {
        FileConfiguration config = Main.getInstance().getConfig();
        if (name != null) config.set(customPath(index) + ".name", name);
        if (colour != null) config.set(customPath(index) + ".color", colour.name());
        if (maxSize != null) config.set(customPath(index) + ".size", maxSize);
        Main.getInstance().saveConfig();
        setupAttackerTeams();
    }

    public void resetCustom(int index) {
        // Setting the slot's section to null removes its name, colour and size together, so the
        // rebuild goes back to the defaults.
        Main.getInstance().getConfig().set(customPath(index), null);
        Main.getInstance().saveConfig();
        setupAttackerTeams();
    }

    public SdTeam getTeam(UUID uuid) {
        // Defenders are checked first; returns null for spectators and for players in no team.
        if (defenders.contains(uuid)) return defenders;
        for (SdTeam t : attackers) if (t.contains(uuid)) return t;
        return null;
    }

    public SdTeam getTeam(Player player) { return getTeam(player.getUniqueId()); }

    /**
     * Ids are "def" for the defenders, "t" plus the index for regular attacker teams, and "s" plus
     * the index for solo teams.
     */
    public SdTeam getById(String id) {
        if (defenders.getId().equals(id)) return defenders;
        for (SdTeam t : attackers) if (t.getId().equals(id)) return t;
        return null;
    }

    public boolean isDefender(UUID uuid) { return defenders.contains(uuid); }
    public boolean isDefender(Player player) { return isDefender(player.getUniqueId()); }

    public boolean areAllies(Player a, Player b) {
        SdTeam team = getTeam(a);
        // False when a has no team; true when both players share a team.
        return team != null && team.contains(b.getUniqueId());
    }

    public int capacity(SdTeam team) {
        // The defenders' capacity always comes from the DEFENDERS setting, whatever their max
        // size.
        if (team.isDefenders()) return Settings.DEFENDERS.get();
        return team.getMaxSize() > 0 ? team.getMaxSize() : Settings.TEAM_SIZE.get();
    }

    public boolean hasRoom(SdTeam team) { return team.size() < capacity(team); }

    public void join(UUID uuid, SdTeam team) {
        // Leaving first keeps the player out of any other team. Capacity is not checked here, so
        // callers test hasRoom first.
        leave(uuid);
        spectators.remove(uuid);
        team.add(uuid);
    }

    public void leave(UUID uuid) {
        defenders.remove(uuid);
        for (SdTeam t : attackers) t.remove(uuid);
    }

    public boolean isSpectator(UUID uuid) { return spectators.contains(uuid); }

    public void setSpectator(UUID uuid, boolean spectator) {
        // Becoming a spectator drops the team. Turning it off does not restore the old team.
        if (spectator) {
            leave(uuid);
            spectators.add(uuid);
        } else {
            spectators.remove(uuid);
        }
    }

    /**
     * Rebuilds the team distribution for a new game:
     * removes disconnected players, optionally clears attackers
     * (Mystery Teams), draws random defenders (Random Defenders)
     * and balances the remaining players in the teams.
     */
    public void prepareForStart(List<Player> players, boolean clearAttackers) {
        Set<UUID> online = new HashSet<>();
        for (Player p : players) online.add(p.getUniqueId());

        // Removes every member whose UUID is not in the given player list, defenders included.
        for (SdTeam team : getAllTeams()) {
            for (UUID uuid : team.getMembers()) {
                if (!online.contains(uuid)) team.remove(uuid);
            }
        }

        if (clearAttackers) {
            for (SdTeam t : attackers) t.clear();
        }

        // Free players are non-spectators with no team after the cleanup; existing defenders and,
        // unless cleared, attacker members keep their places.
        List<Player> free = new ArrayList<>();
        for (Player p : players) {
            if (isSpectator(p.getUniqueId())) continue;
            if (getTeam(p) == null) free.add(p);
        }
        Collections.shuffle(free);

        if (Settings.RANDOM_DEFENDERS.get()) {
            // Count attackers: stop drawing defenders before the last attacker is taken
            int attackerCount = 0;
            // Counts every non-spectator who is not a defender, including players already in
            // attacker teams. The draw stops while at least one attacker is left: with 3 such
            // players and DEFENDERS 3, the count goes 3, 2, 1, which gives two defenders and one
            // attacker.
            for (Player p : players) {
                if (!isSpectator(p.getUniqueId()) && !defenders.contains(p.getUniqueId())) attackerCount++;
            }
            while (defenders.size() < Settings.DEFENDERS.get() && !free.isEmpty() && attackerCount > 1) {
                defenders.add(free.remove(0).getUniqueId());
                attackerCount--;
            }
        }

        if (isSolo()) {
            // Every remaining non-defender player plays alone
            attackers.clear();
            int index = 0;
            for (Player p : players) {
                if (isSpectator(p.getUniqueId()) || defenders.contains(p.getUniqueId())) continue;
                TeamColor c = TeamColor.values()[index % TeamColor.values().length];
                SdTeam solo = new SdTeam("s" + index, p.getName(), c.getChatColor(), c.getDye(), false);
                solo.add(p.getUniqueId());
                attackers.add(solo);
                index++;
            }
            return;
        }

        for (Player p : free) {
            // Least-populated attacker team with room left, else a new team
            SdTeam target = null;
            for (SdTeam t : attackers) {
                // The strict less-than sends ties to the earliest team in the list: with sizes 2,
                // 1 and 1 the second team is picked.
                if (hasRoom(t) && (target == null || t.size() < target.size())) target = t;
            }
            if (target == null) {
                // When no team has room, a new team is appended. From the second round of colours
                // on, its name gets a round number: at index equal to the colour count the first
                // colour comes back with the suffix " 2".
                int i = attackers.size();
                TeamColor colour = TeamColor.values()[i % TeamColor.values().length];
                String name = colour.getRawName() + (i >= TeamColor.values().length
                        ? " " + (i / TeamColor.values().length + 1) : "");
                target = new SdTeam("t" + i, name, colour.getChatColor(), colour.getDye(), false);
                attackers.add(target);
            }
            target.add(p.getUniqueId());
        }

        // Drop empty leftover teams
        List<SdTeam> empty = new ArrayList<>();
        // Empty teams are collected first and removed afterwards, in one call.
        for (SdTeam t : attackers) if (t.size() == 0) empty.add(t);
        attackers.removeAll(empty);
    }

    /** Resets all teams and spectators. */
    public void clearAll() {
        // Attacker teams are emptied before the rebuild, so the rebuilt teams carry no one over.
        defenders.clear();
        spectators.clear();
        for (SdTeam t : attackers) t.clear();
        setupAttackerTeams();
    }
}
