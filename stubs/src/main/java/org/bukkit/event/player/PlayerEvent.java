// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/** An event about one player. Those of them that the game cannot cancel ignore the flag. */
public abstract class PlayerEvent extends CancellableEvent {
    private final Player player;

    protected PlayerEvent(Player player) { this(player, false); }

    protected PlayerEvent(Player player, boolean async) {
        super(async);
        this.player = player;
    }

    public Player getPlayer() { return player; }
}
