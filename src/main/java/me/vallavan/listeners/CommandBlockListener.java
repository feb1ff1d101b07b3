/*
 * Cancels a combat-tagged player's command when its base name matches an entry in the
 * "blocked-commands" config list, and tells them how many seconds of combat remain. Players with
 * the bypass permission and untagged players pass straight through. The tag check goes through the
 * combat manager's isInCombat, which also drops a tag that has already expired, so a player whose
 * timer just ran out is not blocked.
 */
package me.vallavan.listeners;

import java.util.List;

import me.vallavan.VallaVanPlugin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandBlockListener implements Listener {

    private final VallaVanPlugin plugin;

    public CommandBlockListener(VallaVanPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();

        // Staff bypass
        if (player.hasPermission("vallavan.bypass")) return;

        // Only block if in combat
        if (!plugin.getCombatManager().isInCombat(player.getUniqueId())) return;

        // Get the command name (without the leading "/")
        String raw = event.getMessage().substring(1).trim().toLowerCase();
        // Split to get just the base command (e.g. "/home deathspawn" -> "home")
        String baseCommand = raw.split(" ")[0];
        // Handle namespaced commands (e.g. "minecraft:home" -> "home")
        if (baseCommand.contains(":")) {
            // Keeps only the text after the first colon, so "minecraft:home" is matched as "home".
            baseCommand = baseCommand.substring(baseCommand.indexOf(':') + 1);
        }

        List<String> blocked = plugin.getConfig().getStringList("blocked-commands");
        for (String blockedCmd : blocked) {
            // baseCommand is already lowercase, so the case-insensitive test lets config entries
            // be written in any case. The first matching entry decides, and the loop stops there.
            if (baseCommand.equalsIgnoreCase(blockedCmd)) {
                event.setCancelled(true);
                int seconds = plugin.getCombatManager().getSecondsRemaining(player.getUniqueId());
                // %command% is filled with the config entry's spelling, not with what the player
                // typed.
                String msg = plugin.getConfig()
                        .getString("messages.command-blocked", "&cYou can't use that in combat! (&f%seconds%s &cremaining)")
                        .replace("%seconds%", String.valueOf(seconds))
                        .replace("%command%", blockedCmd);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                return;
            }
        }
    }
}
