// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event;

/** A class whose @EventHandler methods receive events. */
public interface Listener {
}
