package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Kits : édition, sauvegarde, don au lancement, kit de mort. */
class KitsTest {

    @Test
    void editingAKitSavesItWithoutThePaper() throws Exception {
        try (TestServer server = new TestServer()) {
            // En anglais (par défaut) : le papier porte son nom anglais.
            String out = server.run("join Alice op", "chat Alice /config", "click Alice 15", "click Alice 32", "click Alice 20", "show Alice");
            assertTrue(out.contains("[Alice] SD ┃ Editing inventory: Defenders. Click the paper or use /saveinv to save."), out);
            assertTrue(out.contains("CREATIVE"), out);
            assertTrue(out.contains("slot 8: PAPER x1 \"SAVE » Click in the inventory\""), out);
            out = server.run("give Alice DIAMOND_SWORD", "click Alice 44", "tick 1", "show Alice");
            assertTrue(out.contains("[Alice] SD ┃ Inventory Defenders saved."), out);
            assertTrue(out.contains("SURVIVAL") && out.contains("slot 7: HEART_OF_THE_SEA"), out);
            assertTrue(out.contains("20: CHEST x1 \"DEFENDERS' START\" lore:   |  » Items given to the defenders at launch. |  » Kit: 1 items"), out);
            String kits = Files.readString(server.file("kits.yml"));
            assertTrue(kits.contains("type: DIAMOND_SWORD"), kits);
            assertFalse(kits.contains("PAPER"), kits);
        }
    }

    @Test
    void saveCommandsNeedAnEditAndAnAdmin() throws Exception {
        try (TestServer server = new TestServer()) {
            String out = server.run("join Alice op", "join Bob", "sd lang fr", "chat Alice /saveinv", "chat Bob /savedeath",
                    "chat Alice /config", "click Alice 15", "click Alice 32", "click Alice 24", "give Alice GOLDEN_APPLE 2",
                    "chat Alice /savedeath", "show Alice");
            assertTrue(out.contains("[Alice] SD ┃ Vous ne modifiez aucun inventaire. Passez par /config > Paramètres généraux > Inventaires."), out);
            assertTrue(out.contains("[Bob] SD ┃ Vous n'avez pas la permission"), out);
            assertTrue(out.contains("[Alice] SD ┃ Inventaire Mort sauvegardé."), out);
            assertTrue(out.contains("INVENTAIRE DE MORT\" lore:   |  » Objets en plus lâchés à chaque mort. |  » Kit : 1 objets"), out);
        }
    }

    @Test
    void kitsAreGivenAtLaunchAndTheDeathKitDropsAtEachDeath() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Bob", "join Carl");
            server.castle();
            server.run("chat Alice /config", "click Alice 15", "click Alice 32", "click Alice 20", "give Alice DIAMOND_SWORD",
                    "chat Alice /saveinv", "click Alice 22", "give Alice BOW", "chat Alice /saveinv", "click Alice 24",
                    "give Alice GOLDEN_APPLE 2", "chat Alice /savedeath", "close Alice", "chat Alice /config", "click Alice 12",
                    "click Alice 20", "click Alice 11", "defender add Alice", "close Alice");
            server.startGame();
            String out = server.run("show Alice", "show Bob");
            assertTrue(out.contains("Alice: world") && out.contains("slot 0: DIAMOND_SWORD x1"), out);
            assertTrue(out.contains("slot 0: BOW x1"), out);
            out = server.run("sd force invincibilite", "damage Bob 100 LAVA", "tick 5", "show world");
            assertTrue(out.contains("item BOW x1 at") && out.contains("item GOLDEN_APPLE x2 at"), out);
        }
    }
}
