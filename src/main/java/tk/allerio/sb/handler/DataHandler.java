/*
 * Sets up the plugin folder on first run, copying each bundled file from the jar only if it is
 * missing. It also reloads conf.yml on request.
 */
package tk.allerio.sb.handler;

import org.bukkit.configuration.file.FileConfiguration;

public class DataHandler extends ConfHandler{
    
    public static void checkFiles() {
        // mkdirs also creates plugins/SimpleBackup, which gives the files below a parent folder to
        // be created in.
        checkFolderExists(getDefaultPath() + "Snapshots");
        checkFileExists(getDefaultPath() + "conf.yml", "conf.yml");
        checkFileExists(getDefaultPath() + "restore.py", "restore.py");
        checkFileExists(getDefaultPath() + "README.md", "README.md");
    }

    public static FileConfiguration getConfig() {
        return loadConf(getDefaultPath() + "conf.yml");
    }
}
