// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a plug-in's plugin.yml declares. */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) { this.yaml = yaml; }

    /**
     * A missing key gives the text "null" here, while the real class refuses to load a plugin.yml
     * that lacks a name, version or main.
     */
    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }
    public String getDescription() { return (String) yaml.get("description"); }

    /** Command name → its description, usage and aliases. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = yaml.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<>();
    }

    /** Permission name → its description and default (true, false, op, not op). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions() {
        Object permissions = yaml.get("permissions");
        return permissions instanceof Map ? (Map<String, Map<String, Object>>) permissions : new LinkedHashMap<>();
    }
}
