// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** A player known to the server, online or not. */
public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();

    boolean isOnline();

    /** The connected player, or null when offline. */
    Player getPlayer();
}
