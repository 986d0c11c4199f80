/*
 * Boots the plugin in the stub server and checks what players meet first: /sd help split by
 * permission, /sd info, tab completion, the lobby hotbar items, the sidebar and tab footer, and
 * the admin-only config menu. It also checks the default config.yml. The last test stops the
 * server and expects any open menu to be gone afterwards.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Démarrage du plugin dans le serveur : aide, infos, objets et tableau du lobby, configuration. */
class StartTest {

    @Test
    void helpShowsTheAdminPartToAdminsOnly() throws Exception {
        try (TestServer server = new TestServer()) {
            // sd lang fr is run from the console, so every later message is in French.
            server.run("join Alice op", "join Bob", "sd lang fr");
            String alice = server.run("chat Alice /sd");
            String bob = server.run("chat Bob /sd");
            assertTrue(alice.contains("[Alice]  » /config : menu de configuration"), alice);
            assertTrue(bob.contains("[Bob]  » /equipe"), bob);
            // Bob is not an op, so only the player part of the help is shown to him.
            assertFalse(bob.contains("/config"), bob);
        }
    }

    @Test
    void infoGivesTheVersion() throws Exception {
        try (TestServer server = new TestServer()) {
            String out = server.run("sd info");
            // The console gets the plugin version together with the server version and mode.
            assertTrue(out.contains("[console] SD ┃ SkyDefender v1.0 by Alex Martin ┃ server 1.21.4 (modern)"), out);
        }
    }

    @Test
    void tabCompletesSubCommandsForAdminsAndNamesForOthers() throws Exception {
        try (TestServer server = new TestServer()) {
            // The trailing space asks for the next argument. The set list offers only the English
            // location words, even though /sd set also accepts French ones.
            String out = server.run("join Alice op", "join Bob", "tab Alice /sd ", "tab Alice /sd set ", "tab Bob /sd ");
            assertTrue(out.contains("[Alice] (tab) start, cancel, stop, pause, revive, kill, heal"), out);
            assertTrue(out.contains("[Alice] (tab) banner, castleplate, groundplate, spawn, lobby"), out);
            // Non-admins are offered player names instead of subcommands.
            assertTrue(out.contains("[Bob] (tab) Alice, Bob"), out);
        }
    }

    @Test
    void lobbyItemsSidebarAndTab() throws Exception {
        try (TestServer server = new TestServer()) {
            // tick 20 gives the plugin time to hand out the lobby items and the sidebar.
            server.run("join Alice op", "join Bob", "sd lang fr", "tick 20");
            String alice = server.run("show Alice");
            assertTrue(alice.contains("slot 1: WHITE_BANNER x1 \"» Choisir son équipe «\""), alice);
            assertTrue(alice.contains("slot 4: BOOK x1 \"» Règles de la partie «\""), alice);
            assertTrue(alice.contains("slot 7: HEART_OF_THE_SEA x1 \"» Configuration «\""), alice);
            assertTrue(alice.contains("sidebar \"» SkyDefender « \""), alice);
            assertTrue(alice.contains("┃ Joueurs : 2"), alice);
            assertTrue(alice.contains("tab footer:  / Joueurs : 2 / Développé par Elorin"), alice);
            // The Configuration item in slot 7 is given to ops only.
            assertFalse(server.run("show Bob").contains("slot 7"));
        }
    }

    @Test
    void configMenuOpensForAdminsOnly() throws Exception {
        try (TestServer server = new TestServer()) {
            // Alice, an op, gets the main menu, while Bob gets a permission message and no menu at
            // all.
            server.run("join Alice op", "join Bob", "sd lang fr", "chat Alice /config");
            String alice = server.run("show Alice");
            assertTrue(alice.contains("menu \"Configuration principale\""), alice);
            assertTrue(alice.contains("10: SLIME_BALL x1 \"LANCER LA PARTIE\""), alice);
            assertTrue(alice.contains("16: BEACON x1 \"EMPLACEMENTS\""), alice);
            assertTrue(server.run("chat Bob /config").contains("[Bob] SD ┃ Vous n'avez pas la permission"));
            assertFalse(server.run("show Bob").contains("menu"));
        }
    }

    @Test
    void configHoldsEveryDefaultAndStopDisablesCleanly() throws Exception {
        try (TestServer server = new TestServer()) {
            // config.yml is written with its defaults at plugin start, before any command runs.
            String config = Files.readString(server.file("config.yml"));
            for (String key : new String[]{"language: en", "invincibility: 60", "initialRadius: 1000", "defenders: 4",
                    "spreadMin: 250", "castleRadius: 20", "naturalRegen: false", "cutclean: false"}) {
                assertTrue(config.contains(key), key + "\n" + config);
            }
            server.run("join Alice op", "chat Alice /config");
            // close stops the server, but run still reaches the console afterwards, and the check
            // expects Alice's config menu to have been closed by the stop.
            server.close();
            assertFalse(server.run("show Alice").contains("menu"));
        }
    }
}
