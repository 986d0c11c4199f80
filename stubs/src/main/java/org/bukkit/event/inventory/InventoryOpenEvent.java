// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent {
    public InventoryOpenEvent(InventoryView view) { super(view); }

    public HumanEntity getPlayer() { return getView().getPlayer(); }
}
