package me.vallavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.junit.jupiter.api.Test;

class VallaVanPluginTest {

    private static final Path CONFIG = Path.of("target/VallaVan/config.yml");
    private static final String ENTERED = "⚔ You are now in combat!";

    private StandInServer server;

    /** Starts the server on the built classes, with the given config.yml or else the default one. */
    private void start(String config, String... lines) throws Exception {
        // Removing the old file lets saveDefaultConfig copy the bundled one when config is null; a
        // written file blocks that copy, leaving any unset key to the bundled defaults that
        // getConfig adds.
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        // Constructing a server replaces Bukkit's static server, so starting again within one test
        // begins with no players or tags.
        server = new StandInServer(new File("target/classes"));
        console(lines);
    }

    private void console(String... lines) {
        for (String line : lines) server.console(line);
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    private List<String> chat(String name) {
        return server.player(name).chat;
    }

    private boolean inCombat(String name) {
        return ((VallaVanPlugin) server.plugin).getCombatManager().isInCombat(server.player(name).getUniqueId());
    }

    private boolean cancelled(String name, String command) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(server.player(name), command);
        Bukkit.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    void enableSavesDefaultConfig() throws Exception {
        start(null);
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(CONFIG));
    }

    @Test
    void hitTagsBothOnceAndNewHitResetsTimer() throws Exception {
        start("combat-duration: 1", "join A", "join B", "hit A B");
        // With a 1 s duration, 600 + 600 ms is past the first hit's end but only 600 ms after the
        // second, so both stay in combat only if that hit restarted the timer.
        Thread.sleep(600);
        console("hit B A");
        Thread.sleep(600);
        assertTrue(inCombat("A") && inCombat("B"));
        assertEquals(List.of(ENTERED), chat("A"));
        assertEquals(List.of(ENTERED), chat("B"));
    }

    @Test
    void countdownShowsEachSecondThenEnds() throws Exception {
        start("combat-duration: 1", "join A", "join B", "hit A B");
        ticks(1);
        Thread.sleep(1000);
        ticks(40);
        assertEquals(List.of("⚔ Combat: 1s"), server.player("A").actionBar);
        assertEquals(List.of(ENTERED, "✔ You are no longer in combat."), chat("A"));
    }

    @Test
    void listedCommandIsBlockedInCombat() throws Exception {
        start("messages:\n  command-blocked: '%command% %seconds%'", "join A", "join B", "hit A B");
        assertTrue(cancelled("A", "/home"));
        // Index 0 is the message on entering combat; with only the message set, the placeholders
        // give the command without its slash and the seconds left under the bundled duration.
        assertEquals("home 15", chat("A").get(1));
    }

    @Test
    void commandMatching() throws Exception {
        start(null, "join A", "join B", "op B");
        assertFalse(cancelled("A", "/home"));
        console("hit A B");
        // A namespace prefix, upper case and arguments still match the listed command, a longer
        // name does not, and B escapes the block because op makes every hasPermission true here.
        assertTrue(cancelled("A", "/minecraft:HOME far"));
        assertFalse(cancelled("A", "/homes"));
        assertFalse(cancelled("B", "/home"));
    }

    @Test
    void quitInCombatPunishesOnlyWhenSet() throws Exception {
        start("punish-combat-log: true", "join A", "join B", "hit A B", "quit A");
        assertEquals("A combat logged and was punished!", chat("B").get(1));
        assertFalse(inCombat("A"));

        start(null, "join A", "join B", "hit A B", "quit A");
        // Without punish-combat-log B sees only the message on entering combat, and A stays tagged
        // after leaving.
        assertEquals(1, chat("B").size());
        assertTrue(inCombat("A"));
    }

    @Test
    void rejoinInCombatResumesCountdown() throws Exception {
        start(null, "join A", "join B", "hit A B", "quit A", "join A");
        ticks(1);
        assertEquals("⚔ You're still in combat! 15s remaining.", chat("A").get(1));
        assertEquals(List.of("⚔ Combat: 15s"), server.player("A").actionBar);
    }

    @Test
    void rejoinAfterTagRanOutGetsNothing() throws Exception {
        start("combat-duration: 1", "join A", "join B", "hit A B", "quit A");
        Thread.sleep(1000);
        console("join A");
        ticks(20);
        assertEquals(List.of(ENTERED), chat("A"));
        assertEquals(List.of(), server.player("A").actionBar);
    }

    @Test
    void deathEndsCombatAndCountdown() throws Exception {
        start(null, "join A", "join B", "hit A B", "kill A");
        ticks(40);
        assertFalse(cancelled("A", "/home"));
        assertEquals(List.of(ENTERED), chat("A"));
        assertEquals(List.of(), server.player("A").actionBar);
    }
}
