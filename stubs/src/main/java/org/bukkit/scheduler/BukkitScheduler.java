// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the server's ticks (20 per second). A delay of 0 means the next tick. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;
    private int nextId = 1;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 0); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    /**
     * A null or disabled plug-in is accepted here, whereas the real scheduler rejects both with an
     * exception before scheduling.
     */
    BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(nextId++, plugin, task, tick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks) if (t.getOwner() == plugin) t.cancel();
    }

    /** Stand-in: one server tick; the due tasks run in the order they were scheduled. */
    public void tick() {
        tick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.isCancelled() || t.nextTick > tick) continue;
            if (t.period > 0) t.nextTick += t.period;
            else t.cancel();
            t.task.run();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

}
