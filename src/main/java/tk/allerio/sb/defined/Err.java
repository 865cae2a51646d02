/*
 * Error keys: each value gets the prefix "errors." to form a path in conf.yml, which OptMmt
 * resolves.
 */
package tk.allerio.sb.defined;

public enum Err {
    NO_PERM("no_permission"),
    B_ALREADY("other_backup"),
    NO_COMMAND("no_valid_command");

    private String value;

    private final String ROOT = "errors.";

    Err (String value) {
        this.value = ROOT + value;
    }

    public String get() {
        return value;
    }
}
