/*
 * Plugin entry point. On enable, it turns off the server's own autosave with the save-off console
 * command, starts the backup and save threads, makes sure the plugin files exist, and then
 * registers the sbackup command executor with the injected BackupMaker.
 */
package tk.allerio.sb.main;

import org.bukkit.plugin.java.JavaPlugin;

import tk.allerio.sb.command.SimpleBackup;
import tk.allerio.sb.handler.DataHandler;
import tk.allerio.sb.handler.ThreadHandler;
import tk.allerio.sb.tools.BackupMaker;

public class plugin extends JavaPlugin {

    private ThreadHandler thandler;

    private void loadCommands() {
        this.getCommand("sbackup").setExecutor(new SimpleBackup(new BackupMaker(), this));
    }

    public void onDisable() {
        this.getLogger().info("Simplebackup disabled!");
    }

    public void onEnable() {
        this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "save-off");
        this.getLogger().warning("Disabled bukkit autosave to prevent errors.");
        thandler = new ThreadHandler();
        thandler.BackupSchedule(this);
        thandler.SaveSchedule(this);
        DataHandler.checkFiles();
        loadCommands();
    }
}
