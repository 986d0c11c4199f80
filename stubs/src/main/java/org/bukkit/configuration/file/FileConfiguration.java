// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values under dotted paths ("timers.pvp"), each dot a section, with defaults beside them. With
 * copyDefaults on, a save writes the defaults that have no value yet.
 */
public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }

        public boolean copyDefaults() { return copyDefaults; }
    }

    public Options options() { return options; }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> map, String path) {
        String[] parts = path.split("\\.");
        Object node = map;
        for (String part : parts) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(part);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> map, String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], value);
    }

    /**
     * Defaults are kept flat under the whole dotted path, so only that exact path sees them. Here,
     * get of a parent path such as "timers" gives null, where the server's default sections would
     * give the section.
     */
    public void addDefault(String path, Object value) { defaults.put(path, value); }

    /**
     * A path that names a section gives a plain Map here, where the server gives a
     * ConfigurationSection.
     */
    public Object get(String path) {
        Object value = find(root, path);
        return value != null ? value : defaults.get(path);
    }

    public Object get(String path, Object def) {
        Object value = find(root, path);
        return value != null ? value : def;
    }

    public boolean contains(String path) { return get(path) != null; }

    /** A null value removes the path (and everything under it). */
    public void set(String path, Object value) { put(root, path, value); }

    public String getString(String path) { return getString(path, defaults.get(path) instanceof String s ? s : null); }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null || value instanceof Map ? def : value.toString();
    }

    public int getInt(String path) { return getInt(path, defaults.get(path) instanceof Number n ? n.intValue() : 0); }

    public int getInt(String path, int def) { return get(path, def) instanceof Number n ? n.intValue() : def; }

    public double getDouble(String path) { return getDouble(path, defaults.get(path) instanceof Number n ? n.doubleValue() : 0); }

    public double getDouble(String path, double def) { return get(path, def) instanceof Number n ? n.doubleValue() : def; }

    public boolean getBoolean(String path) { return getBoolean(path, defaults.get(path) instanceof Boolean b && b); }

    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }

    public List<?> getList(String path) { return get(path) instanceof List<?> l ? l : null; }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            for (Map.Entry<String, Object> e : defaults.entrySet()) if (find(root, e.getKey()) == null) set(e.getKey(), e.getValue());
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException { loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8)); }
}
