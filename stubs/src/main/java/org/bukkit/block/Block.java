// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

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

    public void setType(Material type) { world.setTypeAt(x, y, z, type); }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ()); }

    @Override public boolean equals(Object o) { return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z; }

    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }

    @Override public String toString() { return getType() + " at " + x + " " + y + " " + z; }
}
