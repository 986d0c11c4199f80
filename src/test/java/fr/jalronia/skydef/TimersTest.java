/*
 * Checks the game timers (invincibility end, PvP start, border shrink, teleporter closing), their
 * countdown announcements, /sd force and pause, and the admin commands heal, feed, tp, say and
 * bypass. start is the shared setup: Alice spectates, Bob is an op defender and Carl the attacker,
 * so messages to Carl show what ordinary players receive. Time is advanced with tick, 20 ticks to
 * a second.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Minuteurs de la partie, pause et commandes d'administration en cours de partie. */
class TimersTest {

    /** Alice regarde, Bob défend (admin), Carl attaque. */
    static void start(TestServer server) {
        server.castle();
        // Slot 15 of the team menu makes Alice a spectator.
        server.run("join Bob op", "join Carl", "defender add Bob", "chat Alice /equipe", "click Alice 15");
        server.startGame();
    }

    @Test
    void eachTimerFiresAtItsConfiguredMinute() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            Path config = server.file("config.yml");
            // Timer values are edited in config.yml and reloaded before the game starts:
            // invincibility ends after 30 seconds, PvP starts at minute 1, the border at minute 2
            // and the teleporter closes at minute 3.
            Files.writeString(config, Files.readString(config).replace("invincibility: 60", "invincibility: 30")
                    .replace("pvp: 20", "pvp: 1").replace("border: 60", "border: 2").replace("teleporter: 0", "teleporter: 3"));
            server.run("sd reload");
            start(server);
            // 580 ticks is 29 seconds, one short of the 30-second invincibility, and 20 more ticks
            // reach it.
            assertFalse(server.run("tick 580").contains("L'invincibilité est terminée"));
            assertTrue(server.run("tick 20").contains("[Carl] SD ┃ L'invincibilité est terminée. Bonne chance !"));
            // 1180 ticks in total is 59 seconds, so the 10-second PvP warning has fired but PvP is
            // not active until tick 1200.
            String out = server.run("tick 580");
            assertTrue(out.contains("Activation du PvP dans 10 secondes.") && !out.contains("Le PvP est désormais actif"), out);
            out = server.run("tick 20");
            assertTrue(out.contains("Le PvP est désormais actif !") && out.contains("Activation de la bordure dans 1 minute."), out);
            out = server.run("tick 1200", "show world");
            // The border shrinks to ±150, a width of 300, over 1200 seconds, 20 minutes.
            assertTrue(out.contains("La bordure se réduit jusqu'à ±150 en 20 minutes.") && out.contains("-> 300.0 in 1200s"), out);
            assertTrue(server.run("tick 1200").contains("[Carl] SD ┃ Le téléporteur du château est désormais désactivé."));
        }
    }

    /** GameManager.tick / announce : restes annoncés, téléporteur à 0 jamais fermé. */
    @Test
    void onlyTheLandmarkRemainingTimesAreAnnounced() throws Exception {
        try (TestServer server = new TestServer()) {
            start(server);
            // 24000 ticks is 20 minutes, the default PvP delay, so every PvP countdown
            // announcement is captured.
            String out = server.run("tick 24000");
            List<String> pvp = Arrays.stream(out.split("\n"))
                    .filter(l -> l.startsWith("[console] SD ┃ Activation du PvP dans ")).map(l -> l.substring(38)).toList();
            assertEquals(List.of("10 minutes.", "5 minutes.", "1 minute.", "30 secondes.", "10 secondes.", "5 secondes.",
                    "4 secondes.", "3 secondes.", "2 secondes.", "1 seconde."), pvp);
            assertTrue(out.indexOf("L'invincibilité est terminée") < out.indexOf("PvP dans 10 minutes"), out);
            assertTrue(out.contains("Le PvP est désormais actif !") && !out.contains("téléporteur"), out);
        }
    }

    @Test
    void forceWordsInBothLanguages() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            // Forcing a timer with no game running is refused.
            assertTrue(server.run("chat Alice /sd force pvp").contains("[Alice] SD ┃ Aucune partie en cours."));
            start(server);
            // The second pvp and the English border get "already" replies, the English teleporter
            // word closes the teleporter, and only rien is unknown.
            String out = server.run("chat Alice /sd force invincibilite", "chat Alice /sd force pvp", "chat Alice /sd force pvp",
                    "chat Alice /sd force bordure", "chat Alice /sd force border", "chat Alice /sd force teleporter",
                    "chat Alice /sd force invincibility", "chat Alice /sd force rien", "show world");
            for (String s : new String[]{"[Carl] SD ┃ L'invincibilité a été retirée.", "[Carl] SD ┃ Le PvP est désormais actif !",
                    "[Alice] SD ┃ Le PvP est déjà actif.", "[Carl] SD ┃ La bordure se réduit jusqu'à ±150 en 20 minutes.",
                    "[Alice] SD ┃ La bordure est déjà en mouvement.", "[Carl] SD ┃ Le téléporteur du château est désormais désactivé.",
                    "[Alice] SD ┃ Usage : /sd force <pvp|bordure|invincibilite|teleporteur>", "size 2000.0 -> 300.0 in 1200s"}) {
                assertTrue(out.contains(s), s + "\n" + out);
            }
            // A split with limit -1 giving 2 pieces means the usage line appeared exactly once.
            assertEquals(2, out.split("Usage : /sd force", -1).length, out);
            // With invincibility removed, 3 fall damage takes Carl from 20 to 17.
            assertTrue(server.run("damage Carl 3 FALL", "show Carl").contains("health 17.0/20.0"));
        }
    }

    /** Pause : joueurs, dégâts et tirs gelés ; la bordure repart avec le temps qu'il lui restait. */
    @Test
    void pauseFreezesPlayersDamageLaunchesAndTheBorder() throws Exception {
        try (TestServer server = new TestServer()) {
            start(server);
            // After the border is forced, 610 ticks let it shrink for 30.5 seconds: 2000 minus
            // 30.5 × (1700 / 1200) gives about 1956.8.
            server.run("chat Alice /sd force invincibilite", "chat Alice /sd force bordure", "tick 610");
            assertTrue(server.run("chat Alice /sd pause").contains("[Carl] SD ┃ La partie est en pause."));
            String out = server.run("move Carl 0 64 100", "damage Carl 5 FALL", "launch Carl ARROW", "move Bob 1.5 64 1.5", "tick 100",
                    "show Carl", "show Bob", "show world");
            // During the pause Carl's move is undone, his damage is cancelled and no arrow is
            // launched, while Bob, an op, still moves.
            assertTrue(out.contains("health 20.0/20.0") && !out.contains("0.00 64.00 100.00") && !out.contains("ARROW"), out);
            assertTrue(out.contains("Bob: world 1.50 64.00 1.50"), out);
            assertTrue(out.contains("size 1956.8, damage") && out.contains("[Carl] (action bar) PARTIE EN PAUSE"), out);
            out = server.run("chat Alice /sd pause", "show world");
            // On resume the border continues from 1956.8 with about 1170 of its 1200 seconds left.
            assertTrue(out.contains("[Carl] SD ┃ La partie reprend !") && out.contains("size 1956.8 -> 300.0 in 1170s"), out);
            out = server.run("move Carl 0 64 100", "damage Carl 5 FALL", "launch Carl ARROW", "show Carl", "show world");
            assertTrue(out.contains("0.00 64.00 100.00") && out.contains("health 15.0/20.0") && out.contains("entity ARROW"), out);
        }
    }

    @Test
    void healFeedTpSayAndBypass() throws Exception {
        try (TestServer server = new TestServer()) {
            start(server);
            // Invincibility is forced off first so the damage lands. feed restores food to 20 but
            // leaves health at 15.
            String out = server.run("chat Alice /sd force invincibilite", "damage Carl 5 FALL", "hunger Carl 3",
                    "chat Alice /sd feed", "show Carl");
            assertTrue(out.contains("[Carl] SD ┃ Vous avez été nourri(e).") && out.contains("health 15.0/20.0, food 20"), out);
            out = server.run("chat Alice /sd heal", "show Carl");
            assertTrue(out.contains("[Carl] SD ┃ Vous avez été soigné(e).") && out.contains("health 20.0/20.0"), out);
            // /sd tp takes Alice to the banner, one block above 0 64 5.
            assertTrue(server.run("chat Alice /sd tp", "show Alice").contains("[show] Alice: world 0.00 65.00 5.00"));
            out = server.run("chat Alice /sd say &aBonjour &let bonne chance");
            // The & colour codes are turned into formatting, so no & is left in the shown text.
            assertTrue(out.contains("ANNONCE") && out.contains(" Bonjour et bonne chance") && !out.contains("&"), out);
            // The block under the banner is protected. Bypass lets Alice break it, the block drops
            // dirt, and a second bypass turns it off again.
            assertTrue(server.run("break Alice 0 63 5").contains("[Alice] SD ┃ Ce bloc est protégé (bannière / téléporteur)."));
            out = server.run("chat Alice /sd bypass", "break Alice 0 63 5", "show world", "chat Alice /sd bypass");
            assertTrue(out.contains("activé.") && out.contains("item DIRT x1 at 0 63 5") && out.contains("désactivé."), out);
        }
    }
}
