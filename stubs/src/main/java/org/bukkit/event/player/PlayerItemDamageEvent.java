// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** An item of the player loses durability; cancelled, it loses none. */
public class PlayerItemDamageEvent extends PlayerEvent {
    private final ItemStack item;
    /**
     * Fixed here; Bukkit lets a listener change it with setDamage.
     */
    private final int damage;

    public PlayerItemDamageEvent(Player player, ItemStack item, int damage) {
        super(player);
        this.item = item;
        this.damage = damage;
    }

    public ItemStack getItem() { return item; }
    public int getDamage() { return damage; }
}
