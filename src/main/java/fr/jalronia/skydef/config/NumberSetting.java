package fr.jalronia.skydef.config;

import fr.jalronia.skydef.Main;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Paramètre numérique (durée, distance, nombre…) stocké dans config.yml.
 * Déclaré une seule fois dans {@link Settings} et listé dans
 * {@code Settings.NUMBERS}.
 */
public class NumberSetting {

    private final String key;
    private final int defaultValue;

    public NumberSetting(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** Valeur courante lue dans la configuration. */
    public int get() {
        // Read on every call, so a value changed by set() applies at once. The default is returned
        // when the key is absent.
        return Main.getInstance().getConfig().getInt(key, defaultValue);
    }

    /** Enregistre une nouvelle valeur dans la configuration. */
    public void set(int value) {
        // Any int is stored as given, and the whole config file is saved on each call.
        Main.getInstance().getConfig().set(key, value);
        Main.getInstance().saveConfig();
    }

    /** Inscrit la valeur par défaut dans la configuration (fichier généré). */
    public void addDefault(FileConfiguration config) {
        config.addDefault(key, defaultValue);
    }

    public String getKey() {
        return key;
    }
}
