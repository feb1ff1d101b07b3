/*
 * Turns entity-on-entity damage into combat tags through the plug-in's shared CombatManager,
 * ignoring any hit where either side is not a player.
 */
package me.vallavan.listeners;

import me.vallavan.VallaVanPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class DamageListener implements Listener {

    private final VallaVanPlugin plugin;

    public DamageListener(VallaVanPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // A player hitting a player puts both in combat
        if (event.getDamager() instanceof Player attacker && event.getEntity() instanceof Player victim) {
            // If a player damages themself, both patterns match the same object and that player is
            // tagged twice.
            plugin.getCombatManager().tag(attacker);
            plugin.getCombatManager().tag(victim);
        }
    }
}
