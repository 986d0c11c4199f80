// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration kept as YAML (through SnakeYAML). Item stacks are kept as maps marked with their type. */
public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==", ITEM_TYPE = "org.bukkit.inventory.ItemStack";

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.load(file);
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    @Override public String saveToString() {
        Object out = write(root);
        return ((Map<?, ?>) out).isEmpty() ? "" : yaml().dump(out);
    }

    @Override @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object loaded = yaml().load(contents);
        // YAML whose top level is not a map gives an empty configuration here; the server throws
        // InvalidConfigurationException.
        root = loaded instanceof Map ? (Map<String, Object>) read(loaded) : new LinkedHashMap<>();
    }

    private static Object write(Object value) {
        // Only ItemStack gets the type marker here; the server does this for every
        // ConfigurationSerializable type, such as locations and vectors.
        if (value instanceof ItemStack item) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(TYPE_KEY, ITEM_TYPE);
            map.putAll(item.serialize());
            return map;
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(String.valueOf(k), write(v)));
            return copy;
        }
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            for (Object o : list) copy.add(write(o));
            return copy;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object read(Object value) {
        if (value instanceof Map<?, ?> map) {
            if (ITEM_TYPE.equals(map.get(TYPE_KEY))) return ItemStack.deserialize((Map<String, Object>) map);
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(String.valueOf(k), read(v)));
            return copy;
        }
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            for (Object o : list) copy.add(read(o));
            return copy;
        }
        return value;
    }
}
