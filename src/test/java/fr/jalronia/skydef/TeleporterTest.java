/*
 * Checks the castle teleporter between the castle plate at 3 64 3 and the ground plate at 20 64
 * 20. It covers who may use it in the lobby and in a game, how the arrival plate waits until it
 * has been left and a cooldown has passed, and refusal once the teleporter is forced closed.
 * CombatTest.start begins a game in which Bob can use the teleporter and Carl is refused as a
 * non-defender.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Téléporteur du château : plaque du château en 3 64 3, plaque au sol en 20 64 20. */
class TeleporterTest {

    /**
     * Alice must stand on each plate to set it, so each setblock comes before her move. The
     * tpchateau and tpsol words set the castle and ground plates.
     */
    static final String[] PLATES = {"setblock 3 64 3 STONE_PRESSURE_PLATE", "setblock 20 64 20 STONE_PRESSURE_PLATE",
            "move Alice 3.5 64 3.5", "chat Alice /sd set tpchateau", "move Alice 20.5 64 20.5", "chat Alice /sd set tpsol"};

    @Test
    void takesDefendersAcrossAndAdminsOnlyInTheLobby() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            String out = server.run(PLATES);
            assertTrue(out.contains("[Alice] SD ┃ Plaque au sol défini en 20, 64, 20."), out);
            out = server.run("join Dan", "move Dan 3.5 64 3.5", "show Dan", "move Alice 3.5 64 3.5", "show Alice");
            // In the lobby Dan, who is not an admin, stays on the plate while Alice is sent
            // across. A y of 64.05 marks an arrival, and 64.00 marks no teleport.
            assertTrue(out.contains("Dan: world 3.50 64.00 3.50") && out.contains("Alice: world 20.50 64.05 20.50"), out);
            CombatTest.start(server);
            out = server.run("move Bob 3.5 64 3.5", "show Bob", "move Carl 20.5 64 20.5", "show Carl");
            // Carl stays at 64.00 on the ground plate, so no teleport happened.
            assertTrue(out.contains("Bob: world 20.50 64.05 20.50") && out.contains("Carl: world 20.50 64.00 20.50"), out);
            assertTrue(out.contains("[Carl] (action bar) Seuls les défenseurs peuvent utiliser le téléporteur."), out);
        }
    }

    @Test
    void theArrivalPlateWaitsUntilLeftAndTheCooldown() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            server.run(PLATES);
            CombatTest.start(server);
            server.run("move Bob 3.5 64 3.5");
            // The sleep waits out a cooldown measured in real time, since ticks alone would not
            // advance it.
            Thread.sleep(1600);
            // Having arrived on the ground plate, Bob moving within it is not sent back, because
            // he has not left it yet.
            assertTrue(server.run("move Bob 20.6 64 20.6", "show Bob").contains("Bob: world 20.60 64.00 20.60"));
            // Stepping off to 22 64 22 and back on sends him to the castle plate.
            assertTrue(server.run("move Bob 22 64 22", "move Bob 20.5 64 20.5", "show Bob").contains("Bob: world 3.50 64.05 3.50"));
            // Stepping off the castle plate and back with no wait leaves him there, held by the
            // cooldown.
            assertTrue(server.run("move Bob 5 64 3", "move Bob 3.5 64 3.5", "show Bob").contains("Bob: world 3.50 64.00 3.50"));
        }
    }

    @Test
    void refusedOnceClosed() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            server.run(PLATES);
            CombatTest.start(server);
            // Forcing teleporteur closes the teleporter, and a defender on the plate stays put
            // with an action-bar notice.
            String out = server.run("chat Alice /sd force teleporteur", "move Bob 3.5 64 3.5", "show Bob");
            assertTrue(out.contains("[Bob] (action bar) Le téléporteur est désactivé.") && out.contains("Bob: world 3.50 64.00 3.50"), out);
        }
    }
}
