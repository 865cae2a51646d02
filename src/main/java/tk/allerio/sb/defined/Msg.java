/*
 * Message keys: each value gets the prefix "messages.", so B_DONE becomes messages.backup_done, a
 * path in conf.yml.
 */
package tk.allerio.sb.defined;

public enum Msg {
    B_START("backup_start"),
    B_DONE("backup_done"),
    S_WORLD("worlds_saved");

    private String value;
    private final String ROOT = "messages.";

    Msg (String value) {
        this.value = ROOT + value;
    }

    public String get() {
        return value;
    }
}
