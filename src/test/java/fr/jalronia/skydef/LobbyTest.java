/*
 * Covers lobby rules before a game and natural regeneration during one. Each test uses a fresh
 * TestServer and checks the show output for one player or for the world. Damage, hunger, building
 * and item moves are blocked for players without bypass. ReloadTest.set flips config keys to test
 * the enabled variants.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Lobby : ni dégâts ni faim, retour depuis le vide, construction réservée, objets fixes ; régénération en partie. */
class LobbyTest {

    @Test
    void noDamageNoHungerAndTheVoidLeadsBack() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Alice op", "sd lang fr", "join Bob");
            String out = server.run("damage Bob 5 FALL", "hunger Bob 5", "move Bob 40 64 40", "damage Bob 5 VOID", "show Bob");
            // Fall damage, void damage and hunger all leave health at 20/20 and food at 20. The
            // void also sends Bob from 40 64 40 back to the lobby point 0.5 64 0.5.
            assertTrue(out.contains("Bob: world 0.50 64.00 0.50 (yaw 0, pitch 0), SURVIVAL, health 20.0/20.0, food 20"), out);
            ReloadTest.set(server, "nether: false", "nether: true");
            // With the nether enabled, falling to y -80 after the portal still returns Bob to the
            // lobby.
            assertTrue(server.run("portal Bob nether", "move Bob 0 -80 0", "show Bob").contains("Bob: world 0.50 64.00 0.50"));
            // A y of -60 in the overworld does not trigger the return.
            assertTrue(server.run("move Bob 0 -60 0", "show Bob").contains("Bob: world 0.00 -60.00 0.00"));
        }
    }

    @Test
    void onlyBuildersBreakAndPlace() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Alice op", "sd lang fr", "join Bob");
            server.run("break Bob 3 63 3", "break Alice 4 63 4", "place Bob 5 64 5 STONE", "place Alice 6 64 6 STONE");
            String out = server.run("chat Alice /sd bypass", "break Alice 7 63 7", "place Alice 8 64 8 STONE",
                    "break Alice 5 64 5", "break Alice 6 64 6", "break Alice 8 64 8", "show world");
            // Only the bypass breaks drop items: dirt from the ground and cobblestone from the
            // stone Alice placed with bypass.
            assertTrue(out.contains("item DIRT x1 at 7 63 7") && out.contains("item COBBLESTONE x1 at 8 64 8"), out);
            // No drop at 5 64 5 or 6 64 6 shows that the earlier placements, made without bypass,
            // were refused, so there was nothing to break there.
            assertFalse(out.contains("at 3 63 3") || out.contains("at 4 63 4") || out.contains("at 5 64 5") || out.contains("at 6 64 6"), out);
        }
    }

    @Test
    void lobbyItemsStayPut() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Alice op", "sd lang fr", "join Bob", "give Bob DIRT", "chat Alice /sd bypass", "give Alice DIRT");
            // A drop, a click on slot 37 and a number-key swap are all undone. Bob's dirt stays in
            // slot 0, and nothing lands on the cursor or in slot 9.
            String out = server.run("drop Bob 1", "drop Bob 0", "click Bob 37", "click Bob 9 key 4", "show Bob");
            assertTrue(out.contains("slot 0: DIRT x1") && out.contains("slot 1: WHITE_BANNER") && out.contains("slot 4: BOOK"), out);
            assertFalse(out.contains("cursor") || out.contains("slot 9:"), out);
            out = server.run("drop Alice 7", "drop Alice 0", "show Alice", "show world");
            // With bypass, Alice can drop an ordinary item, but the item in slot 7 still stays
            // put.
            assertTrue(out.contains("slot 7: HEART_OF_THE_SEA") && out.contains("item DIRT x1"), out);
        }
    }

    @Test
    void regenerationInGameFollowsTheRule() throws Exception {
        try (TestServer server = new TestServer()) {
            server.castle();
            server.run("join Bob");
            server.startGame();
            String out = server.run("chat Alice /sd force invincibilite", "damage Bob 4 FALL", "regen Bob 2 SATIATED",
                    "regen Bob 1 MAGIC", "hunger Bob 12", "show Bob");
            // 20 − 4 + 1 = 17. The fall damage and the MAGIC regeneration apply, while SATIATED
            // regeneration is refused because naturalRegen is false.
            assertTrue(out.contains("health 17.0/20.0, food 12"), out);
            ReloadTest.set(server, "naturalRegen: false", "naturalRegen: true");
            // With naturalRegen enabled, the same two SATIATED points apply: 17 + 2 = 19.
            assertTrue(server.run("regen Bob 2 SATIATED", "show Bob").contains("health 19.0/20.0"));
        }
    }
}
