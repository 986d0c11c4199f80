// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.inventory;

/** What owns an inventory (a player, a plug-in's menu…). */
public interface InventoryHolder {
    Inventory getInventory();
}
