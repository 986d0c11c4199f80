// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/** An entity (TNT, creeper…) exploding; the listed blocks are destroyed. */
public class EntityExplodeEvent extends EntityEvent {
    private final Location location;
    private final List<Block> blocks;

    public EntityExplodeEvent(Entity what, Location location, List<Block> blocks) {
        super(what);
        this.location = location;
        this.blocks = blocks;
    }

    public Location getLocation() { return location; }

    public List<Block> blockList() { return blocks; }
}
