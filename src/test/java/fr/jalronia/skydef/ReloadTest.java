/*
 * Tests reloading config.yml edited on disk, and the settings and locations that survive a
 * restart. It also provides set, the helper that the other test classes use to edit a config key
 * and reload it mid-test.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Rechargement de config.yml modifié sur le disque, réglages et emplacements gardés au redémarrage. */
class ReloadTest {

    /** Remplace un texte dans config.yml puis recharge la configuration (aussi utilisé par les autres tests). */
    static String set(TestServer server, String from, String to) throws Exception {
        // set is a plain text replace. If from is absent, the file stays unchanged and the reload
        // still runs, so a mistyped key only shows up through later assertions.
        Path file = server.file("config.yml");
        Files.writeString(file, Files.readString(file).replace(from, to));
        // The output of the reload is returned so that callers can check it.
        return server.run("sd reload");
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            // The outputs of both reloads are concatenated so that one search covers them.
            String out = set(server, "count: 8", "count: 3") + set(server, "pvp: 20", "pvp: 7");
            assertTrue(out.contains("[console] SD ┃ Configuration rechargée."), out);
            String menu = server.run("chat Alice /equipe", "show Alice");
            // After count is set to 3, the team menu stops after slot 30, which holds Jaune.
            assertTrue(menu.contains("30: YELLOW_WOOL x1 \"Jaune (0/2)\""), menu);
            assertFalse(menu.contains("31: "), menu);
            String start = server.run("join Bob") + server.startGame();
            // The new PvP delay of 7 minutes appears in the launch summary.
            assertTrue(start.contains("Invincibilité 60s ┃ PvP 7 min ┃ Bordure 60 min"), start);
        }
    }

    @Test
    void settingsAndLocationsSurviveARestart() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            server.run("move Alice 7.5 64 7.5 45 0", "chat Alice /sd set lobby", "chat Alice /scenarios", "click Alice 37");
            server.restart();
            String out = server.run("join Alice op", "join Bob", "show Bob", "chat Alice /scenarios", "show Alice");
            // Bob, joining after the restart, spawns at the saved lobby with its yaw of 45.
            assertTrue(out.contains("Bob: world 7.50 64.00 7.50 (yaw 45"), out);
            assertTrue(out.contains("37: PURPLE_BANNER x1 \"Mystery Teams [✔]\""), out);
            // Le serveur de remplacement ne garde pas les blocs : la bannière est reposée au même endroit.
            String start = server.run("setblock 0 64 5 WHITE_BANNER") + server.startGame();
            assertTrue(start.contains("[Alice] SD ┃ Lancement de la partie dans 1 seconde !"), start);
        }
    }
}
