/*
 * Reads each player's sidebar and tab list, through show output and the Bukkit API, across the
 * lobby, in-game and end-of-game phases. It checks team colours in player-list names and the
 * masking applied by anonymous mode. The last test drives the Sidebar utility directly and reads
 * its Scoreboard back, where each line is held as a team prefix.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import fr.jalronia.skydef.utils.Sidebar;
import org.bukkit.Bukkit;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;

/** Tableau latéral (lobby, partie, fin) et liste des joueurs : couleurs d'équipe et anonymat. */
class SidebarTest {

    /**
     * Returns the list name the plugin set, § colour code included, looked up through the Bukkit
     * singleton of the running stub server.
     */
    private static String tabName(String player) {
        return Bukkit.getServer().getPlayerExact(player).getPlayerListName();
    }

    @Test
    void lobbyLines() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            // Alice from castle() plus Bob makes 2 players, and Bob as the only defender shows 1/4
            // against the default of 4. tick 20 gives the sidebar time to refresh.
            String out = server.run("join Bob", "defender add Bob", "tick 20", "show Bob");
            for (String line : new String[]{"┃ Status : LOBBY", "┃ Joueurs : 2", "┃ Défenseurs : 1/4", "┃ Équipes : de 2", "┃ Camp : Défenseur"}) {
                assertTrue(out.contains(line), line + "\n" + out);
            }
            // A 5-second countdown seen after 20 ticks, one second, shows 00:04 left.
            assertTrue(server.run("chat Alice /sd start 5", "tick 20", "show Alice").contains("┃ Début : 00:04"));
        }
    }

    @Test
    void gameAndEndLines() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            // Slot 28 puts Bob in Red and slot 15 makes Alice a spectator, which leaves Carl as
            // the only defender and Bob as the only attacker.
            server.run("join Bob", "join Carl", "defender add Carl", "chat Bob /equipe", "click Bob 28", "chat Alice /equipe", "click Alice 15");
            server.startGame();
            // Bob stands 20 blocks from the banner at 0 64 5, which gives "↑ 20m". The extra 30
            // ticks after the start count one elapsed second and take one second off the PvP and
            // border timers.
            String out = server.run("move Bob 0 64 25 180 0", "tick 30", "show Bob");
            for (String line : new String[]{"PARTIE", "┃ Temps : 00:01", "┃ PvP : 19:59", "┃ Bordure : 59:59", "┃ Défenseurs : 1",
                    "┃ Attaquants : 1", "┃ Bannière : Sûre", "┃ Camp : Rouge", "┃ Kills : 0", "┃ Château : ↑ 20m"}) {
                assertTrue(out.contains(line), line + "\n" + out);
            }
            // Attackers show their team colour (§c for Red), and defenders show §b.
            assertEquals("§cBob", tabName("Bob"));
            assertEquals("§bCarl", tabName("Carl"));
            out = server.run("chat Alice /sd force pvp", "chat Alice /sd force bordure", "chat Alice /sd force invincibilite",
                    "tick 20", "show Bob");
            assertTrue(out.contains("┃ PvP : ✔") && out.contains("┃ Bordure : ±99"), out);
            // Bob's 40-damage hit kills Carl, the last defender, so the game ends with Red
            // winning, no defenders left and the kill credited to Bob.
            out = server.run("hit Bob Carl 40", "tick 20", "show Bob");
            for (String line : new String[]{"FIN DE PARTIE", "┃ Durée : 00:0", "┃ Gagnant :", "L'équipe Rouge", "┃ Défenseurs : 0",
                    "┃ Bannière : Libre", "┃ Kills : 1"}) {
                assertTrue(out.contains(line), line + "\n" + out);
            }
        }
    }

    @Test
    void anonymousModeAndMysteryTeamsHideNamesAndColours() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            // Anonymous mode is switched on and random defenders off in the config before anyone
            // joins, so Carl stays the chosen defender.
            ReloadTest.set(server, "anonymous: false", "anonymous: true");
            ReloadTest.set(server, "randomDefenders: true", "randomDefenders: false");
            server.run("join Bob", "join Carl", "join Dan", "defender add Carl", "chat Alice /scenarios", "click Alice 37", "tick 20");
            // In the lobby, names are not masked yet.
            assertTrue(server.run("show Bob").contains("tab name: Bob"));
            server.startGame();
            String out = server.run("tick 20", "show Bob");
            // In game every name becomes Anonyme. Carl keeps the defender colour §b while the
            // attacker Bob gets §f, and name tags are hidden on the scoreboard Bob sees.
            assertTrue(out.contains("tab name: Anonyme"), out);
            assertEquals("§fAnonyme", tabName("Bob"));
            assertEquals("§bAnonyme", tabName("Carl"));
            Team carl = Bukkit.getServer().getPlayerExact("Bob").getScoreboard().getEntryTeam("Carl");
            assertEquals(NameTagVisibility.NEVER, carl.getNameTagVisibility());
        }
    }

    @Test
    void linesKeepTheirOrderWhenTheCountGrows() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Bob");
            Sidebar sidebar = new Sidebar(Bukkit.getServer().getPlayerExact("Bob"), "t");
            // Growing from two lines to four must append lines without reordering the existing
            // ones. Read back in the order the scores map yields them, the prefixes must be a, b,
            // c, d.
            sidebar.setLines(List.of("a", "b"));
            sidebar.setLines(List.of("a", "b", "c", "d"));
            Scoreboard board = sidebar.getBoard();
            List<String> shown = new ArrayList<>();
            for (String entry : board.getObjective(DisplaySlot.SIDEBAR).getScores().keySet()) shown.add(board.getEntryTeam(entry).getPrefix());
            assertEquals(List.of("a", "b", "c", "d"), shown);
        }
    }
}
