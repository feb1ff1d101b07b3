// Stand-in for the server API's player: prints and keeps what it is shown.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Player implements Entity {

    private final String name;
    private final UUID uuid;
    public boolean online;
    public boolean op;
    // What the player was shown, without colour codes
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    // No plug-in declares its permissions here, so each belongs to operators.
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        show(chat, "", ChatColor.stripColor(message));
    }

    public void setHealth(double health) {
        // Health above zero is dropped and negatives count as death here; Bukkit throws
        // IllegalArgumentException outside zero to maximum health.
        if (health <= 0) Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(this));
    }

    public Spigot spigot() {
        return new Spigot();
    }

    private void show(List<String> shown, String where, String text) {
        shown.add(text);
        System.out.println("[" + name + where + "] " + text);
    }

    public class Spigot {

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            if (type == ChatMessageType.ACTION_BAR) show(actionBar, " action bar", text);
            else show(chat, "", text);
        }
    }
}
