/*
 * Turns error and message keys into text from conf.yml. The file is loaded once, when the class
 * initialises, so later edits to it are not read again.
 */
package tk.allerio.sb.defined;

import org.bukkit.configuration.file.FileConfiguration;

import tk.allerio.sb.handler.ConfHandler;

public class OptMmt extends ConfHandler {

    private static FileConfiguration conf = loadConf(getDefaultPath() + "conf.yml");

    public static String getError(Err err) {
        return conf.getString(err.get());
    }

    public static String getMsg(Msg msg) {
        return conf.getString(msg.get());
    }
}
