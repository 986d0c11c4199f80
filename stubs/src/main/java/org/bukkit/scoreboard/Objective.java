// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named list of scores, shown in a display slot. */
public class Objective {
    private final Scoreboard board;
    private final String name;
    private String displayName;
    private DisplaySlot slot;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    Objective(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
        this.displayName = name;
    }

    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public DisplaySlot getDisplaySlot() { return slot; }
    /**
     * Here two objectives may share a slot, and getObjective gives the first one, while in the
     * game setting a slot displaces the previous objective.
     */
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
    public Score getScore(String entry) { return new Score(this, entry); }
    public void unregister() { board.objectives.remove(name); }

    /** Stand-in: the entries by score, highest first. */
    public Map<String, Integer> getScores() {
        Map<String, Integer> sorted = new LinkedHashMap<>();
        scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }
}
