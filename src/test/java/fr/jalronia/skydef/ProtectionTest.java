/*
 * Checks what stays protected once a game is running. That includes the banner and its neighbours,
 * and the teleporter plates, against players, explosions, pistons, fire and fluids. It also checks
 * lava, fire and TNT near the castle, the protection radius and how it follows a moved banner, and
 * portals for each dimension. Every test starts from the same launched state built by game(), and
 * ReloadTest.set flips config keys mid-game to test the other branch.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Protections en partie : bannière, plaques du téléporteur, abords du château et portails. */
class ProtectionTest {

    /**
     * Partie lancée : plaques en 10 64 10 et 30 64 30, pierres autour de la bannière, Bob attaquant
     * (Rouge), Carl défenseur, Alice spectatrice.
     */
    private static TestServer game() throws Exception {
        // The server is returned still open. The caller owns it and closes it with
        // try-with-resources.
        TestServer server = new TestServer();
        server.castle();
        // Each plate is placed before Alice stands on it, so /sd set tpchateau and tpsol are run
        // at the plate positions. Four stones then close in the banner at 0 64 5 on the x and z
        // sides.
        server.run("setblock 10 64 10 STONE_PRESSURE_PLATE", "move Alice 10.5 64 10.5", "chat Alice /sd set tpchateau",
                "setblock 30 64 30 STONE_PRESSURE_PLATE", "move Alice 30.5 64 30.5", "chat Alice /sd set tpsol",
                "setblock 1 64 5 STONE", "setblock -1 64 5 STONE", "setblock 0 64 4 STONE", "setblock 0 64 6 STONE",
                "join Bob", "join Carl", "defender add Carl", "chat Bob /equipe", "click Bob 28", "chat Alice /equipe", "click Alice 15");
        server.startGame();
        return server;
    }

    @Test
    void bannerAndPlatesSurviveEveryAttack() throws Exception {
        try (TestServer server = game()) {
            String out = server.run("break Bob 1 64 5", "break Bob 10 63 10", "place Bob 10 65 10 STONE",
                    "explode 0 64 5 3", "explode 30 64 30 2", "setblock 0 64 7 STONE", "piston 0 64 8 NORTH",
                    "burn -1 64 5", "burn 10 64 10", "setblock 0 65 6 WATER", "flow 0 65 6 DOWN", "break Bob 0 64 5");
            // The attacks must produce three refusals: a protected block, a blocked teleporter,
            // and the banner kept safe while a defender is alive.
            assertTrue(out.contains("[Bob] SD ┃ Ce bloc est protégé (bannière / téléporteur)."), out);
            assertTrue(out.contains("[Bob] SD ┃ Vous ne pouvez pas bloquer le téléporteur."), out);
            assertTrue(out.contains("[Bob] SD ┃ Il reste 1 défenseur(s) en vie : la bannière est protégée !"), out);
            // Alice casse en bypass ce qui reste : chaque bloc protégé tombe intact.
            out = server.run("chat Alice /sd bypass", "break Alice 1 64 5", "break Alice -1 64 5", "break Alice 0 64 4",
                    "break Alice 0 64 6", "break Alice 0 63 5", "break Alice 10 64 10", "break Alice 10 63 10",
                    "break Alice 30 64 30", "break Alice 30 63 30", "break Alice 0 63 3", "show world");
            // Each protected block dropping its own item shows that it survived the explosions,
            // the piston, the fire and the water. The stones drop COBBLESTONE when broken.
            for (String drop : new String[]{"COBBLESTONE x1 at 1 64 5", "COBBLESTONE x1 at -1 64 5", "COBBLESTONE x1 at 0 64 4",
                    "COBBLESTONE x1 at 0 64 6", "DIRT x1 at 0 63 5", "STONE_PRESSURE_PLATE x1 at 10 64 10", "DIRT x1 at 10 63 10",
                    "STONE_PRESSURE_PLATE x1 at 30 64 30", "DIRT x1 at 30 63 30"}) {
                assertTrue(out.contains("item " + drop), drop + "\n" + out);
            }
            // No drop comes from 0 63 3, which is not protected, unlike the protected ground
            // blocks listed above.
            assertFalse(out.contains("at 0 63 3"), out);
        }
    }

    @Test
    void lavaFireAndTntNearTheCastleOnlyForDefendersOrWithoutProtection() throws Exception {
        try (TestServer server = game()) {
            String[] attack = {"bucket Bob 3 63 3 LAVA", "ignite Bob 3 64 2", "place Bob 2 64 3 FIRE"};
            // Three attacker actions near the castle, each with its own refusal message. TNT is
            // checked on the next line.
            String out = server.run(attack);
            assertTrue(out.contains("[Bob] SD ┃ La lave est interdite près de la bannière."), out);
            assertTrue(out.contains("[Bob] SD ┃ Le feu est interdit près de la bannière."), out);
            assertTrue(out.contains("[Bob] SD ┃ La lave, le feu et la TNT sont interdits près de la bannière."), out);
            assertTrue(server.run("place Bob 4 64 3 TNT").contains("la TNT sont interdits"));
            // The defender Carl may do the same things near the banner.
            out = server.run("bucket Carl 3 63 2 LAVA", "ignite Carl 2 64 2", "place Carl 4 64 2 TNT");
            assertFalse(out.contains("interdit"), out);
            ReloadTest.set(server, "castleProtection: true", "castleProtection: false");
            // With castleProtection off, the attacker's TNT, lava and fire all pass.
            assertFalse(server.run("place Bob 4 64 3 TNT", attack[0], attack[1], attack[2]).contains("interdit"));
        }
    }

    @Test
    void castleRadiusWorldAndProtectedBlocks() throws Exception {
        try (TestServer server = game()) {
            // Rayon 20 autour de 0 64 5 : 0 63 24 est dedans, 20 63 0 dehors ; l'autre monde ne compte pas.
            assertTrue(server.run("bucket Bob 0 63 24 LAVA").contains("interdite"));
            assertFalse(server.run("bucket Bob 20 63 0 LAVA").contains("interdite"));
            // In the nether the same coordinates trigger nothing, so the output is empty.
            assertEquals("", server.run("move Bob 3 64 3 world_nether", "bucket Bob 3 63 3 LAVA"));
            // Ni au-dessus de la bannière, ni en diagonale, ni sous le bloc du dessous.
            String out = server.run("move Bob 0.5 64 0.5 world", "setblock 0 65 5 STONE", "setblock 1 64 6 STONE",
                    "break Bob 0 65 5", "break Bob 1 64 6", "break Bob 0 62 5");
            // Only the four side neighbours and the block beneath the banner are protected, which
            // matches the drop list in the first test.
            assertFalse(out.contains("protégé"), out);
            // La bannière déplacée emporte ses protections tout de suite.
            assertFalse(server.run("setblock 20 64 20 WHITE_BANNER", "move Alice 20.5 64 17.5", "look Alice 20 64 20",
                    "chat Alice /sd set banner", "break Bob 0 64 4").contains("protégé"));
            // A neighbour of the new banner is protected straight away.
            assertTrue(server.run("setblock 21 64 20 STONE", "break Bob 21 64 20").contains("[Bob] SD ┃ Ce bloc est protégé"));
        }
    }

    @Test
    void portalsOnlyWhereEnabled() throws Exception {
        try (TestServer server = game()) {
            String out = server.run("portal Bob nether", "portal Bob end", "show Bob");
            // Both portals are refused by default, so Bob stays in the overworld.
            assertTrue(out.contains("Bob: world "), out);
            assertTrue(out.contains("[Bob] SD ┃ Le Nether est désactivé pour cette partie."), out);
            assertTrue(out.contains("[Bob] SD ┃ L'End est désactivé pour cette partie."), out);
            ReloadTest.set(server, "nether: false", "nether: true");
            ReloadTest.set(server, "end: false", "end: true");
            // Once enabled, each portal sends Bob to 0.5 64 0.5 in the target world.
            assertTrue(server.run("portal Bob nether", "show Bob").contains("Bob: world_nether 0.50 64.00 0.50"));
            assertTrue(server.run("portal Bob end", "show Bob").contains("Bob: world_the_end 0.50 64.00 0.50"));
        }
    }
}
