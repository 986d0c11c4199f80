// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event;

/** Stand-in: the cancelled flag shared by the cancellable events. */
public abstract class CancellableEvent extends Event implements Cancellable {
    private boolean cancelled;

    protected CancellableEvent() { }

    protected CancellableEvent(boolean async) { super(async); }

    @Override public boolean isCancelled() { return cancelled; }

    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
