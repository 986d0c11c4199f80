// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR, PLAYER_LIST, BELOW_NAME }
