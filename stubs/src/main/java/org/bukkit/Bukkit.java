// Stand-in for the server API's static entry point: answers from the running StandInServer.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static StandInServer server;

    public static StandInServer getServer() {
        return server;
    }

    public static Player getPlayer(UUID uuid) {
        for (Player player : server.players.values()) {
            if (player.isOnline() && player.getUniqueId().equals(uuid)) return player;
        }
        return null;
    }

    /**
     * Sends to online players only; the real server also logs it to console.
     */
    public static void broadcastMessage(String message) {
        for (Player player : server.players.values()) {
            if (player.isOnline()) player.sendMessage(message);
        }
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }
}
