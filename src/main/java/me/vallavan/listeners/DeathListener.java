/*
 * Removes a dying player's combat tag and cancels their action bar countdown, so after respawning
 * they are neither blocked from commands nor shown a timer.
 */
package me.vallavan.listeners;

import me.vallavan.VallaVanPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    private final VallaVanPlugin plugin;

    public DeathListener(VallaVanPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // Clear combat tag when player dies
        plugin.getCombatManager().clear(event.getEntity().getUniqueId());
    }
}
