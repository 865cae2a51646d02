package tk.allerio.sb;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Starts the stand-in server in the tests' working folder, target/server, and loads the plug-in
 * from target/classes by its plugin.yml, as the server loads a jar. What is printed is kept.
 */
public class TestServer {

    static final File FOLDER = new File("plugins/SimpleBackup");
    static final File SNAPSHOTS = new File(FOLDER, "Snapshots");
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    static Server server;

    /**
     * Removes the plug-in's folder, so that the next start is a first start.
     */
    static void clear() throws IOException {
        File plugins = new File("plugins");
        if (plugins.exists()) {
            try (Stream<File> files = Files.walk(plugins.toPath()).map(path -> path.toFile())) {
                files.sorted(Comparator.reverseOrder()).forEach(File::delete);
            }
        }
    }

    static void start() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                PRINTED.write(b);
            }
        }, true, "UTF-8"));
        server = new Server();
        server.loadPlugin(new File("../classes"));
    }

    static String printed() {
        return PRINTED.toString(StandardCharsets.UTF_8);
    }

    /**
     * Types a line at the console and returns what was printed meanwhile.
     */
    static String console(String line) {
        int from = printed().length();
        server.dispatchCommand(server.getConsoleSender(), line);
        return printed().substring(from);
    }

    static YamlConfiguration conf() {
        return YamlConfiguration.loadConfiguration(new File(FOLDER, "conf.yml"));
    }

    static List<String> zips() {
        List<String> zips = new ArrayList<>(Arrays.asList(SNAPSHOTS.list((dir, name) -> name.endsWith(".zip"))));
        zips.sort(null);
        return zips;
    }

    /**
     * Waits for the condition on the main thread, which meanwhile runs the tasks handed to it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            server.getScheduler().tick(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String read(String path) throws IOException {
        return Files.readString(new File(path).toPath());
    }

    /**
     * An online player with the given permissions, who keeps what it is sent.
     */
    static class TestPlayer implements Player {
        private final String name;
        private final Set<String> permissions;
        final List<String> messages = new ArrayList<>();

        TestPlayer(String name, String... permissions) {
            this.name = name;
            this.permissions = Set.of(permissions);
            server.getOnlinePlayers().add(this);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public synchronized void sendMessage(String message) {
            messages.add(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        synchronized boolean got(String message) {
            return messages.contains(message);
        }
    }
}
