// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event;

/** Something that happened on the server, passed to the listeners. */
public abstract class Event {
    private final boolean async;

    protected Event() { this(false); }

    protected Event(boolean async) { this.async = async; }

    /**
     * Unlike Bukkit, these events declare no HandlerList or getHandlers.
     */
    public boolean isAsynchronous() { return async; }

    public String getEventName() { return getClass().getSimpleName(); }
}
