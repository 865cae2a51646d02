// Stand-in for the Bukkit API: hands tasks from other threads to the server's main thread.
package org.bukkit.scheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    /**
     * Runs the task on the main thread at its next tick; the future gives its result or exception.
     */
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        tasks.add(future);
        return future;
    }

    /**
     * One tick of the server's main thread: waits up to the given time for a task, then runs every
     * task handed in.
     */
    public void tick(long millis) throws InterruptedException {
        for (Runnable task = tasks.poll(millis, TimeUnit.MILLISECONDS); task != null; task = tasks.poll()) {
            task.run();
        }
    }
}
