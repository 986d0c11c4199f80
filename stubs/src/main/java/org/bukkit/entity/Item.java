// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** An item lying in the world. */
public class Item extends Entity {
    private final ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(EntityType.ITEM, null, location);
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() { return stack.clone(); }

    @Override public String toString() { return stack + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ(); }
}
