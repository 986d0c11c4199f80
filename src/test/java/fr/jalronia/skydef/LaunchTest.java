/*
 * Tests the game launch through scripted TestServer sessions: the checks that refuse a start, the
 * countdown and its cancellation, and what the launch does to players, teams and the world. Each
 * test builds a fresh server, most call castle() to set up the banner, and then start through
 * startGame or /sd start. Assertions only search the text returned by run, so they check that a
 * line is present, not where it appears. Team menu slots and config slots are fixed positions
 * shared with the other test classes.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Lancement : refus, compte à rebours, répartition, mise en place. */
class LaunchTest {

    @Test
    void startIsRefusedUntilEverythingIsReady() throws Exception {
        try (TestServer server = new TestServer()) {
            // castle() has not been called yet, so no banner is configured and that is the first
            // refusal.
            String out = server.run("join Alice op", "join Bob", "sd lang fr", "chat Alice /sd start");
            assertTrue(out.contains("[Alice] SD ┃ La bannière n'est pas configurée : /sd set banniere ou /config > Emplacements."), out);
            server.castle();
            // Each step removes one obstacle or hits the next refusal. First the banner block is
            // missing, then there are too few players once Bob clicks slot 15 of the team menu.
            // Next comes a non-numeric duration, then a running pre-generation. The final 40 ticks
            // give any countdown time to finish.
            out = server.run("setblock 0 64 5 AIR", "chat Alice /start", "setblock 0 64 5 WHITE_BANNER",
                    "chat Bob /equipe", "click Bob 15", "start", "click Bob 15", "chat Alice /sd start dix",
                    "sd pregen 2000", "chat Alice /start 5", "sd pregen stop", "tick 40");
            assertTrue(out.contains("[Alice] SD ┃ Aucune bannière n'est présente aux coordonnées 0, 64, 5."), out);
            assertTrue(out.contains("[console] SD ┃ Il faut au moins 2 joueurs (hors spectateurs) pour lancer la partie."), out);
            assertTrue(out.contains("[Alice] SD ┃ Durée invalide."), out);
            assertTrue(out.contains("[Alice] SD ┃ La pré-génération est en cours (0%). Patientez ou /sd pregen stop."), out);
            // No refusal may have let a launch slip through.
            assertFalse(out.contains("Lancement de la partie"), out);
        }
    }

    @Test
    void countdownShowsThenCancels() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Bob");
            server.castle();
            // At 20 ticks per second, 21 ticks pass the first second, so the action bar and the
            // title show 2 of the 3 seconds. The 60 further ticks run past the original end, which
            // proves the cancel held.
            String out = server.run("chat Alice /sd start 3", "tick 21", "chat Alice /sd cancel", "tick 60");
            assertTrue(out.contains("[Bob] SD ┃ Lancement de la partie dans 3 secondes !"), out);
            assertTrue(out.contains("[Bob] (action bar) Début de la partie dans 2s"), out);
            assertTrue(out.contains("[Bob] (title) 2 / Préparez-vous !"), out);
            assertTrue(out.contains("[Bob] SD ┃ Le lancement de la partie a été annulé."), out);
        }
    }

    @Test
    void launchPlacesEveryoneAndSetsTheWorld() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Bob", "join Carl", "join Dan");
            server.castle();
            // Alice becomes a defender with her own spawn, Bob takes the team at slot 28 and Dan
            // takes slot 15.
            String out = server.run("move Alice 9.5 64 9.5", "chat Alice /sd set spawn", "defender add Alice",
                    "chat Bob /equipe", "click Bob 28", "chat Dan /equipe", "click Dan 15");
            // The output of startGame is concatenated with the later output so that one search
            // covers both.
            out = server.startGame() + server.run("tick 40", "show Alice", "show Bob", "show Dan", "show world");
            assertTrue(out.contains("[Alice] (title) DÉFENSEUR / Protégez la bannière du château !"), out);
            assertTrue(out.contains("[Bob] (title) ATTAQUANT / Éliminez les défenseurs et prenez la bannière !"), out);
            assertTrue(out.contains("Alice: world 9.50 64.00 9.50"), out);
            // Dan is placed five blocks above the banner position at 0 64 5 and put in SPECTATOR
            // mode.
            assertTrue(out.contains("Dan: world 0.00 69.00 5.00 (yaw 0, pitch 0), SPECTATOR"), out);
            assertTrue(out.contains("slot 0: COMPASS x1 \"Boussole du château\""), out);
            // The timer is matched loosely because startGame plus 40 ticks can land anywhere from
            // one to three seconds.
            assertTrue(Pattern.compile("┃ Temps : 00:0[1-3]").matcher(out).find(), out);
            // The border is centred on the banner's x and z with size 2000, which is 1000 blocks
            // each way.
            assertTrue(out.contains("world (NORMAL): border centre 0.0 5.0, size 2000.0, damage 2.0; rules {naturalRegeneration=false, "
                    + "keepInventory=false, doImmediateRespawn=true, doDaylightCycle=true}; time 10"), out);
            Matcher bob = Pattern.compile("Bob: world (\\S+) 64.00 (\\S+) ").matcher(out);
            assertTrue(bob.find(), out);
            // This is the horizontal distance from the banner column at x 0, z 5. For example, Bob
            // at 300, 5 gives 300, inside 245 to 1000; the upper bound is half the border size.
            double distance = Math.hypot(Double.parseDouble(bob.group(1)), Double.parseDouble(bob.group(2)) - 5);
            assertTrue(distance >= 245 && distance <= 1000, out);
        }
    }

    @Test
    void teamsAreCompletedAtLaunch() throws Exception {
        try (TestServer server = new TestServer()) {
            // Défenseurs aléatoires : le tirage s'arrête quand il ne reste qu'un attaquant.
            server.run("join Bob", "join Carl");
            server.castle();
            String out = server.startGame();
            // split yields one more piece than there are matches when text follows the last match.
            // So lengths 3 and 2 mean two defender titles and one attacker title among the three
            // players.
            assertTrue(out.split("\\(title\\) DÉFENSEUR").length == 3 && out.split("\\(title\\) ATTAQUANT").length == 2, out);
        }
        try (TestServer server = new TestServer()) {
            // Sans tirage : les joueurs libres vont dans l'équipe la moins remplie.
            server.run("join Bob", "join Carl", "join Dan");
            server.castle();
            // Alice is named defender, and the config clicks are the same ones MenusTest marks as
            // a game without a draw. Carl and Dan pick the teams at slots 28 and 29, leaving Bob
            // free.
            server.run("defender add Alice", "chat Alice /config", "click Alice 12", "click Alice 20", "click Alice 11",
                    "chat Carl /equipe", "click Carl 28", "chat Dan /equipe", "click Dan 29");
            String out = server.startGame() + server.run("tick 20", "show Bob");
            // Bob, left unassigned, lands in Jaune.
            assertTrue(out.contains("┃ Camp : Jaune"), out);
            // Mystery Teams : Carl et Dan, tous deux dans Rouge, sont répartis à nouveau en secret.
            server.run("sd stop", "chat Dan /equipe", "click Dan 28", "chat Bob /equipe", "click Bob 15",
                    "chat Alice /scenarios", "click Alice 37");
            out = server.startGame() + server.run("tick 20", "show Carl", "show Dan", "chat Carl /coords");
            // The two players who were both in Rouge end up in different camps.
            assertTrue(out.contains("┃ Camp : Rouge") && out.contains("┃ Camp : Vert"), out);
            assertTrue(out.contains("[Carl] SD ┃ Impossible en Mystery Teams : vos coéquipiers sont secrets !"), out);
            // Taille 1 : chaque attaquant seul dans une équipe à son nom.
            server.run("sd stop", "chat Alice /config", "click Alice 15", "click Alice 25", "click Alice 30");
            out = server.startGame() + server.run("chat Dan salut");
            // Alice sees Dan's message under a team tag carrying Dan's own name.
            assertTrue(out.contains("[Alice] [Dan] Dan » salut"), out);
        }
    }
}
