// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A player breaks a block: unless cancelled, it drops its items (when dropItems) and the experience. */
public class BlockBreakEvent extends BlockEvent {
    private final Player player;
    private boolean dropItems = true;
    private int exp;

    public BlockBreakEvent(Block block, Player player) {
        super(block);
        this.player = player;
    }

    public Player getPlayer() { return player; }
    public boolean isDropItems() { return dropItems; }
    public void setDropItems(boolean drop) { dropItems = drop; }
    public int getExpToDrop() { return exp; }
    public void setExpToDrop(int exp) { this.exp = exp; }
}
