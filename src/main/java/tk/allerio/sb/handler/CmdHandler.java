/*
 * Small command helpers that treat a null Player as the console. Permission checks pass for it,
 * and its messages go to standard output with the §2 colour code removed.
 */
package tk.allerio.sb.handler;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

import tk.allerio.sb.defined.Err;
import tk.allerio.sb.defined.OptMmt;

public class CmdHandler {

    public static boolean hasPermission(Player p, String permission) {
        // instanceof is false for null, so a null p skips the check and the method returns true.
        if (p instanceof Player) {
            if (!p.hasPermission(permission)) {
                p.sendMessage(OptMmt.getError(Err.NO_PERM));
                return false;
            }
        }
        return true;
    }

    public static boolean isCmd(Command cmd, String name) {
        if (cmd.getName().equalsIgnoreCase(name)) {
            return true;
        }
        return false;
    }

    public static boolean isLen(String[] args, int len) {
        if (args.length == len) {
            return true;
        }
        return false;
    }

    public static boolean isPlayer(Player p) {
        if (p instanceof Player) {
            return true;
        }
        return false;
    }

    public static void sendMessage(Player p, String msg) {
        if (p instanceof Player) {
            p.sendMessage(msg);
        } else {
            // Only §2 is removed here; any other § colour code reaches the console unchanged.
            System.out.println(msg.replace("§2", ""));
        }
    }
}
