// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

/** An event about one block. */
public abstract class BlockEvent extends CancellableEvent {
    private final Block block;

    protected BlockEvent(Block block) { this.block = block; }

    public Block getBlock() { return block; }
}
