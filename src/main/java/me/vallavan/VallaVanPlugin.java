/*
 * Plug-in entry point: on enable it writes the default config.yml when none exists, builds the
 * single CombatManager, then registers the five listeners, each holding the plug-in so they all
 * share that one manager through getCombatManager.
 */
package me.vallavan;

import me.vallavan.listeners.CommandBlockListener;
import me.vallavan.listeners.DamageListener;
import me.vallavan.listeners.DeathListener;
import me.vallavan.listeners.JoinListener;
import me.vallavan.listeners.QuitListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class VallaVanPlugin extends JavaPlugin {

    private CombatManager combatManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Created before any listener is registered, so no registered handler can see null from
        // getCombatManager.
        combatManager = new CombatManager(this);

        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new CommandBlockListener(this), this);
        pluginManager.registerEvents(new DamageListener(this), this);
        pluginManager.registerEvents(new DeathListener(this), this);
        pluginManager.registerEvents(new JoinListener(this), this);
        pluginManager.registerEvents(new QuitListener(this), this);
    }

    public CombatManager getCombatManager() {
        return combatManager;
    }
}
