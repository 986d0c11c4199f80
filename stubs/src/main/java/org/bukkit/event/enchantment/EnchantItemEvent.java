// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/** An enchanting table enchants an item; the enchantments left in the map are applied. */
public class EnchantItemEvent extends CancellableEvent {
    private final Player enchanter;
    private final Map<Enchantment, Integer> enchants;

    public EnchantItemEvent(Player enchanter, Map<Enchantment, Integer> enchants) {
        this.enchanter = enchanter;
        this.enchants = enchants;
    }

    public Player getEnchanter() { return enchanter; }
    public Map<Enchantment, Integer> getEnchantsToAdd() { return enchants; }
}
