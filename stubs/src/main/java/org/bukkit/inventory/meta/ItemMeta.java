// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/** Display name, lore, enchantments and flags of an item. */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelLimit) {
        // Checks only the upper limit; Bukkit also refuses a level below the enchantment's start
        // level.
        if (!ignoreLevelLimit && level > enchantment.getMaxLevel()) return false;
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    public boolean hasEnchants() { return !enchants.isEmpty(); }
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }
    public void addItemFlags(ItemFlag... flags) { this.flags.addAll(List.of(flags)); }

    /** True when nothing is set. */
    public boolean isEmpty() { return equals(blank()); }

    /** A meta of the same kind with nothing set. */
    protected ItemMeta blank() { return new ItemMeta(); }

    /** Stand-in: the meta as the map YAML keeps. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<>();
            enchants.forEach((k, v) -> e.put(k.getName(), v));
            map.put("enchants", e);
        }
        if (!flags.isEmpty()) map.put("ItemFlags", flags.stream().map(Enum::name).toList());
        return map;
    }

    /** Stand-in: reads back what serialize wrote. */
    @SuppressWarnings("unchecked")
    public void deserialize(Map<String, Object> map) {
        displayName = (String) map.get("display-name");
        if (map.get("lore") instanceof List<?> l) lore = new ArrayList<>((List<String>) l);
        if (map.get("enchants") instanceof Map<?, ?> e) e.forEach((k, v) -> enchants.put(Enchantment.getByName((String) k), ((Number) v).intValue()));
        if (map.get("ItemFlags") instanceof List<?> f) f.forEach(n -> flags.add(ItemFlag.valueOf((String) n)));
    }

    @Override public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public boolean equals(Object o) {
        return o instanceof ItemMeta m && m.getClass() == getClass() && serialize().equals(m.serialize());
    }

    @Override public int hashCode() { return serialize().hashCode(); }
}
