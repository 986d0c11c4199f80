// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/** A liquid flowing from one block into the next. */
public class BlockFromToEvent extends BlockEvent {
    private final Block to;

    public BlockFromToEvent(Block from, Block to) {
        super(from);
        this.to = to;
    }

    public Block getToBlock() { return to; }
}
