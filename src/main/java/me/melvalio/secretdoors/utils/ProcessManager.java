/*
 * Queues blocks for two kinds of background work and drains them off the main thread: removing
 * secret blocks, and hiding blocks from single players on their client only. After `initialise`,
 * `Processor` runs on the main thread every tick. Each run starts an async `Deleter` or
 * `ClientHider` when that queue has entries and no worker of that kind is draining it. The queues,
 * flags and task handles are static, so every `ProcessManager` instance shares them. `close` stops
 * the repeating task and cancels the most recently started workers.
 */
package me.melvalio.secretdoors.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.melvalio.secretdoors.SecretDoors;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class ProcessManager {

    /**
     * Holds the scheduler id from `initialise`, which `close` needs to cancel the repeating task;
     * it stays 0 until `initialise` runs.
     */
    private int task_id;

    /**
     * Used as both delay and period, so `Processor` first runs one tick after `initialise` and
     * then runs every tick.
     */
    private final int NB_TICKS = 1;

    private ArrayList<Block> to_remove = new ArrayList<Block>();

    private static class Processor implements Runnable {

        private static class Deleter implements Runnable {
            /**
             * The compare-and-set in `run` lets only one `Deleter` drain the queue at a time, even
             * if two get scheduled.
             */
            private static final AtomicBoolean DELETING = new AtomicBoolean(false);
            /**
             * Wrapped in a synchronized list because callers add to it while an async worker reads
             * and removes from it.
             */
            private static List<Block> to_remove = Collections.synchronizedList(new ArrayList<Block>());

            private static BukkitTask task;

            public void run() {
                // If another `Deleter` holds the flag, this run does nothing and the entries wait
                // for a later tick.
                if (DELETING.compareAndSet(false, true)) {

                    if (to_remove.size() > 0) {
                        // Loops until the list is empty, so blocks added during draining are
                        // handled in the same run.
                        while (to_remove.size() > 0) {
                            Block block = to_remove.get(0);
                            SecretDoors.getInstance().removeSecretBlock(block);
                            to_remove.remove(block);
                        }
                    }

                    // Clearing the flag lets `Processor` schedule the next `Deleter`.
                    DELETING.set(false);
                }
            }

            public static void setTask(BukkitTask t) {
                // Only the latest task is kept, so `cancelAll` reaches only that one.
                task = t;
            }

            public static BukkitTask getTask() {
                return task;
            }

            public static boolean isDeleting() {
                return DELETING.get();
            }

            public static List<Block> getBlocksToDelete() {
                return to_remove;
            }
            public static boolean canDelete() {
                return to_remove.size() > 0;
            }

            public static void add(Block block) {
                to_remove.add(block);
            }
        }

        private static class ClientHider implements Runnable {

            private static final AtomicBoolean IS_HIDING = new AtomicBoolean(false);
            private static List<Object[]> to_hide = Collections.synchronizedList(new ArrayList<Object[]>());

            private static BukkitTask task;

            public static boolean isHiding() {
                return IS_HIDING.get();
            }

            public void run() {
                if (IS_HIDING.compareAndSet(false, true)) {

                    while (to_hide.size() > 0) {

                        Object[] data = to_hide.get(0);

                        // Each entry is the two-element array built by `add`: the player at index
                        // 0 and the block at index 1.
                        Player player = (Player) data[0];
                        Block block = (Block) data[1];

                        // Shows air at the block's position to this one player only, passing on
                        // the block's data value; the world itself is unchanged.
                        player.sendBlockChange(block.getLocation(), Material.AIR, block.getData());
                        // Arrays compare by identity, so this removes exactly the entry just
                        // handled.
                        to_hide.remove(data);
                    }

                    IS_HIDING.set(false);
                }
            }


            public static boolean canHide() {
                return to_hide.size() > 0;
            }

            public static void add(Player player, Block block) {
                to_hide.add(new Object[]{player, block});
            }

            public static void setTask(BukkitTask t) {
                task = t;
            }
            public static BukkitTask getTask() {
                return task;
            }

        }

        public void run() {
            // Reading the flag here and setting it in `run` are separate steps. A second worker
            // may still be scheduled; the compare-and-set in `run` makes it return without work.
            if (!Deleter.isDeleting() && Deleter.canDelete())
                Deleter.setTask(SecretDoors.getInstance().getServer().getScheduler().runTaskAsynchronously(SecretDoors.getInstance(), new Deleter()));
            if (!ClientHider.isHiding() && ClientHider.canHide()) {
                ClientHider.setTask(SecretDoors.getInstance().getServer().getScheduler().runTaskAsynchronously(SecretDoors.getInstance(), new ClientHider()));
            }
        }

        public static void addBlockToRemove(Block block) {
            Deleter.add(block);
        }
        public static void addBlockToHide(Player player, Block block) {
           ClientHider.add(player, block);
        }

        /**
         * Either handle is null until its worker has been scheduled at least once.
         */
        public static void cancelAll() {
            if (Deleter.getTask() != null)
                Deleter.getTask().cancel();
            if (ClientHider.getTask() != null)
                ClientHider.getTask().cancel();
        }

    }

    public void addBlockToHide(Player player, Block block) {
        Processor.addBlockToHide(player, block);
    }

    public void initialise() {
        task_id = SecretDoors.getInstance().getServer().getScheduler().scheduleSyncRepeatingTask(SecretDoors.getInstance(), new Processor(), NB_TICKS, NB_TICKS);
    }

    public void close() {
        // Stops the tick loop first, so no new workers are started while the running ones are
        // cancelled.
        SecretDoors.getInstance().getServer().getScheduler().cancelTask(task_id);
        Processor.cancelAll();
    }

    public void addBlockToRemove(Block block) {
        Processor.addBlockToRemove(block);
    }

   

}
