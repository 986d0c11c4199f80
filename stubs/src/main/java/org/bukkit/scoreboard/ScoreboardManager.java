// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scoreboard;

public class ScoreboardManager {
    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() { return main; }

    public Scoreboard getNewScoreboard() { return new Scoreboard(); }
}
