// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A bucket emptied against a block; the liquid goes into the block beside it. */
public class PlayerBucketEmptyEvent extends PlayerEvent {
    private final Block clicked;
    private final Material bucket;

    public PlayerBucketEmptyEvent(Player player, Block clicked, Material bucket) {
        super(player);
        this.clicked = clicked;
        this.bucket = bucket;
    }

    public Block getBlockClicked() { return clicked; }
    public Material getBucket() { return bucket; }
}
