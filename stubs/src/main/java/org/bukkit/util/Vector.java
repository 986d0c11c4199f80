// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.util;

/** A direction and speed, in blocks per tick. */
public class Vector {
    private final double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The real Vector prints as x,y,z, unrounded.
     */
    @Override public String toString() { return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", x, y, z); }
}
