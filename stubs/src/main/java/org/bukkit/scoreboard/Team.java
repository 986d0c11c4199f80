// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.ChatColor;

/** A scoreboard team: entries shown with its prefix, suffix and colour. */
public class Team {
    private final Scoreboard board;
    private final String name;
    private String prefix = "", suffix = "";
    private ChatColor color = ChatColor.RESET;
    private NameTagVisibility nameTags = NameTagVisibility.ALWAYS;
    private final Set<String> entries = new LinkedHashSet<>();

    Team(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
    }

    public String getName() { return name; }
    public String getPrefix() { return prefix; }
    /**
     * A null prefix or suffix is stored here, while the real Team rejects null with
     * IllegalArgumentException.
     */
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public ChatColor getColor() { return color; }
    public void setColor(ChatColor color) { this.color = color; }
    public NameTagVisibility getNameTagVisibility() { return nameTags; }
    public void setNameTagVisibility(NameTagVisibility visibility) { nameTags = visibility; }
    public Set<String> getEntries() { return new LinkedHashSet<>(entries); }

    /** An entry belongs to one team of a scoreboard at most: adding it here takes it from the other. */
    public void addEntry(String entry) {
        for (Team other : board.getTeams()) other.entries.remove(entry);
        entries.add(entry);
    }

}
