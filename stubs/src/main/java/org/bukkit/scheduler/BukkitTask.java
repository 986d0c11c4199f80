// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A scheduled task: runs at its tick, then every period ticks when it repeats. */
public class BukkitTask {
    /**
     * The id is never exposed here, while the real task returns it from getTaskId.
     */
    private final int id;
    private final Plugin owner;
    final Runnable task;
    long nextTick;
    final long period;
    private boolean cancelled;

    BukkitTask(int id, Plugin owner, Runnable task, long nextTick, long period) {
        this.id = id;
        this.owner = owner;
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public Plugin getOwner() { return owner; }
    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelled = true; }
}
