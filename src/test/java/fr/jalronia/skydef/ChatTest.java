package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Chat : lobby, équipe et public en partie, spectateurs, Mystery Teams, anonymat, messages privés, /coords. */
class ChatTest {

    /** Lobby avec Bob et Dan en Rouge, Carl défenseur, Eve en Vert et Alice spectatrice (sans tirage de défenseurs). */
    private static TestServer lobby() throws Exception {
        TestServer server = new TestServer();
        server.castle();
        ReloadTest.set(server, "randomDefenders: true", "randomDefenders: false");
        server.run("join Bob", "join Carl", "join Dan", "join Eve", "defender add Carl", "chat Bob /equipe", "click Bob 28",
                "chat Dan /equipe", "click Dan 28", "chat Eve /equipe", "click Eve 29", "chat Alice /equipe", "click Alice 15");
        return server;
    }

    @Test
    void lobbyChatShowsTheTeamTag() throws Exception {
        try (TestServer server = lobby()) {
            String out = server.run("chat Bob salut", "chat Alice bienvenue");
            assertTrue(out.contains("[Carl] [Rouge] Bob » salut"), out);
            assertTrue(out.contains("[Bob] Alice » bienvenue"), out);
        }
    }

    @Test
    void teamChatByDefaultOrPublicByDefault() throws Exception {
        try (TestServer server = lobby()) {
            server.startGame();
            String out = server.run("chat Bob secret", "chat Bob !tous", "chat Carl seul", "chat Bob /coords");
            assertTrue(out.contains("[Dan] [Équipe] Bob » secret") && !out.contains("[Carl] [Équipe] Bob"), out);
            assertTrue(out.contains("[Carl] [Rouge] Bob » tous"), out);
            assertTrue(out.contains("[Bob] [Défenseurs] Carl » seul"), out);
            assertTrue(out.contains("[Dan] [Équipe] Bob est en ") && !out.contains("[Eve] [Équipe] Bob est en"), out);
            ReloadTest.set(server, "teamChatDefault: true", "teamChatDefault: false");
            out = server.run("chat Bob public", "chat Bob @entre nous");
            assertTrue(out.contains("[Eve] [Rouge] Bob » public"), out);
            assertTrue(out.contains("[Dan] [Équipe] Bob » entre nous") && !out.contains("[Eve] [Équipe]"), out);
        }
    }

    @Test
    void theDeadTalkAmongSpectatorsUnlessDeadChatIsOn() throws Exception {
        try (TestServer server = lobby()) {
            server.startGame();
            server.run("chat Alice /sd kill Dan", "tick 3");
            String out = server.run("chat Dan adieu", "chat Dan /msg Bob hey", "chat Dan /msg Alice ok", "chat Alice /msg Bob vu");
            assertTrue(out.contains("[Alice] [Spectateur] Dan » adieu") && !out.contains("[Bob] [Spectateur]"), out);
            assertTrue(out.contains("[Dan] SD ┃ Les spectateurs ne peuvent pas écrire aux joueurs en vie."), out);
            assertTrue(out.contains("[Alice] [MP] Dan → Vous » ok"), out);
            assertTrue(out.contains("[Bob] [MP] Alice → Vous » vu"), out);
            ReloadTest.set(server, "deadChat: false", "deadChat: true");
            out = server.run("chat Dan encore", "chat Dan /msg Bob hey", "chat Bob /r salut", "chat Dan /r re");
            assertTrue(out.contains("[Bob] [Spectateur] Dan » encore"), out);
            assertTrue(out.contains("[Bob] [MP] Dan → Vous » hey") && out.contains("[Dan] [MP] Bob → Vous » salut"), out);
            assertTrue(out.contains("[Bob] [MP] Dan → Vous » re"), out);
        }
    }

    @Test
    void mysteryTeamsAndAnonymousModeHideWhatTheyHide() throws Exception {
        try (TestServer server = lobby()) {
            ReloadTest.set(server, "anonymous: false", "anonymous: true");
            String out = server.run("chat Alice /scenarios", "click Alice 37", "close Alice", "chat Bob salut");
            assertTrue(out.contains("Le scénario Mystery Teams est activé.") && out.contains("[Eve] [Rouge] Bob » salut"), out);
            server.startGame();
            out = server.run("chat Bob !coucou", "chat Bob /coords", "chat Carl /msg Bob hey", "chat Carl garde");
            assertTrue(out.contains("[Carl] Anonyme » coucou"), out);
            assertTrue(out.contains("[Bob] SD ┃ Impossible en Mystery Teams : vos coéquipiers sont secrets !"), out);
            assertTrue(out.contains("[Bob] [MP] Anonyme → Vous » hey") && out.contains("[Carl] [MP] Vous → Bob » hey"), out);
            assertTrue(out.contains("[Bob] [Défenseurs] Anonyme » garde"), out);
        }
    }
}
