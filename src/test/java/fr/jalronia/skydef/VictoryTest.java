package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Bannière, conditions de victoire, fin de partie et retour au lobby. */
class VictoryTest {

    @Test
    void defendersWinWhenEveryAttackerIsDead() throws Exception {
        try (TestServer server = new TestServer()) {
            CombatTest.start(server);
            String out = server.run("chat Alice /sd kill Carl", "chat Alice /sd kill Dan", "tick 20", "show world");
            for (String s : new String[]{"[Bob] (title) VICTOIRE / Les Défenseurs", "Les Défenseurs remporte la partie !",
                    "Tous les attaquants ont été éliminés.", "Durée : 00:00", "Kills : 0 ┃ Morts PvE : 2", "entity FIREWORK"}) {
                assertTrue(out.contains(s), s + "\n" + out);
            }
        }
    }

    @Test
    void anAttackerBreaksTheBannerOnceTheDefendersAreDead() throws Exception {
        try (TestServer server = new TestServer()) {
            CombatTest.start(server);
            String out = server.run("tick 200", "break Carl 0 64 5", "break Bob 0 64 5");
            assertTrue(out.contains("[Carl] SD ┃ Il reste 1 défenseur(s) en vie : la bannière est protégée !"), out);
            assertTrue(out.contains("[Bob] SD ┃ Vous ne pouvez pas casser votre propre bannière !"), out);
            out = server.run("chat Alice /sd force invincibilite", "chat Alice /sd force pvp", "hit Carl Bob 30", "tick 2");
            assertTrue(out.contains("» LA BANNIÈRE EST VULNÉRABLE «") && out.contains("[Dan] (title) BANNIÈRE VULNÉRABLE"), out);
            out = server.run("break Carl 0 64 5", "tick 20", "show world");
            for (String s : new String[]{"[Dan] (title) VICTOIRE / L'équipe Rouge", "L'équipe Rouge remporte la partie !",
                    "Carl a détruit la bannière !", "Durée : 00:10", "Kills : 1 ┃ Morts PvE : 0", "MEILLEURS TUEURS",
                    "1. Carl (1 kill)", "lightning 2", "entity FIREWORK [BALL_LARGE [#FF0000"}) {
                assertTrue(out.contains(s), s + "\n" + out);
            }
            out = server.run("chat Alice /sd stop", "show Carl");
            assertTrue(out.contains("[Carl] SD ┃ La partie a été arrêtée. Retour au lobby.") && out.contains("Carl: world 0.50 64.00 0.50"), out);
            assertTrue(out.contains("\"» Choisir son équipe «\""), out);
        }
    }

    /** GameManager.checkWin : dernière équipe en vie (règle activée ou non), plus personne en vie. */
    @Test
    void lastTeamStandingAndNobodyLeft() throws Exception {
        try (TestServer server = new TestServer()) {
            CombatTest.start(server);
            String out = server.run("chat Alice /sd kill Bob", "tick 3");
            assertTrue(out.contains("LA BANNIÈRE EST VULNÉRABLE") && !out.contains("VICTOIRE"), out);
            out = server.run("chat Alice /sd kill Dan", "tick 3");
            assertTrue(out.contains("(title) VICTOIRE / L'équipe Rouge") && out.contains("C'est la dernière équipe en vie."), out);
        }
        try (TestServer server = new TestServer()) {
            server.castle();
            Path config = server.file("config.yml");
            Files.writeString(config, Files.readString(config).replace("lastTeamWins: true", "lastTeamWins: false"));
            server.run("sd reload");
            CombatTest.start(server);
            assertFalse(server.run("chat Alice /sd kill Bob", "chat Alice /sd kill Dan", "tick 3").contains("VICTOIRE"));
            String out = server.run("chat Alice /sd kill Carl", "tick 20", "show world");
            assertTrue(out.contains("(title) VICTOIRE / Personne") && out.contains("Plus aucun joueur n'est en vie."), out);
            assertFalse(out.contains("FIREWORK"), out);
        }
    }
}
