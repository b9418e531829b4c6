// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs repeating tasks on the server's ticks, and async tasks on other threads. A tick runs the
 * due tasks, then waits for the async tasks started so far to end.
 */
public class BukkitScheduler {

    private static class Task {
        final int id;
        final Runnable runnable;
        final long period;
        long next;

        Task(int id, Runnable runnable, long next, long period) {
            this.id = id;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private final List<Future<?>> running = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });
    private long current_tick = 0;
    private int last_id = 0;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(++last_id, task, current_tick + delay, period));
        return last_id;
    }

    public void cancelTask(int id) {
        tasks.removeIf(task -> task.id == id);
    }

    public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        Future<?> future = executor.submit(task);
        running.add(future);
        return new BukkitTask(future);
    }

    public void tick() {
        current_tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (tasks.contains(task) && task.next <= current_tick) {
                task.next += task.period;
                task.runnable.run();
            }
        }
        for (Future<?> future : running) {
            try {
                future.get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            } catch (InterruptedException | CancellationException e) {
                // A cancelled task has ended too.
            }
        }
        running.clear();
    }
}
