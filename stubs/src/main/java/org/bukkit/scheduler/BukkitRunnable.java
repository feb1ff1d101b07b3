// Stand-in for the server API's task, run by the StandInServer on its ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {

    public long nextTick;
    public long period;
    public boolean cancelled;

    /**
     * Rescheduling is not refused here, unlike the server.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.period = period;
        Bukkit.getServer().schedule(this, delay);
        return this;
    }

    public void cancel() {
        cancelled = true;
    }
}
