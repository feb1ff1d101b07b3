package me.vallavan.listeners;

import me.vallavan.VallaVanPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private final VallaVanPlugin plugin;

    public JoinListener(VallaVanPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Relies on QuitListener leaving the expiry in place. A tag that expired while the player was
     * offline is dropped here without any message.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // If they were in combat when they left, resume their action bar.
        // They get notified of remaining time but NOT "You are now in combat".
        plugin.getCombatManager().resumeIfStillInCombat(event.getPlayer());
    }
}
