// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** A task that can schedule and cancel itself. */
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTask(Plugin plugin) { return runTaskLater(plugin, 0); }

    /**
     * Scheduling again replaces the task here, while the real class throws IllegalStateException
     * instead.
     */
    public BukkitTask runTaskLater(Plugin plugin, long delay) { return task = Bukkit.getScheduler().schedule(plugin, this, delay, -1); }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = Bukkit.getScheduler().schedule(plugin, this, delay, Math.max(1, period));
    }

    public void cancel() { if (task != null) task.cancel(); }

    public boolean isCancelled() { return task != null && task.isCancelled(); }
}
