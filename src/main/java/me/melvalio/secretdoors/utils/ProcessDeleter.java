/*
 * Queues blocks and, every 100 ticks on the server's main thread, hands each queued block to the
 * plugin's removeSecretBlock, emptying the queue. addBlockToRemove and the repeating task share
 * one list; initialise starts the task and close cancels it by its stored id.
 */
package me.melvalio.secretdoors.utils;

import java.util.ArrayList;

import me.melvalio.secretdoors.SecretDoors;

import org.bukkit.block.Block;

public class ProcessDeleter {

    private static class Deleter implements Runnable {
        private ProcessDeleter manager;

        /**
         * Static, so shared by every Deleter; a run that finds it set does nothing.
         */
        private static boolean DELETING = false;

        Deleter(ProcessDeleter obj) {
            manager = obj;
        }

        @Override
        public void run() {
            if (!Deleter.DELETING) {
                Deleter.DELETING = true;
                ArrayList<Block> blocks = manager.getBlocksToDelete();
                if (blocks.size() > 0) {
                    while (blocks.size() > 0) {
                        Block block = blocks.get(0);
                        SecretDoors.getInstance().removeSecretBlock(block);
                        // Removes the first equal entry, the one just handled, so a duplicate
                        // block is passed on once per copy.
                        blocks.remove(block);
                    }
                }
                Deleter.DELETING = false;
            }
        }
    }
    private int task_id;
    private SecretDoors plugin;

    private final int NB_TICKS = 100; //5 sec up

    private ArrayList<Block> to_remove = new ArrayList<Block>();

    public ProcessDeleter(SecretDoors plugin) {
        this.plugin = plugin;
    }

    public void initialise() {
        // First run comes after a 100-tick delay.
        task_id = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Deleter(this), NB_TICKS, NB_TICKS);
    }

    public void close() {
        plugin.getServer().getScheduler().cancelTask(task_id);
    }

    /**
     * Returns the live list; the task empties it in place.
     */
    public ArrayList<Block> getBlocksToDelete() {
        return to_remove;
    }

    public void addBlockToRemove(Block block) {
        to_remove.add(block);
    }
}
