// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;

/** A furnace starts smelting an item, over a cook time in ticks. */
public class FurnaceStartSmeltEvent extends BlockEvent {
    private int totalCookTime;

    public FurnaceStartSmeltEvent(Block furnace, int totalCookTime) {
        super(furnace);
        this.totalCookTime = totalCookTime;
    }

    public int getTotalCookTime() { return totalCookTime; }
    public void setTotalCookTime(int ticks) { totalCookTime = ticks; }
}
