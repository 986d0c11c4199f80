package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Dégâts, morts, éliminations, déconnexions et retours en cours de partie. */
class CombatTest {

    /** Alice regarde, Bob défend, Carl attaque en Rouge et Dan en Vert. */
    static void start(TestServer server, String... before) {
        server.castle();
        server.run(before);
        server.run("join Bob", "join Carl", "join Dan", "defender add Bob", "chat Alice /equipe", "click Alice 15",
                "chat Carl /equipe", "click Carl 28", "chat Dan /equipe", "click Dan 29");
        server.startGame();
    }

    @Test
    void damageWaitsForInvincibilityPvpAndFriendlyFire() throws Exception {
        try (TestServer server = new TestServer()) {
            start(server, "join Eve", "chat Eve /equipe", "click Eve 28");
            assertTrue(server.run("hit Carl Bob 4", "damage Bob 3 FALL", "show Bob").contains("health 20.0/20.0"));
            server.run("chat Alice /sd force invincibilite");
            assertTrue(server.run("hit Carl Bob 4", "show Bob").contains("health 20.0/20.0"));
            assertTrue(server.run("damage Bob 3 FALL", "show Bob").contains("health 17.0/20.0"));
            server.run("chat Alice /sd force pvp");
            assertTrue(server.run("hit Carl Bob 4", "show Bob").contains("health 13.0/20.0"));
            assertTrue(server.run("hit Carl Eve 4", "show Eve").contains("health 20.0/20.0"));
            String out = server.run("chat Alice /config", "click Alice 15", "click Alice 25", "click Alice 12", "hit Carl Eve 4", "show Eve");
            assertTrue(out.contains("Tirs alliés : activé.") && out.contains("health 16.0/20.0"), out);
        }
    }

    @Test
    void deathsAreCreditedAnnouncedAndMadeSpectators() throws Exception {
        try (TestServer server = new TestServer()) {
            start(server, "give Alice GOLDEN_APPLE 2", "chat Alice /savedeath");
            server.run("chat Alice /sd force invincibilite", "chat Alice /sd force pvp");
            String place = server.run("show Dan").split(" \\(yaw")[0];
            String out = server.run("hit Carl Dan 4", "tick 120", "damage Dan 30 FALL", "tick 20", "show Dan", "show Carl", "show world");
            assertTrue(out.contains("[console] SD ┃ Dan a été tué(e) par Carl") && out.contains("┃ Kills : 1"), out);
            assertTrue(out.contains(place + " (yaw 0, pitch 0), SPECTATOR") && out.contains("[Dan] (title) MORT"), out);
            assertTrue(out.contains("lightning 1") && out.contains("item GOLDEN_APPLE x2"), out);
            String[][] deaths = {{"hit zombie Dan 30", "a été tué(e) par un Zombie"}, {"hit skeleton Dan 30 arrow", "a été abattu(e) par un Squelette"},
                    {"LAVA", "a fini dans la lave"}, {"FIRE", "a brûlé"},
                    {"DROWNING", "s'est noyé(e)"}, {"SUFFOCATION", "a suffoqué"}, {"STARVATION", "est mort(e) de faim"},
                    {"VOID", "est tombé(e) dans le vide"}, {"BLOCK_EXPLOSION", "a explosé"},
                    {"LIGHTNING", "a été foudroyé(e)"}, {"POISON", "est mort(e) empoisonné(e)"}, {"WITHER", "a dépéri"},
                    {"MAGIC", "a été tué(e) par la magie"}, {"CONTACT", "a été piqué(e) par un cactus"}, {"FALLING_BLOCK", "a été écrasé(e)"},
                    {"THORNS", "a été tué(e) par des épines"}, {"WORLD_BORDER", "a été tué(e) par la bordure"},
                    {"SUICIDE", "s'est suicidé(e)"}, {"KILL", "a été éliminé(e)"}, {"CUSTOM", "est mort(e)"}};
            for (String[] death : deaths) {
                String hit = death[0].contains(" ") ? death[0] : "damage Dan 30 " + death[0];
                out = server.run("chat Alice /sd revive Dan", hit, "tick 2");
                assertTrue(out.contains("[console] SD ┃ Dan " + death[1] + "\n"), death[0] + "\n" + out);
            }
            out = server.run("chat Alice /sd revive Dan", "move Dan 0 -70 0", "damage Dan 100 VOID", "tick 2", "show Dan");
            assertTrue(out.contains("[show] Dan: world 0.00 69.00 5.00 (yaw 0, pitch 0), SPECTATOR"), out);
            assertTrue(server.run("hit Carl Bob 30", "tick 2").contains("[console] SD ┃ [Défenseur] Bob a été tué(e) par Carl"));
        }
    }

    @Test
    void reviveKillQuitAndComeBack() throws Exception {
        try (TestServer server = new TestServer()) {
            start(server);
            String place = server.run("show Dan").split(" \\(yaw")[0];
            String out = server.run("chat Alice /sd kill Dan", "tick 2", "move Dan 0 80 0", "chat Alice /sd revive Dan", "show Dan",
                    "chat Alice /sd revive Dan");
            assertTrue(out.contains("[console] SD ┃ Dan est mort(e)") && out.contains("[console] SD ┃ Dan a été ressuscité(e) !"), out);
            assertTrue(out.contains(place + " (yaw 0, pitch 0), SURVIVAL") && out.contains("[Alice] SD ┃ Impossible : partie non lancée"), out);
            out = server.run("move Bob 2 64 2", "chat Alice /sd kill Bob", "tick 3", "chat Alice /sd revive Bob", "show Bob");
            assertTrue(out.contains("La bannière est de nouveau protégée.") && out.contains("Bob: world 0.50 64.00 5.50"), out);
            out = server.run("give Dan DIAMOND 3", "quit Dan", "join Dan", "show Dan");
            assertTrue(out.contains("[Carl] SD ┃ Dan s'est déconnecté(e) (10 minutes pour revenir)."), out);
            assertTrue(out.contains("[Carl] SD ┃ Dan est de retour dans la partie !") && out.contains(": DIAMOND x3"), out);
            out = server.run("quit Dan", "chat Alice /sd kill Dan", "show world");
            assertTrue(out.contains("[Carl] SD ┃ Dan a été éliminé(e) (par un administrateur).") && out.contains("item DIAMOND x3"), out);
            out = server.run("join Dan", "show Dan", "join Eve", "show Eve", "chat Alice /sd kill Dan");
            assertTrue(out.contains("[Dan] SD ┃ Vous avez été éliminé(e) pendant votre déconnexion.") && out.contains("Dan: world"), out);
            assertTrue(out.contains("[Eve] SD ┃ La partie a déjà commencé : vous êtes spectateur."), out);
            assertTrue(!out.contains("SURVIVAL") && out.contains("[Alice] SD ┃ Ce joueur n'est pas en vie dans la partie."), out);
        }
    }

    /** CombatTracker.responsible / killer : tireur, source de la TNT, dégâts sur soi ignorés. */
    @Test
    void trackerFindsTheResponsiblePlayer() throws Exception {
        try (TestServer server = new TestServer()) {
            start(server);
            server.run("chat Alice /sd force invincibilite");
            assertTrue(server.run("hit Carl Bob 4 arrow", "hit Carl Bob 4 tnt", "show Bob").contains("health 20.0/20.0"));
            assertTrue(server.run("hit Carl Carl 4 tnt", "show Carl").contains("health 16.0/20.0"));
            server.run("chat Alice /sd force pvp");
            String out = server.run("hit Bob Carl 2 tnt", "hit Dan Carl 4 tnt", "hit Carl Carl 4 tnt", "damage Carl 30 FALL", "tick 2");
            assertTrue(out.contains("[console] SD ┃ Carl a été tué(e) par Dan"), out);
        }
    }
}
