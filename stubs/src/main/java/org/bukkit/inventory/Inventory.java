// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** A fixed number of item slots. */
public class Inventory {
    protected final ItemStack[] contents;
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return contents.length; }
    public InventoryHolder getHolder() { return holder; }
    public InventoryType getType() { return type; }

    /** Stand-in: the title shown when this inventory is opened. */
    public String getTitle() { return title; }

    public ItemStack getItem(int slot) { return contents[slot]; }

    public void setItem(int slot, ItemStack item) { contents[slot] = item == null || item.getType() == Material.AIR ? null : item.clone(); }

    public ItemStack[] getContents() { return contents.clone(); }

    public void clear() { java.util.Arrays.fill(contents, null); }

    /** Slots that addItem may fill, in order. */
    protected int storageSize() { return contents.length; }

    /** Adds to similar stacks first, then to empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            for (int s = 0; s < storageSize() && item.getAmount() > 0; s++) {
                ItemStack there = contents[s];
                if (there == null || !there.isSimilar(item)) continue;
                int moved = Math.min(item.getAmount(), item.getMaxStackSize() - there.getAmount());
                if (moved <= 0) continue;
                there.setAmount(there.getAmount() + moved);
                item.setAmount(item.getAmount() - moved);
            }
            for (int s = 0; s < storageSize() && item.getAmount() > 0; s++) {
                if (contents[s] != null) continue;
                ItemStack part = item.clone();
                // Splits at the item's own limit; Bukkit splits new stacks at the inventory's
                // maximum, which may exceed it.
                part.setAmount(Math.min(item.getAmount(), item.getMaxStackSize()));
                contents[s] = part;
                item.setAmount(item.getAmount() - part.getAmount());
            }
            if (item.getAmount() > 0) left.put(i, item);
        }
        return left;
    }

    /**
     * A null type gives false here; Bukkit throws on a null material.
     */
    public boolean contains(Material type) {
        for (ItemStack item : contents) if (item != null && item.getType() == type) return true;
        return false;
    }
}
