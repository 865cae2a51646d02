// Stand-in for a Minecraft server that loads Bukkit plug-ins, not a game server: started with
// `java -jar` in a server folder, it makes the worlds as folders, enables each plugins/*.jar and
// runs console commands from standard input on its main thread until "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Thread primaryThread = Thread.currentThread();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<World> worlds = new ArrayList<>();
    /**
     * Unlike Bukkit, whose list of online players cannot be changed, this list lets tests add
     * their own players.
     */
    private final List<Player> onlinePlayers = new CopyOnWriteArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }
    };

    /**
     * The thread that makes the server is its main thread.
     */
    public Server() {
        Bukkit.setServer(this);
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
            worlds.add(new World(new File(name)));
        }
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * The players online; the console is none of them.
     */
    public List<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    /**
     * Runs a command line as the sender would type it, without the leading slash. When a plug-in's
     * executor returns false, the command's usage is sent.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // In this stub save-off only prints the server's reply and turns nothing off.
        if (words[0].equals("save-off")) {
            sender.sendMessage("Automatic saving is now disabled");
            return true;
        }
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        // Unlike Bukkit, this stub does not test a permission declared for the command before
        // running the executor, so any refusal comes from the plug-in.
        if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as it is, without Bukkit's replacement of <command> by the label.
            sender.sendMessage(command.getUsage());
        }
        return true;
    }

    /**
     * Loads a plug-in from a jar, or from a folder of classes, by its plugin.yml, then enables it.
     */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> own = new HashMap<>();
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, properties) -> {
            Object usage = properties instanceof Map<?, ?> map ? map.get("usage") : null;
            own.put((String) label, new PluginCommand((String) label, usage == null ? "/" + label : usage.toString()));
        });
        commands.putAll(own);
        plugin.init(this, logger(name), own);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    private static Logger logger(String name) {
        Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        File folder = new File("plugins");
        folder.mkdirs();
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.loadPlugin(jar);
        }
        System.out.println("Done. Type a command, or \"stop\" to shut down.");
        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                String line;
                while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
                    String command = line;
                    if (!line.isBlank()) {
                        try {
                            server.scheduler.callSyncMethod(null,
                                    () -> server.dispatchCommand(server.getConsoleSender(), command)).get();
                        } catch (ExecutionException e) {
                            e.getCause().printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        console.start();
        while (console.isAlive()) {
            server.scheduler.tick(50);
        }
        server.stop();
        System.exit(0);
    }
}
