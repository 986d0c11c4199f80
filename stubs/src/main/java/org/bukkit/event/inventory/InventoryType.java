// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), DISPENSER(9), DROPPER(9), HOPPER(5), FURNACE(3), WORKBENCH(10), CRAFTING(5), PLAYER(41);

    private final int size;

    InventoryType(int size) { this.size = size; }

    public int getDefaultSize() { return size; }
}
