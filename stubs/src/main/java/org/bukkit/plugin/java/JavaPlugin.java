// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Base class of a plug-in's main class: data folder, config.yml, logger and declared commands. */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader loader;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** Stand-in: called by the server's loader before onEnable. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader loader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) {
                String level = record.getLevel().intValue() > Level.INFO.intValue() ? record.getLevel() + ": " : "";
                server.print("[console] [" + description.getName() + "] " + level + record.getMessage());
            }

            @Override public void flush() { }

            @Override public void close() { }
        });
    }

    public void onLoad() { }

    public void onEnable() { }

    public void onDisable() { }

    /** Stand-in: set by the server around onEnable and onDisable. */
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override public boolean isEnabled() { return enabled; }
    @Override public String getName() { return description.getName(); }
    @Override public PluginDescriptionFile getDescription() { return description; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public Logger getLogger() { return logger; }
    public Server getServer() { return server; }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Unlike the real class, no defaults are taken from a config.yml packed in the jar, so
     * getConfig lacks keys that only the packed file has.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    /** A file packed in the plug-in's jar, or null. */
    public InputStream getResource(String name) { return loader.getResourceAsStream(name); }

    /** The command declared under that name in plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        // Only the plain name is looked up here, while the real class also tries the name prefixed
        // with this plug-in's lowercase name and a colon.
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }
}
