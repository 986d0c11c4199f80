/*
 * Checks the English translation file against the source tree and tests the in-game language
 * switch. The first test walks every .java file under src/main/java and runs each TEXTS pattern
 * over it. It pulls every quoted literal out of each captured group, unescapes it with decode and
 * looks it up as a key of en.yml. The second test drives a TestServer through /sd lang and a
 * restart. Both tests read paths relative to the working directory, so they must run from the
 * project root.
 */
package fr.jalronia.skydef;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/** Textes anglais (en.yml) et changement de langue dans le serveur. */
class LangTest {

    /** Une chaîne Java entre guillemets, son contenu dans le groupe 1. */
    private static final Pattern LITERAL = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
    /**
     * Same string literal as LITERAL but with no capturing group, so it can be embedded in the
     * TEXTS patterns without shifting their group numbers.
     */
    private static final String Q = "\"(?:[^\"\\\\]|\\\\.)*\"";

    /**
     * Les textes passés à Lang.t, dans les groupes de ces motifs : littéraux de Lang.t(…) / t(…),
     * puis les constantes traduites plus tard (réglages, scénarios, couleurs, emplacements, kits,
     * objets du lobby, papier de sauvegarde, boussole, défenseurs).
     */
    private static final List<Pattern> TEXTS = List.of(
            Pattern.compile("(?:\\bLang\\.|(?<![\\w.]))t\\(\\s*(" + Q + ")"),
            Pattern.compile("new ToggleSetting\\(" + Q + ",\\s*\\w+,\\s*" + Q + ",([^;]*)\\);"),
            Pattern.compile("super\\(\"[a-z]+\",\\s*(" + Q + "),\\s*" + Q + ",([^;]*)\\);"),
            Pattern.compile("(?m)^\\s+[A-Z_]+\\s*\\((?:\"[a-z]\\w*\",\\s*(" + Q + ")\\)|(" + Q + "),\\s*ChatColor)"),
            Pattern.compile("static final String (?:TEAMS|RULES|CONFIG|SAVE_BUTTON|CASTLE_COMPASS)\\s*=\\s*(" + Q + ")"),
            Pattern.compile("new SdTeam\\(\"def\",\\s*(" + Q + ")"));

    @Test
    void everyTextHasAnEnglishText() throws Exception {
        Map<?, ?> english;
        try (Reader in = Files.newBufferedReader(Path.of("src/main/resources/en.yml"))) {
            // SnakeYAML returns a Map for a top-level mapping. Its keys are the source texts
            // themselves, which the containsKey check below relies on.
            english = new Yaml().load(in);
        }
        // The TreeSet keeps the failure report sorted and reports a text repeated in the same file
        // only once.
        Set<String> missing = new TreeSet<>();
        int found = 0;
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            // The cast turns the stream's iterator into an Iterable so that a plain for-each can
            // call readString and let IOException propagate, which a forEach lambda could not do.
            // The enclosing try closes the directory walk.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                String source = Files.readString(file);
                for (Pattern pattern : TEXTS) {
                    Matcher m = pattern.matcher(source);
                    while (m.find()) {
                        // A match may have several groups. Some groups capture a whole argument
                        // tail, such as the rest of a ToggleSetting or super call, which can hold
                        // more than one literal, and each literal is checked on its own.
                        for (int g = 1; g <= m.groupCount(); g++) {
                            // The enum-constant pattern has two alternatives, and the alternative
                            // that did not match leaves its group null.
                            if (m.group(g) == null) continue;
                            Matcher literal = LITERAL.matcher(m.group(g));
                            while (literal.find()) {
                                found++;
                                // Keys are compared after unescaping, so a source literal written
                                // as a\"b is looked up as a"b.
                                String text = decode(literal.group(1));
                                if (!english.containsKey(text)) missing.add(file.getFileName() + " : " + text);
                            }
                        }
                    }
                }
            }
        }
        // This guards against the patterns silently matching nothing after a source change, which
        // would let the missing check pass with nothing checked.
        assertTrue(found > 700, "textes trouvés : " + found);
        assertTrue(missing.isEmpty(), "Sans texte anglais dans en.yml :\n" + String.join("\n", missing));
    }

    /** Décode les échappements Java d'un littéral (\", \\, \n). */
    private static String decode(String literal) {
        // Every backslash pair collapses to its second character, and n becomes a newline.
        // quoteReplacement stops a resulting \ or $ from being read as a replacement escape.
        // Scanning goes left to right, so a source \\n becomes a backslash followed by n, not a
        // newline.
        return Pattern.compile("\\\\(.)").matcher(literal).replaceAll(
                c -> Matcher.quoteReplacement(c.group(1).equals("n") ? "\n" : c.group(1)));
    }

    @Test
    void languageSwitchesAndSurvivesARestart() throws Exception {
        try (TestServer server = new TestServer()) {
            // No language is chosen first, so these English replies show that the server starts in
            // English.
            String en = server.run("join Alice op", "tick 20", "chat Alice /sd", "chat Alice /config", "show Alice");
            assertTrue(en.contains("[Alice]  » /config : configuration menu"), en);
            assertTrue(en.contains("slot 4: BOOK x1 \"» Game rules «\""), en);
            assertTrue(en.contains("menu \"Main configuration\""), en);
            assertTrue(en.contains("10: SLIME_BALL x1 \"START THE GAME\""), en);

            // The switch replies in the new language, and the menu reopened afterwards is rebuilt
            // in French.
            String fr = server.run("chat Alice /sd lang fr", "tick 20", "chat Alice /config", "show Alice");
            assertTrue(fr.contains("[Alice] SD ┃ Langue : Français."), fr);
            assertTrue(fr.contains("slot 4: BOOK x1 \"» Règles de la partie «\""), fr);
            assertTrue(fr.contains("10: SLIME_BALL x1 \"LANCER LA PARTIE\""), fr);

            server.restart();
            // Alice is joined again after the restart, and the French menu title shows the chosen
            // language was kept.
            String after = server.run("sd reload", "join Alice op", "chat Alice /config", "show Alice");
            assertTrue(after.contains("menu \"Configuration principale\""), after);
            // An unknown code leaves French in place, hence the French usage line. The following
            // en switch already answers in English.
            assertTrue(server.run("chat Alice /sd lang xx").contains("[Alice] SD ┃ Usage : /sd lang <en|fr>"));
            assertTrue(server.run("chat Alice /sd lang en").contains("[Alice] SD ┃ Language: English."));
        }
    }
}
