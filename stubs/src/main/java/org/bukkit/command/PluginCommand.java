// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/** A command of a plug-in, with the executor and completer it set. */
public class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String description, String usage, List<String> aliases, Plugin plugin) {
        super(name, description, usage, aliases);
        this.plugin = plugin;
    }

    public Plugin getPlugin() { return plugin; }
    /**
     * Null until setExecutor is called; the server's PluginCommand starts with its owning plug-in
     * as the executor.
     */
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public TabCompleter getTabCompleter() { return completer; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
