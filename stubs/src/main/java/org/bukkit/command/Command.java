// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.command;

import java.util.List;

/** A command declared by a plug-in: name, aliases, description and usage. */
public class Command {
    private final String name, description, usage;
    private final List<String> aliases;

    /**
     * There is no execute method here, unlike the server's abstract Command.
     */
    protected Command(String name, String description, String usage, List<String> aliases) {
        this.name = name;
        this.description = description;
        this.usage = usage;
        this.aliases = aliases;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getUsage() { return usage; }
    public List<String> getAliases() { return aliases; }
}
