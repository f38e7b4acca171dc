// Stand-in for Paper's API: a repeating task, run by BukkitScheduler when its tick comes.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable task;
    private final long period;
    private long nextTick;
    boolean cancelled;

    BukkitTask(Runnable task, long nextTick, long period) {
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    void runIfDue(long tick) {
        if (!cancelled && tick >= nextTick) {
            nextTick = tick + period;
            task.run();
        }
    }
}
