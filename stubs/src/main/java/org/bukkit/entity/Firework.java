// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

/** A launched firework rocket. */
public class Firework extends Projectile {
    private FireworkMeta meta = (FireworkMeta) new ItemStack(Material.FIREWORK_ROCKET).getItemMeta();

    /**
     * This stub never sets a shooter, but real rockets may report one.
     */
    public Firework(Location location) { super(EntityType.FIREWORK_ROCKET, location, null); }

    public FireworkMeta getFireworkMeta() { return (FireworkMeta) meta.clone(); }

    public void setFireworkMeta(FireworkMeta meta) { this.meta = (FireworkMeta) meta.clone(); }

    @Override public String toString() { return "FIREWORK " + meta.getEffects() + " power " + meta.getPower(); }
}
