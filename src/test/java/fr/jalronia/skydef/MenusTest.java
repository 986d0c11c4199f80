/*
 * Drives the chest menus by slot clicks and checks their rendered contents. It covers the launch
 * slot across a game, the links from the main configuration menu, number and toggle settings and
 * their persistence in config.yml, the read-only rules view, the kit views and the permissions of
 * /invsee. In the show output, each menu line reads as slot, material, count, quoted name and
 * lore, which is exactly what the assertions match. Slot numbers are fixed menu positions, so
 * moving an item in a menu means updating the clicks here and in the other test classes that reuse
 * them.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Menus de configuration et de consultation. */
class MenusTest {

    @Test
    void launchSlotFollowsTheGameState() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Bob");
            server.castle();
            // Slot 10 of /config alternates. The first click starts a countdown and becomes a
            // cancel button; the second click cancels and restores the start button.
            String out = server.run("chat Alice /config", "click Alice 10", "show Alice", "click Alice 10", "show Alice");
            assertTrue(out.contains("10: MAGMA_CREAM x1 \"ANNULER LE LANCEMENT\" lore:   |  » Début dans 10 secondes"), out);
            assertTrue(out.contains("10: SLIME_BALL x1 \"LANCER LA PARTIE\""), out);
            server.startGame();
            // In a running game, the same slot pauses the game and shows RED_WOOL, and a second
            // click resumes it.
            out = server.run("chat Alice /config", "click Alice 10", "show Alice", "click Alice 10");
            assertTrue(out.contains("[Bob] SD ┃ La partie est en pause."), out);
            assertTrue(out.contains("10: RED_WOOL x1 \"RETIRER LA PAUSE\""), out);
            assertTrue(out.contains("[Bob] SD ┃ La partie reprend !"), out);
            // After Bob dies in lava, slot 10 shows the game as over. Clicking it stops the game
            // and sends everyone back to the lobby.
            out = server.run("sd force invincibilite", "damage Bob 100 LAVA", "tick 5", "chat Alice /config", "show Alice", "click Alice 10");
            assertTrue(out.contains("10: BARRIER x1 \"PARTIE TERMINÉE\""), out);
            assertTrue(out.contains("[Bob] SD ┃ La partie a été arrêtée. Retour au lobby."), out);
        }
    }

    @Test
    void configLinksOpenEachSubMenu() throws Exception {
        try (TestServer server = new TestServer()) {
            // show is called after each link. The four titles are only checked for presence
            // somewhere in the combined output, so their order is not tested.
            String out = server.run("join Alice op", "sd lang fr", "chat Alice /config", "click Alice 12", "show Alice",
                    "click Alice 40", "click Alice 14", "show Alice", "click Alice 49", "click Alice 15", "show Alice",
                    "click Alice 49", "click Alice 16", "show Alice");
            for (String title : new String[]{"Sky Defender", "Catégorie Scénarios", "Paramètres généraux", "Emplacements"}) {
                assertTrue(out.contains("menu \"" + title + "\""), title + "\n" + out);
            }
        }
    }

    @Test
    void numberRowsStepWithinLinkedBoundsAndTogglesAreSaved() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Alice op", "sd lang fr", "chat Alice /config", "click Alice 15", "click Alice 21");
            // Eighteen clicks on slot 25 step the stop radius. The assertions below then find it
            // at ±950, while the start radius reads ±1000.
            for (int i = 0; i < 18; i++) server.run("click Alice 25");
            String out = server.run("click Alice 10", "click Alice 37", "click Alice 41", "show Alice");
            // The start and stop radii are asserted together, since the test name ties the stop
            // radius to bounds linked to the start radius.
            assertTrue(out.contains("La bordure démarre à ±1000 blocs du château."), out);
            assertTrue(out.contains("La bordure s'arrête à ±950 blocs."), out);
            assertTrue(out.contains("Dégâts par bloc hors de la bordure : 1."), out);
            out = server.run("click Alice 49", "click Alice 19", "click Alice 37", "click Alice 37", "show Alice");
            assertTrue(out.contains("Décompte de 3 seconde(s) avant le début."), out);
            out = server.run("click Alice 49", "click Alice 23", "click Alice 11", "click Alice 31", "click Alice 23", "show Alice");
            // A toggle both replies in chat and redraws its button with a check mark.
            assertTrue(out.contains("[Alice] SD ┃ Nether : activé."), out);
            assertTrue(out.contains("11: NETHERRACK x1 \"Nether [✔]\""), out);
            // config.yml is read straight from disk with no reload or restart, so each change must
            // have been written when it was made.
            String config = Files.readString(server.file("config.yml"));
            for (String key : new String[]{"finalRadius: 950", "damage: 1", "countdown: 3", "nether: true"}) {
                // The key is printed with the file content so that a failure shows what was
                // actually saved.
                assertTrue(config.contains(key), key + "\n" + config);
            }
        }
    }

    @Test
    void rulesAndScenariosAreEditableByAdminsInTheLobbyOnly() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Bob");
            server.castle();
            // Bob, who is not an admin, clicks inside /regles. Alice then enables CutClean from
            // /scenarios, and Bob reopens the rules.
            String out = server.run("chat Bob /regles", "show Bob", "click Bob 14", "show Bob", "click Bob 10",
                    "chat Alice /scenarios", "click Alice 10", "chat Bob /regles", "show Bob");
            assertTrue(out.contains("menu \"Règles de la partie\""), out);
            assertTrue(out.contains("16: PLAYER_HEAD x1 \"DÉFENSEURS\" lore:   |  » Tirés au sort au lancement"), out);
            // The read-only view tells players that only the host can change the rules.
            assertTrue(out.contains("(seul l'hôte peut les changer)"), out);
            assertTrue(out.contains("[Alice] SC » Le scénario CutClean est activé."), out);
            // Bob's clicks must not have toggled CutClean off.
            assertFalse(out.contains("CutClean est désactivé"), out);
            // The rules summary lists the scenario Alice just enabled.
            assertTrue(out.contains("SCÉNARIOS ACTIFS\" lore:   |  » CutClean"), out);
            server.startGame();
            // Once the game is running, even the admin's click leaves the scenario unchanged.
            out = server.run("chat Alice /scenarios", "click Alice 10");
            assertFalse(out.contains("CutClean est désactivé"), out);
        }
    }

    @Test
    void kitViewsShowEachKit() throws Exception {
        try (TestServer server = new TestServer()) {
            // /saveinv is called once the inventory has been prepared. The helmet and the four
            // bread are then expected at slots 36 and 37 of the kit view.
            server.run("join Alice op", "sd lang fr", "chat Alice /config", "click Alice 15", "click Alice 32", "click Alice 20",
                    "give Alice IRON_HELMET", "give Alice BREAD 4", "drop Alice 8", "chat Alice /saveinv");
            // For a player who is not a defender, /inv opens the attackers view, and slot 4
            // switches it to the defenders view.
            String out = server.run("chat Alice /inv", "show Alice", "click Alice 4", "show Alice", "chat Alice /invmort", "show Alice");
            assertTrue(out.contains("menu \"Inventaire des attaquants\""), out);
            assertTrue(out.contains("menu \"Inventaire des défenseurs\""), out);
            assertTrue(out.contains("36: IRON_HELMET x1") && out.contains("37: BREAD x4"), out);
            assertTrue(out.contains("menu \"Inventaire de mort\""), out);
            // Once Alice is a defender, /inv opens the defenders view directly.
            assertTrue(server.run("defender add Alice", "chat Alice /inv", "show Alice").contains("menu \"Inventaire des défenseurs\""));
        }
    }

    @Test
    void invseeForAdminsAndDeadSpectatorsOnly() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Bob", "join Carl", "join Dan");
            server.castle();
            // Bob is refused, a player who is not connected gets the usage line, and Alice opens
            // Bob's inventory.
            String out = server.run("chat Bob /invsee Alice", "chat Alice /invsee Zed", "chat Alice /invsee Bob", "show Alice",
                    "give Bob DIAMOND 3", "click Alice 8", "show Alice");
            assertTrue(out.contains("[Bob] SD ┃ Réservé aux spectateurs et aux administrateurs."), out);
            assertTrue(out.contains("[Alice] SD ┃ Usage : /invsee <joueur> (joueur connecté)"), out);
            assertTrue(out.contains("menu \"Inventaire de Bob\""), out);
            assertTrue(out.contains("6: DIAMOND x3 lore:   | (en main)"), out);
            // Partie sans tirage : Carl mort regarde, puis plus en mode anonyme.
            server.run("defender add Alice", "chat Alice /config", "click Alice 12", "click Alice 20", "click Alice 11");
            server.startGame();
            // Carl dies and may then look at Bob's inventory, while Dan, still alive, is refused.
            out = server.run("sd force invincibilite", "damage Carl 100 LAVA", "tick 5", "chat Carl /invsee Bob", "show Carl",
                    "chat Dan /invsee Bob");
            assertTrue(out.contains("menu \"Inventaire de Bob\""), out);
            assertTrue(out.contains("[Dan] SD ┃ Réservé aux spectateurs et aux administrateurs."), out);
            // After the settings change that the comment above calls anonymous mode, even the dead
            // Carl is refused.
            out = server.run("chat Alice /config", "click Alice 15", "click Alice 30", "click Alice 15", "chat Carl /invsee Bob");
            assertTrue(out.contains("[Carl] SD ┃ Réservé aux spectateurs et aux administrateurs."), out);
        }
    }
}
