// Stand-in for the Bukkit API: the base class of a plug-in's main class, which the server
// initialises before onEnable.
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private Logger logger;
    private Map<String, PluginCommand> commands;

    public final void init(Server server, Logger logger, Map<String, PluginCommand> commands) {
        this.server = server;
        this.logger = logger;
        this.commands = commands;
    }

    /**
     * One of the commands this plug-in declares in plugin.yml, or null.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public Server getServer() {
        return server;
    }

    public void onDisable() {
    }

    public void onEnable() {
    }
}
