// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
