/*
 * Handles the "sbackup" command when it has exactly one argument, sending it to backup, info, save
 * or help. Each branch first checks a permission, and a sender with no matching player, such as
 * the console, always passes. The branch then runs the injected backup maker, reads the current
 * settings through new BackupHandler and SaveHandler objects, saves every server world, or prints
 * help text built in the constructor. It returns false only on a name or argument-count mismatch,
 * or when a player lacks the save permission.
 */
package tk.allerio.sb.command;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import tk.allerio.sb.defined.Err;
import tk.allerio.sb.defined.Msg;
import tk.allerio.sb.defined.OptMmt;
import tk.allerio.sb.handler.BackupHandler;
import tk.allerio.sb.handler.CmdHandler;
import tk.allerio.sb.handler.SaveHandler;
import tk.allerio.sb.tools.IBackupMaker;

public class SimpleBackup implements CommandExecutor {

    private String help;
    private IBackupMaker maker;
    private Plugin plugin;

    private final String BASE = "sbackup";

    public SimpleBackup (IBackupMaker maker, Plugin plugin) {
        this.maker = maker;
        this.plugin = plugin;
        this.help = "\n" +
                "§2---HELP---\n" +
                BASE + " help  - show help\n" +
                BASE + " backup - starts backup\n" +
                BASE + " info  - show info to backups\n" +
                BASE + " save - save all worlds\n";
    }

    public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) {
        // When no online player matches the sender's name, p is null, and the CmdHandler helpers
        // treat null as the console.
        Player p = Bukkit.getPlayer(sender.getName());
        if (CmdHandler.isCmd(cmd, BASE) && CmdHandler.isLen(args, 1)) {
            switch (args[0]) {
                case "backup":
                    if (CmdHandler.hasPermission(p, BASE + ".backup")) {
                        CmdHandler.sendMessage(p, OptMmt.getMsg(Msg.B_START));
                        // The done message is sent as soon as createBackup returns.
                        maker.createBackup();
                        CmdHandler.sendMessage(p, OptMmt.getMsg(Msg.B_DONE));
                    }
                    return true;
                case "info":
                    if (CmdHandler.hasPermission(p, BASE + ".info")) {
                        // Both handlers reload conf.yml from disk when constructed, so edits to
                        // the file show up here without a restart.
                        BackupHandler bhandler = new BackupHandler();
                        SaveHandler shandler = new SaveHandler();
                        CmdHandler.sendMessage(p,
                                "\n[SimpleBackup]§2\n" +
                                        "\n" +
                                        "Backup\n" +
                                        "Autobackup:" + bhandler.isBackup() + "\n" +
                                        "schedule: " + bhandler.getBackupStep() + " " + bhandler.getBackupUnit() + "\n" +
                                        "location: " + bhandler.getBackupLocation() + "\n" +
                                        "max backups: " + bhandler.getMaxBackups() + "\n" +
                                        "\n" +
                                        "Save\n" +
                                        "AutoSave:" + shandler.isSave() + "\n" +
                                        "schedule: " + shandler.getSaveStep() + " " + shandler.getSaveUnit());
                    }
                    return true;
                case "save":
                    // This branch checks the permission inline instead of through
                    // CmdHandler.hasPermission, so a refused player gets false rather than true.
                    // The console (null p) always passes the check.
                    if (!CmdHandler.isPlayer(p) || p.hasPermission(BASE + ".save")) {
                        for (World w : plugin.getServer().getWorlds()) {
                            w.save();
                        }
                        CmdHandler.sendMessage(p, OptMmt.getMsg(Msg.S_WORLD));
                    } else {
                        p.sendMessage(OptMmt.getError(Err.NO_PERM));
                        return false;
                    }
                    return true;
                case "help":
                    if (CmdHandler.hasPermission(p, BASE + ".help")) {
                        CmdHandler.sendMessage(p, help);
                    }
                    return true;
                default:
                    // An unknown subcommand still returns true, so Bukkit does not also print the
                    // usage text.
                    CmdHandler.sendMessage(p, OptMmt.getError(Err.NO_COMMAND));
                    return true;
            }
        }
        // Reached for other command names or a wrong argument count, for example a bare "sbackup"
        // or "sbackup save now".
        return false;
    }
}
