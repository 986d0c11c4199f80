// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/** A click that takes the result of a crafting grid; the current item is that result. */
public class CraftItemEvent extends InventoryClickEvent {
    /**
     * The click is fixed to LEFT here; Bukkit's event carries the real click.
     */
    public CraftItemEvent(InventoryView view, int resultSlot) { super(view, resultSlot, ClickType.LEFT, -1); }
}
