// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/** A loaded plug-in. */
public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    Logger getLogger();

    boolean isEnabled();
}
