// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player casts a fishing rod; cancelled, the hook is not thrown. */
public class PlayerFishEvent extends PlayerEvent {
    /**
     * No State here; Bukkit fires this at each fishing stage.
     */
    public PlayerFishEvent(Player player) { super(player); }
}
