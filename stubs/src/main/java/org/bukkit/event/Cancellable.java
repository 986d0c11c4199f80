// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
