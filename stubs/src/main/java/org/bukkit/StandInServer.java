// Stand-in for a Minecraft server: loads one plug-in, then takes console lines and ticks 20 times a second.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class StandInServer {

    private static final String END = "\0end";

    // Every player that ever joined, by name
    final Map<String, Player> players = new HashMap<>();
    final PluginManager pluginManager = new PluginManager();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;
    public final JavaPlugin plugin;

    /** Loads the plug-in jar or classes folder by its plugin.yml and enables it. */
    public StandInServer(File pluginPath) throws Exception {
        Bukkit.server = this;
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration description;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        String name = description.getString("name");
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginPath.getAbsoluteFile().getParentFile(), name));
        // Only onEnable is called: no onLoad first, and nothing disables the plug-in when main
        // returns, unlike a real server.
        plugin.onEnable();
        System.out.println("Enabled " + name);
    }

    public void schedule(BukkitRunnable task, long delay) {
        task.nextTick = currentTick + delay;
        tasks.add(task);
    }

    /** Runs the tasks that are due. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextTick > currentTick) continue;
            task.nextTick = currentTick + task.period;
            task.run();
        }
        tasks.removeIf(task -> task.cancelled);
    }

    /** One UUID per name, the same on every join. */
    public Player player(String name) {
        // UUIDs come from the bare name; an offline-mode server hashes "OfflinePlayer:" followed
        // by the name, so IDs here differ from a real server's.
        return players.computeIfAbsent(name,
                n -> new Player(n, UUID.nameUUIDFromBytes(n.getBytes(StandardCharsets.UTF_8))));
    }

    /** Does what a console line says: join, quit, hit, cmd, kill or op. */
    public void console(String line) {
        String[] words = line.trim().split(" ", 3);
        Player player = player(words[1]);
        switch (words[0]) {
            case "join" -> {
                player.online = true;
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                if (!player.online) return;
                pluginManager.callEvent(new PlayerQuitEvent(player));
                player.online = false;
            }
            case "hit" -> pluginManager.callEvent(new EntityDamageByEntityEvent(player, player(words[2])));
            case "cmd" -> {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, words[2]);
                pluginManager.callEvent(event);
                System.out.println(player.getName() + (event.isCancelled() ? ": " + words[2] + " was cancelled" : " ran " + words[2]));
            }
            case "kill" -> player.setHealth(0);
            case "op" -> player.op = true;
            default -> System.out.println("Unknown line; use join, quit, hit, cmd, kill or op");
        }
    }

    /** Starts the server with the plug-in path given, until the console input ends. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(lines::add);
            lines.add(END);
        }).start();
        for (;; Thread.sleep(50)) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line == END) return;
                try {
                    server.console(line);
                } catch (RuntimeException e) {
                    System.out.println("Error: " + e);
                }
            }
            server.tick();
        }
    }
}
