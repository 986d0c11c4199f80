// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** A stack of items: type, amount, legacy data value and meta. */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }

    public int getMaxStackSize() {
        // Guessed from the name; Bukkit reads the material's own limit, so snowballs give 64 here
        // but 16 there, and ENCHANTED_BOOK gives 64 here but 1 there.
        String n = type.name();
        if (n.endsWith("_SWORD") || n.endsWith("_PICKAXE") || n.endsWith("_AXE") || n.endsWith("_SHOVEL") || n.endsWith("_HOE")
                || n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE") || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS")
                || n.endsWith("POTION") || n.endsWith("BUCKET") && type != Material.BUCKET || n.equals("BOW")
                || n.equals("FISHING_ROD") || n.equals("SHIELD") || n.endsWith("_BOOK") && type != Material.ENCHANTED_BOOK) return 1;
        if (n.equals("ENDER_PEARL") || n.endsWith("_BANNER") || n.equals("BUCKET")) return 16;
        return 64;
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    /** A copy of the meta, of the kind that matches the type. */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        // Only heads and rockets get a special kind here; Bukkit has kinds for many more types,
        // such as potions.
        return switch (type) {
            case PLAYER_HEAD -> new SkullMeta();
            case FIREWORK_ROCKET -> new FireworkMeta();
            default -> type == Material.AIR ? null : new ItemMeta();
        };
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true here; Bukkit returns false when the meta cannot apply to the type.
        return true;
    }

    /** Same item apart from the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && other.durability == durability && hasItemMeta() == other.hasItemMeta()
                && (!hasItemMeta() || meta.equals(other.meta));
    }

    @Override public boolean equals(Object o) { return o instanceof ItemStack s && isSimilar(s) && s.amount == amount; }

    @Override public int hashCode() { return type.hashCode() * 31 + amount; }

    @Override public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stand-in: the stack as the map YAML keeps (type, amount, meta). */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) map.put("amount", amount);
        if (durability != 0) map.put("damage", durability);
        if (hasItemMeta()) map.put("meta", meta.serialize());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")),
                map.get("amount") instanceof Number n ? n.intValue() : 1,
                map.get("damage") instanceof Number d ? d.shortValue() : (short) 0);
        if (map.get("meta") instanceof Map<?, ?> m) {
            ItemMeta meta = stack.getItemMeta();
            meta.deserialize((Map<String, Object>) m);
            stack.setItemMeta(meta);
        }
        return stack;
    }

    @Override public String toString() { return type + " x" + amount; }
}
