// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/** A piston moving the listed blocks one step in its direction. */
public abstract class BlockPistonEvent extends BlockEvent {
    private final List<Block> blocks;
    private final BlockFace direction;

    protected BlockPistonEvent(Block piston, List<Block> blocks, BlockFace direction) {
        super(piston);
        this.blocks = blocks;
        this.direction = direction;
    }

    public List<Block> getBlocks() { return blocks; }

    public BlockFace getDirection() { return direction; }
}
