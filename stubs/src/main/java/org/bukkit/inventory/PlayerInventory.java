// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/** 36 storage slots (0-8 the hotbar), then boots, leggings, chestplate, helmet, then the off hand. */
public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory(HumanEntity owner) { super(owner, InventoryType.PLAYER, 41, "Inventory"); }

    @Override protected int storageSize() { return 36; }

    public ItemStack[] getStorageContents() { return Arrays.copyOf(contents, 36); }

    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(contents, 36, 40); }

    public void setArmorContents(ItemStack[] armor) {
        for (int i = 0; i < 4; i++) setItem(36 + i, armor != null && i < armor.length ? armor[i] : null);
    }

    public int getHeldItemSlot() { return held; }

    /**
     * No range check here; Bukkit throws unless the slot is 0 to 8.
     */
    public void setHeldItemSlot(int slot) { held = slot; }

    public ItemStack getItemInMainHand() { return contents[held] == null ? new ItemStack(org.bukkit.Material.AIR, 0) : contents[held]; }

    public void setItemInMainHand(ItemStack item) { setItem(held, item); }

    @Deprecated
    public ItemStack getItemInHand() { return getItemInMainHand(); }
}
