// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/** One block position of a world; its type is read from and written to the world. */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Material getType() { return world.typeAt(x, y, z); }

    /**
     * Only records the type. No physics update follows, unlike the server's setType(Material),
     * which applies physics by default.
     */
    public void setType(Material type) { world.setTypeAt(x, y, z, type); }

    public Location getLocation() { return new Location(world, x, y, z); }

    /** Breaks the block, dropping what the game drops for it (the stand-in ignores the tool). */
    public boolean breakNaturally(ItemStack tool) {
        Material type = getType();
        if (type == Material.AIR) return false;
        setType(Material.AIR);
        Material drop = drop(type);
        if (drop != null) world.dropItemNaturally(getLocation().add(0.5, 0.5, 0.5), new ItemStack(drop));
        return true;
    }

    /** Stand-in: the item the game drops for a block type (one of it), null for none. */
    public static Material drop(Material type) {
        return switch (type.name().replace("DEEPSLATE_", "")) {
            case "IRON_ORE" -> Material.RAW_IRON;
            case "GOLD_ORE" -> Material.RAW_GOLD;
            case "COPPER_ORE" -> Material.RAW_COPPER;
            case "COAL_ORE" -> Material.COAL;
            case "DIAMOND_ORE" -> Material.DIAMOND;
            case "EMERALD_ORE" -> Material.EMERALD;
            case "LAPIS_ORE" -> Material.LAPIS_LAZULI;
            case "REDSTONE_ORE" -> Material.REDSTONE;
            case "NETHER_QUARTZ_ORE" -> Material.QUARTZ;
            case "NETHER_GOLD_ORE" -> Material.GOLD_NUGGET;
            case "STONE" -> Material.COBBLESTONE;
            case "GRASS_BLOCK" -> Material.DIRT;
            default -> type.name().endsWith("_LEAVES") || type == Material.GLASS ? null : type;
        };
    }

    /** Stand-in: the experience the game gives for breaking a block type (the middle of its range). */
    public static int exp(Material type) {
        return switch (type.name().replace("DEEPSLATE_", "")) {
            case "COAL_ORE", "NETHER_GOLD_ORE" -> 1;
            case "LAPIS_ORE", "REDSTONE_ORE", "NETHER_QUARTZ_ORE" -> 3;
            case "DIAMOND_ORE", "EMERALD_ORE" -> 5;
            default -> 0;
        };
    }

    public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ()); }

    @Override public boolean equals(Object o) { return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z; }

    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }

    @Override public String toString() { return getType() + " at " + x + " " + y + " " + z; }
}
