// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.command;

/** A player or the console. */
public interface CommandSender {
    void sendMessage(String message);

    boolean isOp();

    boolean hasPermission(String permission);

    String getName();
}
