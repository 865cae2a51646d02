/*
 * Gives typed reads of the backup settings. Each instance loads conf.yml fresh when it is built,
 * and every getter then reads from that snapshot. Missing keys fall back to Bukkit's defaults: 0
 * for ints, false for booleans, null for strings and an empty list for string lists.
 */
package tk.allerio.sb.handler;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

import tk.allerio.sb.defined.Opt;

public class BackupHandler {

    private FileConfiguration conf = DataHandler.getConfig();

    public List<String> getBackupConfs() {
        return conf.getStringList(Opt.B_CONFIG.get());
    }

    public String getBackupLocation() {
        return conf.getString(Opt.B_LOC.get());
    }

    public int getBackupStep() {
        return conf.getInt(Opt.B_STEP.get());
    }

    public String getBackupUnit() {
        return conf.getString(Opt.B_UNIT.get());
    }

    public List<String> getBackupWorlds() {
        return conf.getStringList(Opt.B_WORLDS.get());
    }

    public int getMaxBackups() {
        return conf.getInt(Opt.B_MAX.get());
    }

    public boolean isBackup() {
        return conf.getBoolean(Opt.B_ENABLE.get());
    }

    public boolean isLog() {
        return conf.getBoolean(Opt.B_LOG.get());
    }
}
