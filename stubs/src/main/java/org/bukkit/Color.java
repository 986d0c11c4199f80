// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit;

/** An RGB colour. */
public final class Color {
    public static final Color WHITE = new Color(0xFFFFFF), RED = new Color(0xFF0000), AQUA = new Color(0x00FFFF);
    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    @Override public String toString() { return String.format("#%06X", rgb); }
}
