package me.vallavan;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Keeps each player's combat end time and their action bar task. The maps are plain HashMaps, so
 * all calls are expected from the main server thread, where Bukkit listeners and runTaskTimer
 * tasks run.
 */
public class CombatManager {

    private final VallaVanPlugin plugin;

    // UUID → System.currentTimeMillis() when combat expires
    private final Map<UUID, Long> combatExpiry = new HashMap<>();

    // Tracks repeating action bar tasks per player
    private final Map<UUID, BukkitTask> actionBarTasks = new HashMap<>();

    public CombatManager(VallaVanPlugin plugin) {
        this.plugin = plugin;
    }

    // ─── Tagging ────────────────────────────────────────────────────────────

    /**
     * Tag a player as in combat, resetting their timer.
     */
    public void tag(Player player) {
        int durationSeconds = plugin.getConfig().getInt("combat-duration", 15);
        // The 1000L makes the product a long, so a large configured duration cannot overflow int.
        // Example: 15 seconds gives now + 15000 ms.
        long expiry = System.currentTimeMillis() + (durationSeconds * 1000L);
        // Read before the put below, because after it the player would always look tagged and the
        // entry message would never be sent.
        boolean wasAlreadyTagged = isInCombat(player.getUniqueId());

        combatExpiry.put(player.getUniqueId(), expiry);

        // Only send the "entered combat" message if they weren't already in it
        if (!wasAlreadyTagged) {
            String msg = plugin.getConfig()
                    .getString("messages.entered-combat", "&c⚔ You are now in combat!")
                    .replace("%seconds%", String.valueOf(durationSeconds));
            player.sendMessage(color(msg));
        }

        // Start/restart the countdown action bar
        startActionBarCountdown(player);
    }

    // ─── Clearing ───────────────────────────────────────────────────────────

    /**
     * Clear a player's combat tag entirely.
     */
    public void clear(UUID uuid) {
        combatExpiry.remove(uuid);
        BukkitTask task = actionBarTasks.remove(uuid);
        if (task != null) {
            // Cancelling twice is harmless here. A task that already cancelled itself is removed
            // from the map in its own run.
            try { task.cancel(); } catch (Exception ignored) {}
        }
    }

    /**
     * Clear ONLY the action bar countdown task without removing combatExpiry.
     * Used by QuitListener so the expiry persists for the rejoin check.
     */
    public void stopActionBarOnly(UUID uuid) {
        BukkitTask task = actionBarTasks.remove(uuid);
        if (task != null) {
            try { task.cancel(); } catch (Exception ignored) {}
        }
    }

    /**
     * Called when a player joins. If they were in combat when they left,
     * restart their action bar countdown — no "entered combat" chat,
     * but they are notified how much time remains.
     */
    public void resumeIfStillInCombat(Player player) {
        UUID uuid = player.getUniqueId();
        // This also removes an expiry that lapsed while the player was offline, so a late rejoin
        // gets no message.
        if (!isInCombat(uuid)) return;

        // They were in combat — just notify time remaining, don't re-announce
        int seconds = getSecondsRemaining(uuid);
        String msg = plugin.getConfig()
                .getString("messages.rejoined-in-combat", "&c⚔ You're still in combat! &f%seconds%s &cremaining.")
                .replace("%seconds%", String.valueOf(seconds));
        player.sendMessage(color(msg));

        // The countdown is not started when the tag has lapsed, so a rejoining player never gets a
        // "no longer in combat" message for a tag that ran out offline.
        startActionBarCountdown(player);
    }

    // ─── Queries ────────────────────────────────────────────────────────────

    /**
     * Check whether a player is currently in combat.
     */
    public boolean isInCombat(UUID uuid) {
        Long expiry = combatExpiry.get(uuid);
        if (expiry == null) return false;
        // An expired entry is removed on read, so every query also cleans up. The expiry instant
        // itself already counts as out of combat.
        if (System.currentTimeMillis() >= expiry) {
            combatExpiry.remove(uuid);
            return false;
        }
        return true;
    }

    /**
     * Returns how many seconds remain in combat, or 0 if not in combat.
     */
    public int getSecondsRemaining(UUID uuid) {
        Long expiry = combatExpiry.get(uuid);
        if (expiry == null) return 0;
        long remainingMs = expiry - System.currentTimeMillis();
        // Rounds up so the display reaches 0 only at expiry. Example: 14001 ms left shows 15, 1 ms
        // shows 1. A negative remainder is clamped to 0.
        return (int) Math.max(0, Math.ceil(remainingMs / 1000.0));
    }

    // ─── Action Bar Countdown ────────────────────────────────────────────────

    private void startActionBarCountdown(Player player) {
        UUID uuid = player.getUniqueId();

        // Cancel any existing countdown task
        BukkitTask existing = actionBarTasks.get(uuid);
        if (existing != null) {
            // Without this cancel, re-tagging would leave two timers running, and both would write
            // to the action bar.
            try { existing.cancel(); } catch (Exception ignored) {}
        }

        // Fires every 20 ticks (1 second) and updates the action bar
        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                Player p = Bukkit.getPlayer(uuid);
                // The tick where combat ends sends the "left combat" message. A player who went
                // offline is only cleaned up, without a message.
                if (p == null || !p.isOnline() || !isInCombat(uuid)) {
                    // Combat expired or player left — clean up
                    actionBarTasks.remove(uuid);
                    if (p != null && p.isOnline()) {
                        // Send the "no longer in combat" message
                        String msg = plugin.getConfig()
                                .getString("messages.left-combat", "&a✔ You are no longer in combat.");
                        p.sendMessage(color(msg));
                    }
                    // The removal above comes before the cancel, so clear() and
                    // stopActionBarOnly() find no stale task for this player.
                    cancel();
                    return;
                }

                int seconds = getSecondsRemaining(uuid);
                String barMsg = plugin.getConfig()
                        .getString("messages.actionbar-format", "&c⚔ Combat: &f%seconds%s")
                        .replace("%seconds%", String.valueOf(seconds));

                p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                        TextComponent.fromLegacyText(color(barMsg)));
            }
        }.runTaskTimer(plugin, 0L, 20L);

        actionBarTasks.put(uuid, task);
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
