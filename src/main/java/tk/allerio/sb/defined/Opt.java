/*
 * Top-level keys of conf.yml, used without a prefix by BackupHandler and SaveHandler. B_MAX maps
 * to override_after, which BackupHandler reports as the maximum number of backups.
 */
package tk.allerio.sb.defined;

public enum Opt {
    VERSION("version"),
    B_STEP("schedule_step"),
    B_UNIT("schedule_unit"),
    B_LOC("backup_location"),
    B_MAX("override_after"),
    B_WORLDS("worlds_to_save"),
    B_CONFIG("config_to_save"),
    B_LOG("backup_log"),
    B_ENABLE("backup_enable"),
    S_ENABLE("save_enable"),
    S_STEP("save_step"),
    S_UNIT("save_unit");

    private String value;

    Opt(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }
}
