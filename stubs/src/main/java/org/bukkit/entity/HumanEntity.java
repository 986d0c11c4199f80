// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player-like entity: name, inventory, game mode, open inventory and cursor item. */
public class HumanEntity extends LivingEntity implements InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory crafting = new Inventory(this, InventoryType.CRAFTING, 5, "Crafting");
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView view;
    private ItemStack cursor;

    public HumanEntity(EntityType type, String name, UUID uuid, Location location) {
        super(type, uuid, location);
        this.name = name;
    }

    public String getName() { return name; }

    @Override public PlayerInventory getInventory() { return inventory; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { gameMode = mode; }

    /** The open view; the player's own crafting view when no inventory is open. */
    public InventoryView getOpenInventory() { return view != null ? view : new InventoryView(crafting, this); }

    /** Stand-in: whether an inventory other than the player's own is open. */
    public boolean hasInventoryOpen() { return view != null; }

    /** Opens the inventory, closing the one open before; an InventoryOpenEvent may refuse it. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView opened = new InventoryView(top, this);
        InventoryOpenEvent event = new InventoryOpenEvent(opened);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        view = opened;
        return view;
    }

    /** Closes the open inventory (InventoryCloseEvent); the cursor item goes back to the inventory. */
    public void closeInventory() {
        if (view == null) return;
        InventoryView closing = view;
        view = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        if (cursor != null) inventory.addItem(cursor);
        cursor = null;
    }

    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(org.bukkit.Material.AIR, 0) : cursor; }

    public void setItemOnCursor(ItemStack item) { cursor = item == null || item.getType() == org.bukkit.Material.AIR ? null : item; }
}
