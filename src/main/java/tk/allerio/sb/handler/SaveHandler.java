/*
 * Gives typed reads of the autosave settings from a conf.yml snapshot taken when the object is
 * built. Missing keys give 0, null or false.
 */
package tk.allerio.sb.handler;

import org.bukkit.configuration.file.FileConfiguration;

import tk.allerio.sb.defined.Opt;

public class SaveHandler {

    private FileConfiguration conf = DataHandler.getConfig();

    public int getSaveStep() {
        return conf.getInt(Opt.S_STEP.get());
    }

    public String getSaveUnit() {
        return conf.getString(Opt.S_UNIT.get());
    }

    public boolean isSave() {
        return conf.getBoolean(Opt.S_ENABLE.get());
    }
}
