// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Fewer than Bukkit, which also has MIDDLE, DOUBLE_CLICK and CREATIVE.
     */
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, NUMBER_KEY, DROP;

    public boolean isRightClick() { return this == RIGHT || this == SHIFT_RIGHT; }

    public boolean isLeftClick() { return this == LEFT || this == SHIFT_LEFT; }

    public boolean isShiftClick() { return this == SHIFT_LEFT || this == SHIFT_RIGHT; }
}
