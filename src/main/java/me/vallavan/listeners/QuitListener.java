package me.vallavan.listeners;

import me.vallavan.VallaVanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

    private final VallaVanPlugin plugin;

    public QuitListener(VallaVanPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Checked before anything else on quit, so a tag that lapses exactly now counts as not in
        // combat.
        boolean wasInCombat = plugin.getCombatManager().isInCombat(player.getUniqueId());

        // In this branch the action bar task is not cancelled here. It ends itself on its next
        // tick because the player is offline.
        if (wasInCombat && plugin.getConfig().getBoolean("punish-combat-log", false)) {
            // Kill them immediately
            player.setHealth(0.0);

            String broadcastMsg = plugin.getConfig()
                    .getString("messages.combat-log-broadcast", "&c%player% combat logged and was punished!")
                    .replace("%player%", player.getName());
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', broadcastMsg));
        } else {
            // Just stop the action bar — do NOT clear the combat tag.
            // The tag stays alive so resumeIfStillInCombat() can restore
            // the action bar when they rejoin.
            plugin.getCombatManager().stopActionBarOnly(player.getUniqueId());
        }
    }
}
