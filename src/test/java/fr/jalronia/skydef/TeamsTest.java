/*
 * Checks lobby team selection. The banner item and /equipe open the team menu, where slot clicks
 * join, leave, spectate or pick random. Joining is limited by team size and by the defender rules.
 * /defender and the config pick page assign defenders, and config rows change team size, team
 * count and custom names. Results are read back from chat messages and show output, and the
 * changes are also checked in config.yml.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Équipes au lobby. */
class TeamsTest {

    @Test
    void bannerItemOpensTheTeamMenuToJoinLeaveOrSpectate() throws Exception {
        try (TestServer server = new TestServer()) {
            // hold Bob 1 selects the banner on the hotbar and use opens the team menu. Clicking
            // Red (28) twice joins and then leaves, 15 makes him a spectator, 13 picks random, and
            // 29 joins Green.
            String out = server.run("join Alice op", "join Bob", "sd lang fr", "hold Bob 1", "use Bob", "click Bob 28",
                    "click Bob 28", "click Bob 15", "click Bob 13", "click Bob 29", "show Bob");
            assertTrue(out.contains("[Bob] SD ┃ Vous avez rejoint l'équipe Rouge."), out);
            assertTrue(out.contains("[Bob] SD ┃ Vous avez quitté l'équipe Rouge."), out);
            assertTrue(out.contains("[Bob] SD ┃ Vous serez spectateur."), out);
            assertTrue(out.contains("[Bob] SD ┃ Vous serez placé(e) au hasard."), out);
            // Green shows one member out of a default team size of 2, and its lore lists Bob and
            // marks it as his team.
            assertTrue(out.contains("29: LIME_WOOL x1 \"Vert (1/2)\" {INFINITY=1} lore:   | - Bob |   | ✔ Votre équipe"), out);
            assertTrue(server.run("chat Bob /equipe", "show Bob").contains("menu \"Choix de l'équipe\""));
        }
    }

    @Test
    void joiningNeedsRoomAndDefendersNeedFreeChoiceOrAnAdmin() throws Exception {
        try (TestServer server = new TestServer()) {
            // Slot 11 is the defender camp. Bob is refused because defenders are chosen by the
            // organiser. Bob and then Carl fill Red at size 2, so Dan is refused. Alice, an admin,
            // joins the defenders directly.
            String out = server.run("join Alice op", "join Bob", "join Carl", "join Dan", "sd lang fr",
                    "chat Bob /equipe", "click Bob 11", "click Bob 28", "chat Carl /equipe", "click Carl 28",
                    "chat Dan /equipe", "click Dan 28", "chat Alice /equipe", "click Alice 11");
            assertTrue(out.contains("[Bob] SD ┃ Les défenseurs sont désignés par l'organisateur."), out);
            assertTrue(out.contains("[Dan] SD ┃ Cette équipe est complète."), out);
            assertTrue(out.contains("[Alice] SD ┃ Vous avez rejoint les Défenseurs."), out);
            // Choix libre activé, un seul défenseur : Dan entre, Bob trouve le camp complet.
            out = server.run("chat Alice /config", "click Alice 12", "click Alice 20", "click Alice 13", "click Alice 30",
                    "click Alice 30", "click Alice 30", "chat Alice /equipe", "click Alice 11", "chat Dan /equipe", "click Dan 11",
                    "chat Bob /equipe", "click Bob 11");
            // With the cap at one, Alice's second click on slot 11 must free the only place,
            // because Dan then takes it and Bob finds the camp full.
            assertTrue(out.contains("[Dan] SD ┃ Vous avez rejoint les Défenseurs."), out);
            assertTrue(out.contains("[Bob] SD ┃ Les défenseurs sont au complet."), out);
        }
    }

    @Test
    void defenderCommandAndPickMenu() throws Exception {
        try (TestServer server = new TestServer()) {
            // Zed never joined, so it is reported as not found. kick is not a subcommand, so usage
            // is printed. Bob is not an op and lacks permission.
            String out = server.run("join Alice op", "join Bob", "sd lang fr", "defender add Bob", "defender list",
                    "defender remove Bob", "defender list", "defender add Zed", "defender kick", "chat Bob /defender list");
            assertTrue(out.contains("[console] SD ┃ Bob est désormais défenseur."), out);
            assertTrue(out.contains("[console] SD ┃ Défenseurs (1/4) : Bob"), out);
            assertTrue(out.contains("[console] SD ┃ Défenseurs (0/4) : aucun"), out);
            assertTrue(out.contains("[console] SD ┃ Joueur introuvable."), out);
            assertTrue(out.contains("[console] SD ┃ Usage : /defender <add|remove|list> [joueur]"), out);
            assertTrue(out.contains("[Bob] SD ┃ Vous n'avez pas la permission"), out);
            // Clicking Bob's head on the pick page toggles him: the first click makes him a
            // defender, and the head's lore shows his camp before the second click removes him.
            out = server.run("chat Alice /config", "click Alice 12", "click Alice 20", "click Alice 15", "click Alice 11",
                    "show Alice", "click Alice 11");
            assertTrue(out.contains("[Alice] SD ┃ Bob est désormais défenseur."), out);
            assertTrue(out.contains("11: PLAYER_HEAD x1 \"Bob\" {INFINITY=1} lore:   |  » Camp : Défenseur"), out);
            assertTrue(out.contains("[Alice] SD ┃ Bob n'est plus défenseur."), out);
        }
    }

    @Test
    void sizeAndCountRowsRebuildTeamsCarryingMembersOver() throws Exception {
        try (TestServer server = new TestServer()) {
            // Bob and Carl both join Green (29) before the team rows change, so the test can see
            // them carried over.
            server.run("join Alice op", "join Bob", "join Carl", "sd lang fr", "chat Bob /equipe", "click Bob 29",
                    "chat Carl /equipe", "click Carl 29", "chat Alice /config", "click Alice 15", "click Alice 25");
            // Taille 3, puis 2 équipes : Bob et Carl restent dans Vert.
            String out = server.run("click Alice 32", "click Alice 37", "click Alice 38", "chat Bob /equipe", "show Bob");
            // Green now holds 2 of 3, and the third colour, yellow in slot 30, is gone because
            // only two teams remain.
            assertTrue(out.contains("29: LIME_WOOL x1 \"Vert (2/3)\""), out);
            assertFalse(out.contains("30: YELLOW_WOOL"), out);
            String config = Files.readString(server.file("config.yml"));
            // Menu changes are written to config.yml straight away.
            assertTrue(config.contains("size: 3") && config.contains("count: 2"), config);
            // Une taille propre plus petite ne garde que les premiers membres.
            out = server.run("chat Alice /config", "click Alice 15", "click Alice 25", "click Alice 14", "click Alice 23",
                    "click Alice 23", "chat Bob /equipe", "show Bob");
            // Going from size 3 down to 1 keeps Bob, who joined Green before Carl.
            assertTrue(out.contains("29: LIME_WOOL x1 \"Vert (1/1)\" {INFINITY=1} lore:   | - Bob |"), out);
            // Taille 1 : attaquants en solo.
            out = server.run("chat Alice /config", "click Alice 15", "click Alice 25", "click Alice 30", "click Alice 30",
                    "chat Carl /equipe", "show Carl");
            // At size 1 the colour teams give way to a single solo-attackers entry in slot 31.
            assertTrue(out.contains("31: RED_WOOL x1 \"ATTAQUANTS EN SOLO\""), out);
        }
    }

    @Test
    void customTeamsRenameRecolourResizeAndReset() throws Exception {
        try (TestServer server = new TestServer()) {
            // Bob is in Green before the custom team page opens, so the rename, recolour and
            // resize show on his team.
            server.run("join Alice op", "join Bob", "sd lang fr", "chat Bob /equipe", "click Bob 29",
                    "chat Alice /config", "click Alice 15", "click Alice 25", "click Alice 14", "click Alice 21");
            String out = server.run("click Alice 19", "chat Alice Les Loups Garous", "tick 1", "click Alice 21",
                    "click Alice 21 right", "click Alice 21 right", "click Alice 23", "click Alice 23", "click Alice 23 right",
                    "chat Bob /equipe", "show Bob");
            // Names are cut to 12 characters, so "Les Loups Garous" becomes "Les Loups Ga". The
            // recolour turns Green's wool red, and the resize leaves it at 1/1.
            assertTrue(out.contains("[Alice] SD ┃ Équipe renommée en Les Loups Ga."), out);
            assertTrue(out.contains("29: RED_WOOL x1 \"Les Loups Ga (1/1)\""), out);
            out = server.run("click Alice 19", "chat Alice annuler", "tick 1", "show Alice");
            assertTrue(out.contains("[Alice] SD ┃ Renommage annulé."), out);
            // The word annuler cancels the rename and is kept out of public chat, so Bob never
            // sees it.
            assertFalse(out.contains("[Bob] Alice » annuler"), out);
            assertTrue(out.contains("Nom actuel : Les Loups Ga"), out);
            // Slot 25 resets the custom teams, which brings Green back with size 2.
            out = server.run("click Alice 25", "chat Bob /equipe", "show Bob");
            assertTrue(out.contains("29: LIME_WOOL x1 \"Vert (1/2)\""), out);
        }
    }
}
