/*
 * Tests chunk pre-generation through TestServer ticks: permission and argument parsing, a queue of
 * worlds processed one after another, and progress reported in the admins' action bar. It also
 * checks that stop clears the queue and that pre-generation starts automatically after enable. The
 * expected job sizes are square grids of chunks: 289 = 17×17, 25 = 5×5, 49 = 7×7.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Pré-génération : commande, file d'attente, avancement, arrêt et lancement automatique. */
class PregenTest {

    @Test
    void pregenRunsQueuedJobsAndReportsToAdmins() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            server.run("join Bob");
            // The first request starts at once. The nether request waits in the queue until the
            // overworld job finishes.
            String out = server.run("chat Alice /sd pregen 100", "chat Alice /sd pregen nether 10", "tick 50", "show world");
            assertTrue(out.contains("[Alice] SD ┃ Pré-génération de world lancée (289 chunks)."), out);
            assertTrue(out.contains("[Alice] SD ┃ Pré-génération de world_nether ajoutée à la file."), out);
            // 120 of 289 chunks is 41.5%, shown as 41%.
            assertTrue(out.contains("[Alice] (action bar) PRÉ-GÉNÉRATION ┃ 41% (120/289)"), out);
            assertTrue(out.contains("[Alice] SD ┃ Pré-génération de world terminée !"), out);
            assertTrue(out.contains("[Alice] SD ┃ Pré-génération de world_nether lancée (25 chunks)."), out);
            // Notices and progress reach only the admin. Bob sees nothing, and neither command
            // fell back to the usage line.
            assertFalse(out.contains("[Bob]") || out.contains("Usage"), out);
            out = server.run("tick 10", "show world");
            assertTrue(out.contains("[console] SD ┃ Pré-génération de world_nether terminée !"), out);
            // show world reports generated counts equal to both job sizes.
            assertTrue(out.contains("(generated 289)") && out.contains("(generated 25)"), out);
        }
    }

    @Test
    void stopClearsTheQueueAndBadArgumentsGetTheUsage() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            String out = server.run("join Bob", "chat Bob /sd pregen", "chat Alice /sd pregen 10 mars",
                    "chat Alice /sd pregen 100", "sd pregen all 100", "tick 10");
            assertTrue(out.contains("[Bob] SD ┃ Vous n'avez pas la permission"), out);
            assertTrue(out.contains("[Alice] SD ┃ Usage : /sd pregen [rayon] [overworld|nether|end|all] ou /sd pregen stop"), out);
            assertTrue(out.contains("[console] SD ┃ Pré-génération de world_the_end ajoutée à la file."), out);
            out = server.run("chat Alice /sd pregen stop", "tick 100", "show world");
            assertTrue(out.contains("[Alice] SD ┃ Pré-génération arrêtée."), out);
            // Stop halts the running job partway, at 60 chunks, and none of the queued jobs is
            // launched afterwards.
            assertTrue(out.contains("(generated 60)") && !out.contains("lancée"), out);
            // La file vidée ne repart pas à la fin d'une nouvelle pré-génération.
            out = server.run("chat Alice /sd pregen 0", "tick 10");
            // A new radius 0 job finishes without the earlier 289-chunk job being launched again.
            assertTrue(out.contains("[Alice] SD ┃ Pré-génération de world terminée !") && !out.contains("(289 chunks)"), out);
        }
    }

    @Test
    void autoPregenStartsThreeSecondsAfterEnable() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            ReloadTest.set(server, "autoPregen: false", "autoPregen: true");
            ReloadTest.set(server, "initialRadius: 1000", "initialRadius: 20");
            server.restart();
            // Autostart waits three seconds, which is 60 ticks at 20 per second. So nothing
            // happens by tick 59, and the start has happened by tick 69.
            assertFalse(server.run("tick 59").contains("Pré-génération"));
            String out = server.run("tick 10", "show world");
            // The initialRadius of 20 set above gives 49 = 7×7 chunks.
            assertTrue(out.contains("[console] SD ┃ Pré-génération de world lancée (49 chunks)."), out);
            assertTrue(out.contains("[console] SD ┃ Pré-génération de world terminée !"), out);
            assertTrue(out.contains("(generated 49)"), out);
        }
    }
}
