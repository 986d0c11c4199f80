// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scoreboard;

public enum NameTagVisibility { ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM }
