// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * What a player has open: the top inventory over their own. Raw slots count the top inventory
 * first, then the player's slots 9 to 35, then the hotbar; with nothing open the top is the
 * crafting grid (0 to 4) followed by the armour (5 helmet to 8 boots).
 */
public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return player.getInventory(); }
    public HumanEntity getPlayer() { return player; }
    public String getTitle() { return top.getTitle(); }

    private int topSlots() { return top.getType() == InventoryType.CRAFTING ? 9 : top.getSize(); }

    /** The inventory a raw slot falls in, or null outside both. */
    public Inventory getInventory(int rawSlot) {
        // Raw slot 45, the off hand in Bukkit's own-inventory view, is outside here and gives
        // null.
        if (rawSlot < 0 || rawSlot >= topSlots() + 36) return null;
        return rawSlot < top.getSize() ? top : getBottomInventory();
    }

    /** The slot index inside that inventory. */
    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) return rawSlot;
        if (rawSlot < topSlots()) return 39 - (rawSlot - 5);
        int local = rawSlot - topSlots();
        return local < 27 ? local + 9 : local - 27;
    }
}
