// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private String message;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int exp, String message) {
        super(player, drops, exp);
        this.message = message;
    }

    @Override public Player getEntity() { return (Player) entity; }
    public String getDeathMessage() { return message; }
    public void setDeathMessage(String message) { this.message = message; }
}
