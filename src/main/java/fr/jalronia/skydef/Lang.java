package fr.jalronia.skydef;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Traductions du plugin. Le texte français sert de clé : en anglais, {@link #t} renvoie le texte
 * anglais rangé pour lui dans en.yml (livré dans le jar), ou le texte lui-même s'il n'y en a pas.
 */
public final class Lang {

    /** Texte français → texte anglais. */
    private static final Map<String, String> ENGLISH = new HashMap<>();
    private static boolean english = true;
    private static Main plugin;

    private Lang() {}

    /** Lit la langue choisie (clé "language", "en" par défaut) et charge les textes anglais du jar. */
    public static void load(Main main) {
        plugin = main;
        english = !"fr".equalsIgnoreCase(main.getConfig().getString("language", "en"));
        ENGLISH.clear();
        try (InputStream in = main.getResource("en.yml")) {
            if (in == null) return;
            Map<?, ?> texts = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
            if (texts != null) texts.forEach((fr, en) -> ENGLISH.put(String.valueOf(fr), String.valueOf(en)));
        } catch (IOException | RuntimeException e) {
            main.getLogger().warning("en.yml : " + e);
        }
    }

    /** Texte dans la langue courante, {0}, {1}… remplacés par les arguments. */
    public static String t(String text, Object... args) {
        String result = english ? ENGLISH.getOrDefault(text, text) : text;
        for (int i = 0; i < args.length; i++) result = result.replace("{" + i + "}", String.valueOf(args[i]));
        return result;
    }

    public static boolean isEnglish() {
        return english;
    }

    /** Change de langue tout de suite et l'enregistre dans la configuration. */
    public static void setEnglish(boolean value) {
        english = value;
        plugin.getConfig().set("language", value ? "en" : "fr");
        plugin.saveConfig();
    }

    /** Vrai si {@code shown} est {@code text} dans l'une ou l'autre langue. */
    public static boolean is(String shown, String text) {
        return shown.equals(text) || shown.equals(ENGLISH.get(text));
    }
}
