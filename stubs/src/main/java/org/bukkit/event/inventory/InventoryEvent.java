// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.inventory;

import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** An event about an open inventory view. */
public abstract class InventoryEvent extends CancellableEvent {
    private final InventoryView view;

    protected InventoryEvent(InventoryView view) { this.view = view; }

    public InventoryView getView() { return view; }

    /** The top inventory. */
    public Inventory getInventory() { return view.getTopInventory(); }
}
