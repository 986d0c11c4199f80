// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of the open view. */
public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot, hotbarKey;
    private final ClickType click;

    /**
     * Unlike the server event, this one carries no slot type or inventory action, so it has no
     * getSlotType or getAction.
     */
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, int hotbarKey) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
        this.hotbarKey = hotbarKey;
    }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }
    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return getView().convertSlot(rawSlot); }
    public ClickType getClick() { return click; }
    public boolean isRightClick() { return click.isRightClick(); }
    public boolean isLeftClick() { return click.isLeftClick(); }
    public boolean isShiftClick() { return click.isShiftClick(); }

    /** The hotbar key pressed (0-8) for a NUMBER_KEY click, -1 otherwise. */
    public int getHotbarButton() { return hotbarKey; }

    public ItemStack getCurrentItem() {
        Inventory inv = getClickedInventory();
        return inv == null ? null : inv.getItem(getSlot());
    }

    public void setCurrentItem(ItemStack item) {
        Inventory inv = getClickedInventory();
        if (inv != null) inv.setItem(getSlot(), item);
    }

    public ItemStack getCursor() { return getWhoClicked().getItemOnCursor(); }
}
