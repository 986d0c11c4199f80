// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit;

/** A square border; a timed resize moves the size a little every tick until it reaches its target. */
public class WorldBorder {
    private final World world;
    private double centerX, centerZ, size = 60_000_000, damage = 0.2;
    private double target;
    private long ticksLeft;

    WorldBorder(World world) { this.world = world; }

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public double getSize() { return size; }

    /** Sets the size at once, ending any resize in progress. */
    public void setSize(double size) {
        this.size = size;
        ticksLeft = 0;
    }

    /** Moves the size to the target over the given seconds. */
    public void setSize(double size, long seconds) {
        if (seconds <= 0) {
            setSize(size);
            return;
        }
        target = size;
        ticksLeft = seconds * 20;
    }

    /**
     * The amount is only stored and shown. Nothing here harms entities beyond the border, unlike
     * the server.
     */
    public void setDamageAmount(double damage) { this.damage = damage; }

    /** Seconds left of the resize in progress, 0 when none. */
    public long getRemainingSeconds() { return (ticksLeft + 19) / 20; }

    void tick() {
        if (ticksLeft <= 0) return;
        size += (target - size) / ticksLeft;
        ticksLeft--;
    }

    @Override public String toString() {
        return String.format(java.util.Locale.ROOT, "centre %.1f %.1f, size %.1f%s, damage %.1f", centerX, centerZ, size,
                ticksLeft > 0 ? String.format(java.util.Locale.ROOT, " -> %.1f in %ds", target, getRemainingSeconds()) : "", damage);
    }
}
