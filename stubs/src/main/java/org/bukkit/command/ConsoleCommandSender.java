// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

/** The server console: what it is sent is printed as "[console] text". */
public class ConsoleCommandSender implements CommandSender {
    @Override public void sendMessage(String message) { Bukkit.getServer().print("[console] " + ChatColor.stripColor(message)); }

    @Override public boolean isOp() { return true; }

    @Override public boolean hasPermission(String permission) { return true; }

    @Override public String getName() { return "CONSOLE"; }
}
