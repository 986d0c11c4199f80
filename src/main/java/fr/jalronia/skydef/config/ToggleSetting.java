package fr.jalronia.skydef.config;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Régle bistable (activée / désactivée) stockée dans config.yml.
 * Décrite une seule fois dans {@link Settings}.
 */
public class ToggleSetting {

    private final String key;
    private final boolean defaultValue;
    private final String name;
    private final String[] description;
    private final String icon;

    /**
     * description is varargs. Passing no lines gives an empty array, and getDescription then
     * returns an empty array too.
     */
    public ToggleSetting(String key, boolean defaultValue, String icon, String name, String... description) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.icon = icon;
        this.name = name;
        this.description = description;
    }

    /** Vrai si la régle est activée dans la configuration. */
    public boolean get() {
        return Main.getInstance().getConfig().getBoolean(key, defaultValue);
    }

    /** Enregistre une nouvelle valeur dans la configuration. */
    public void set(boolean value) {
        Main.getInstance().getConfig().set(key, value);
        Main.getInstance().saveConfig();
    }

    /** Inverse la valeur et la renvoie. */
    public boolean toggle() {
        // Reads, then writes the opposite value, so two calls in a row restore the original. Each
        // call saves the file.
        boolean value = !get();
        set(value);
        return value;
    }

    /** Inscrit la valeur par défaut dans la configuration (fichier généré). */
    public void addDefault(FileConfiguration config) {
        config.addDefault(key, defaultValue);
    }

    public String getKey() {
        return key;
    }

    /** Nom affiché (traduit dans la langue du serveur). */
    public String getName() {
        return Lang.t(name);
    }

    /** Description affichée (lignes traduites dans la langue du serveur). */
    public String[] getDescription() {
        // A fresh array is built and translated on every call, so callers may change it without
        // touching the stored lines.
        String[] lines = new String[description.length];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = Lang.t(description[i]);
        }
        return lines;
    }

    public String getIcon() {
        return icon;
    }
}
