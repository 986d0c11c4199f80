/*
 * Checks that the castle banner, castle plate, ground plate, defender spawn and lobby can be set,
 * both through /sd set subcommands and from the Locations page of the /config menu. It also checks
 * that setting one is refused when the player is not looking at a banner or standing on a plate.
 * Each test opens its own TestServer, feeds it console lines through run, and searches the
 * returned chat text for the expected French confirmation.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Emplacements : /sd set, menu Emplacements, refus. */
class SetupTest {

    @Test
    void setCommandsSetEveryLocation() throws Exception {
        // castle() already joins Alice as a French-speaking op and sets the banner at 0 64 5, so
        // its own output must carry the banner confirmation.
        try (TestServer server = new TestServer()) {
            assertTrue(server.castle().contains("[Alice] SD ┃ Bannière définie en 0, 64, 5."));
            // Each plate is placed before Alice steps onto it, because setting a plate needs her
            // to stand on one. tpchateau and groundplate show that French and English location
            // words are both accepted.
            String out = server.run("setblock 3 64 3 STONE_PRESSURE_PLATE", "move Alice 3.5 64 3.5", "chat Alice /sd set tpchateau",
                    "setblock 6 64 3 OAK_PRESSURE_PLATE", "move Alice 6.5 64 3.5", "chat Alice /sd set groundplate",
                    "move Alice 10.5 64 10.5 90 0", "chat Alice /sd set spawn", "move Alice 20.5 64 20.5 45 0", "chat Alice /sd set lobby");
            assertTrue(out.contains("[Alice] SD ┃ Plaque du château défini en 3, 64, 3."), out);
            assertTrue(out.contains("[Alice] SD ┃ Plaque au sol défini en 6, 64, 3."), out);
            // Spawn and lobby are taken from wherever Alice stands, so their confirmations carry
            // no coordinates, unlike the plates.
            assertTrue(out.contains("[Alice] SD ┃ Spawn des défenseurs défini ici."), out);
            assertTrue(out.contains("[Alice] SD ┃ Lobby défini ici."), out);
        }
    }

    @Test
    void locationsMenuSetsOnLeftClickAndTeleportsOnRightClick() throws Exception {
        try (TestServer server = new TestServer()) {
            // Slot 16 of the main menu opens Locations. Right-clicking slot 20 before a banner
            // exists gives the "not defined" message, while left-clicking it while looking at the
            // banner sets it.
            String out = server.run("join Alice op", "sd lang fr", "setblock 0 64 5 WHITE_BANNER", "setblock 3 64 3 STONE_PRESSURE_PLATE",
                    "chat Alice /config", "click Alice 16", "click Alice 20 right", "look Alice 0 64 5", "click Alice 20",
                    "move Alice 3.5 64 3.5", "click Alice 21", "move Alice 7.5 64 7.5", "click Alice 24", "click Alice 21 right", "show Alice");
            assertTrue(out.contains("[Alice] SD ┃ Cet emplacement n'est pas défini."), out);
            assertTrue(out.contains("[Alice] SD ┃ Bannière défini en 0, 64, 5."), out);
            assertTrue(out.contains("[Alice] SD ┃ Plaque du château défini en 3, 64, 3."), out);
            // Positions are floored to block coordinates: standing at 7.5 64 7.5 gives 7, 64, 7.
            assertTrue(out.contains("[Alice] SD ┃ Lobby défini en 7, 64, 7."), out);
            // The last right click on slot 21 teleports Alice to the castle plate, and she lands
            // one block above it at 3.50 65.00 3.50.
            assertTrue(out.contains("Alice: world 3.50 65.00 3.50"), out);
        }
    }

    @Test
    void refusedWithoutABannerInSightOrAPlateUnderfoot() throws Exception {
        try (TestServer server = new TestServer()) {
            // Both the command and the menu reject the banner at 0 64 12, which produces the two
            // banner messages. Without a plate, tpsol and menu slot 22 are refused with their own
            // wording.
            String out = server.run("join Alice op", "sd lang fr", "setblock 0 64 12 WHITE_BANNER", "look Alice 0 64 12",
                    "chat Alice /sd set banniere", "chat Alice /sd set tpsol", "chat Alice /config", "click Alice 16",
                    "click Alice 20", "click Alice 22", "setblock 0 64 3 STONE_PRESSURE_PLATE", "look Alice 0 64 3", "click Alice 22");
            assertTrue(out.contains("[Alice] SD ┃ Regardez une bannière (8 blocs maximum)."), out);
            assertTrue(out.contains("[Alice] SD ┃ Tenez-vous sur une plaque de pression."), out);
            assertTrue(out.contains("[Alice] SD ┃ Vous devez regarder une bannière."), out);
            assertTrue(out.contains("[Alice] SD ┃ Tenez-vous sur une plaque de pression (ou regardez-la)."), out);
            // Depuis le menu, une plaque regardée (6 blocs au plus) suffit.
            assertTrue(out.contains("[Alice] SD ┃ Plaque au sol défini en 0, 64, 3."), out);
        }
    }
}
