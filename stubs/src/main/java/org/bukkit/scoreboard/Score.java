// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scoreboard;

/** The score of one entry on one objective. */
public class Score {
    private final Objective objective;
    private final String entry;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public int getScore() { return objective.scores.getOrDefault(entry, 0); }

    /**
     * This still works after its objective is unregistered, unlike the real Score, which then
     * throws IllegalStateException.
     */
    public void setScore(int score) { objective.scores.put(entry, score); }
}
