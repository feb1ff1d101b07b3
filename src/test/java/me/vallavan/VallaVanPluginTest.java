package me.vallavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class VallaVanPluginTest {

    private static final Path CONFIG = Path.of("target/VallaVan/config.yml");

    private StandInServer server;

    /** Starts the server on the built classes, with the given config.yml or else the default one. */
    private void start(String config) throws Exception {
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        server = new StandInServer(new File("target/classes"));
    }

    private Player player(String name) {
        return server.player(name);
    }

    @Test
    void enableSavesDefaultConfigAndRegistersListeners() throws Exception {
        start(null);
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(CONFIG));

        server.console("join Alice");
        ((VallaVanPlugin) server.plugin).getCombatManager().tag(player("Alice"));
        server.console("cmd Alice /spawn");
        assertEquals(List.of("⚔ You are now in combat!", "You can't use that in combat! (15s remaining)"),
                player("Alice").chat);
    }
}
