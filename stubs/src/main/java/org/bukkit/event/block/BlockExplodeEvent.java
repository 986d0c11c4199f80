// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/** A block exploding; the listed blocks are destroyed. */
public class BlockExplodeEvent extends BlockEvent {
    private final List<Block> blocks;

    public BlockExplodeEvent(Block block, List<Block> blocks) {
        super(block);
        this.blocks = blocks;
    }

    public List<Block> blockList() { return blocks; }
}
