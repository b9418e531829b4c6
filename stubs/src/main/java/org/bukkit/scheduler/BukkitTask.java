// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.scheduler;

import java.util.concurrent.Future;

public class BukkitTask {

    private final Future<?> future;

    BukkitTask(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(true);
    }
}
