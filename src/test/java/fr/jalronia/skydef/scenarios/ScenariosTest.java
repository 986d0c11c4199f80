package fr.jalronia.skydef.scenarios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalronia.skydef.TestServer;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Un test par scénario, activé depuis le menu /scenarios (cases dans l'ordre d'enregistrement),
 * dans une partie où Alice défend (en 0.5 64 5.5) contre Bob (amené en 3.5 64 5.5) et Carol.
 */
class ScenariosTest {

    /**
     * Connecte Alice (admin, défenseuse), Bob (équipe rouge) et Carol (équipe verte), puis active
     * les scénarios des cases données.
     */
    private static TestServer lobby(int... slots) throws Exception {
        TestServer server = new TestServer();
        server.run("join Alice op", "join Bob", "join Carol", "sd lang fr", "defender add Alice", "chat Bob /equipe",
                "click Bob 28", "close Bob", "chat Carol /equipe", "click Carol 29", "close Carol", "chat Alice /scenarios");
        for (int slot : slots) server.run("click Alice " + slot);
        server.run("close Alice");
        return server;
    }

    /** Lance la partie, sans invincibilité et avec le PvP. */
    private static TestServer start(TestServer server) {
        server.run("setblock 0 64 5 WHITE_BANNER", "look Alice 0 64 5", "chat Alice /sd set banner", "chat Alice /sd start 1",
                "tick 60", "sd force invincibility", "sd force pvp", "move Bob 3.5 64 5.5");
        return server;
    }

    private static TestServer game(int... slots) throws Exception {
        return start(lobby(slots));
    }

    /** Nombre d'occurrences de {@code part} dans {@code text}. */
    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void cutCleanSmeltsOresAndCooksMeat() throws Exception {
        try (TestServer server = game(10)) {
            String world = server.run("setblock 10 64 10 IRON_ORE", "break Alice 10 64 10", "mob Alice COW", "show world");
            assertTrue(world.contains("item IRON_INGOT x1") && world.contains("item COOKED_BEEF x1"), world);
            assertFalse(world.contains("RAW_IRON") || world.contains("item BEEF"), world);
        }
    }

    @Test
    void hasteyBoysEnchantsCraftedTools() throws Exception {
        try (TestServer server = game(11)) {
            String alice = server.run("craft Alice IRON_PICKAXE", "craft Alice STICK", "show Alice");
            assertTrue(alice.contains("IRON_PICKAXE x1 {EFFICIENCY=3, UNBREAKING=3}"), alice);
            assertTrue(alice.contains("STICK x1\n"), alice);
        }
    }

    @Test
    void timberFellsTheWholeTree() throws Exception {
        try (TestServer server = game(12)) {
            String world = server.run("setblock 10 64 10 OAK_LOG", "setblock 10 65 10 OAK_LOG", "setblock 11 66 11 BIRCH_LOG",
                    "setblock 13 64 10 OAK_LOG", "break Alice 10 64 10", "show world");
            assertEquals(2, count(world, "item OAK_LOG"), world);
            assertEquals(1, count(world, "item BIRCH_LOG"), world);
        }
    }

    @Test
    void veinMinerMinesTheVeinWhileSneaking() throws Exception {
        try (TestServer server = game(13)) {
            server.run("setblock 10 64 10 COAL_ORE", "setblock 10 65 10 COAL_ORE", "setblock 11 66 10 COAL_ORE", "setblock 10 64 11 IRON_ORE");
            assertEquals(1, count(server.run("break Alice 10 64 10", "show world"), "item COAL"));
            String world = server.run("sneak Alice on", "break Alice 10 65 10", "show world");
            assertEquals(3, count(world, "item COAL"), world);
            assertFalse(world.contains("RAW_IRON"), world);
            assertTrue(server.run("show Alice").contains("(xp 3)"));
        }
    }

    @Test
    void fastSmeltingCooksFaster() throws Exception {
        try (TestServer server = game(14)) {
            assertTrue(server.run("smelt Alice RAW_IRON").contains("[stub] furnace cook time 50 ticks"));
        }
    }

    @Test
    void noFallAndFirelessCancelTheirDamage() throws Exception {
        try (TestServer server = game(15, 16)) {
            String alice = server.run("damage Alice 5 FALL", "damage Alice 5 LAVA", "show Alice");
            assertTrue(alice.contains("health 20.0/20.0"), alice);
            assertTrue(server.run("damage Alice 5 CONTACT", "show Alice").contains("health 15.0/20.0"));
        }
    }

    @Test
    void rodlessBowlessAndEnderpearlessStopLaunches() throws Exception {
        try (TestServer server = game(19, 20, 21)) {
            String out = server.run("give Alice ENDER_PEARL 2", "launch Alice FISHING_HOOK", "launch Alice ARROW",
                    "launch Alice ENDER_PEARL", "launch Alice SPLASH_POTION");
            assertTrue(out.contains("[Alice] SC » Les cannes à pêche sont désactivées."), out);
            assertTrue(out.contains("[Alice] SC » Les arcs sont désactivés."), out);
            assertTrue(out.contains("[Alice] SC » Les perles de l'Ender sont désactivées."), out);
            String world = server.run("show world");
            assertTrue(world.contains("entity SPLASH_POTION"), world);
            assertFalse(world.contains("FISHING_BOBBER") || world.contains("ARROW") || world.contains("ENDER_PEARL"), world);
            assertTrue(server.run("show Alice").contains("ENDER_PEARL x2"));
        }
    }

    @Test
    void catEyesGivesNightVisionForTheGame() throws Exception {
        try (TestServer server = game(22)) {
            assertTrue(server.run("show Bob").contains("effect NIGHT_VISION 1"));
            server.run("chat Alice /sd stop", "tick 5");
            assertFalse(server.run("show Bob").contains("NIGHT_VISION"));
        }
    }

    @Test
    void goldenHeadsDropAndHeal() throws Exception {
        try (TestServer server = game(23)) {
            assertTrue(server.run("hit Alice Bob 20", "show world").contains("item PLAYER_HEAD x1"));
            String alice = server.run("give Alice PLAYER_HEAD 2", "use Alice", "show Alice");
            assertTrue(alice.contains("[Alice] SC » Vous avez mangé une tête dorée : Régénération II."), alice);
            assertTrue(alice.contains("effect REGENERATION 2 (200 ticks)") && alice.contains("PLAYER_HEAD x1"), alice);
        }
    }

    @Test
    void absorptionlessRemovesTheAppleAbsorption() throws Exception {
        try (TestServer server = game(24)) {
            String alice = server.run("give Alice GOLDEN_APPLE", "eat Alice", "tick 1", "show Alice");
            assertTrue(alice.contains("effect REGENERATION 2"), alice);
            assertFalse(alice.contains("ABSORPTION"), alice);
        }
    }

    @Test
    void noCleanShieldsTheKillerUntilTheyAttack() throws Exception {
        try (TestServer server = game(25)) {
            assertTrue(server.run("hit Alice Bob 20").contains("[Alice] SC » Vous êtes invulnérable pendant 20 secondes"));
            assertTrue(server.run("hit Carol Alice 5", "show Alice").contains("health 20.0/20.0"));
            assertTrue(server.run("hit Alice Carol 1").contains("[Alice] SC » Vous avez attaqué : vous n'êtes plus invulnérable."));
            assertTrue(server.run("hit Carol Alice 5", "show Alice").contains("health 15.0/20.0"));
        }
    }

    @Test
    void noCleanEndsAfterTwentySeconds() throws Exception {
        try (TestServer server = game(25)) {
            server.run("hit Alice Bob 20");
            assertTrue(server.run("tick 400").contains("[Alice] SC » Votre invulnérabilité est terminée."));
            assertTrue(server.run("hit Carol Alice 5", "show Alice").contains("health 15.0/20.0"));
        }
    }

    @Test
    void fastGetawayGivesTheKillerSpeed() throws Exception {
        try (TestServer server = game(28)) {
            assertTrue(server.run("hit Alice Bob 20", "show Alice").contains("effect SPEED 2 (300 ticks)"));
        }
    }

    @Test
    void diamondlessAndBloodDiamond() throws Exception {
        try (TestServer server = game(29, 30)) {
            String out = server.run("setblock 10 64 10 DIAMOND_ORE", "break Alice 10 64 10", "show world", "show Alice");
            assertFalse(out.contains("item DIAMOND"), out);
            assertTrue(out.contains("health 19.0/20.0") && out.contains("(xp 0)"), out);
        }
    }

    @Test
    void xpBoostMultipliesOreAndKillExperience() throws Exception {
        try (TestServer server = game(31)) {
            String alice = server.run("setblock 10 64 10 COAL_ORE", "break Alice 10 64 10", "mob Alice ZOMBIE", "show Alice");
            assertTrue(alice.contains("level 2 (xp 18)"), alice);
        }
    }

    @Test
    void unbreakableKeepsToolsNew() throws Exception {
        try (TestServer server = game(32)) {
            String alice = server.run("give Alice IRON_PICKAXE", "break Alice 10 63 10", "hit Alice Bob 1", "show Alice");
            assertTrue(alice.contains("IRON_PICKAXE x1\n"), alice);
        }
    }

    @Test
    void paranoiaTellsEveryoneTheMinerPosition() throws Exception {
        try (TestServer server = game(33)) {
            String out = server.run("setblock 10 64 10 GOLD_ORE", "break Alice 10 64 10");
            assertTrue(out.contains("[Carol] SC » Alice mine de l'or en 0, 64, 5."), out);
            assertFalse(server.run("setblock 10 64 10 IRON_ORE", "break Alice 10 64 10").contains("mine"));
        }
    }

    @Test
    void backpackIsSharedByTheTeamAndEmptiedAtTheEnd() throws Exception {
        try (TestServer server = lobby(34)) {
            server.run("defender add Bob");
            start(server);
            server.run("give Alice DIAMOND", "chat Alice /bp", "click Alice 54", "click Alice 0", "close Alice");
            String bob = server.run("chat Bob /bp", "show Bob");
            assertTrue(bob.contains("menu \"Sac à dos\"") && bob.contains("0: DIAMOND x1"), bob);
            String carol = server.run("chat Carol /bp", "show Carol");
            assertTrue(carol.contains("menu \"Sac à dos\"") && !carol.contains("DIAMOND"), carol);
            server.run("chat Alice /sd stop");
            assertFalse(server.run("show Bob").contains("Sac à dos"));
            assertTrue(server.run("chat Bob /bp").contains("[Bob] SC » Le sac à dos est réservé aux joueurs en vie, en partie."));
        }
    }

    @Test
    void fireEnchantlessRemovesFireAspectAndFlame() throws Exception {
        try (TestServer server = game(38)) {
            String out = server.run("give Alice DIAMOND_SWORD", "enchant Alice FIRE_ASPECT 2", "enchant Alice SHARPNESS 1", "show Alice");
            assertTrue(out.contains("[Alice] SC » Aura de feu et Flamme sont désactivées."), out);
            assertTrue(out.contains("DIAMOND_SWORD x1 {SHARPNESS=1}"), out);
        }
    }

    @Test
    void noPotionStopsDrinkingAndThrowing() throws Exception {
        try (TestServer server = game(39)) {
            String out = server.run("give Alice POTION", "eat Alice", "hold Alice 1", "give Alice SPLASH_POTION",
                    "launch Alice SPLASH_POTION", "show Alice");
            assertEquals(2, count(out, "[Alice] SC » Les potions sont désactivées."), out);
            assertTrue(out.contains("slot 0: POTION x1") && out.contains("slot 1: SPLASH_POTION x1") && !out.contains("SPEED"), out);
        }
    }

    @Test
    void superKnockbackThrowsTheVictimFar() throws Exception {
        try (TestServer server = game(40)) {
            assertTrue(server.run("hit Alice Bob 1", "tick 1", "show Bob").contains("velocity 2.50 0.60 0.00"));
        }
    }

    @Test
    void disabledScenariosChangeNothing() throws Exception {
        try (TestServer server = game()) {
            String out = server.run("setblock 10 64 10 IRON_ORE", "give Alice IRON_PICKAXE", "break Alice 10 64 10",
                    "mob Alice COW", "damage Alice 5 FALL", "launch Alice ARROW", "smelt Alice RAW_IRON", "craft Alice STONE_AXE",
                    "hit Alice Bob 1", "tick 1", "chat Bob /bp", "show world", "show Alice", "show Bob");
            for (String part : new String[]{"item RAW_IRON", "item BEEF", "entity ARROW", "cook time 200 ticks", "STONE_AXE x1\n",
                    "IRON_PICKAXE x1 damage 3/250", "health 15.0/20.0", "[Bob] SC » Le scénario Backpack n'est pas activé."}) {
                assertTrue(out.contains(part), part + "\n" + out);
            }
            assertFalse(out.contains("NIGHT_VISION") || out.contains("velocity"), out);
        }
    }
}
