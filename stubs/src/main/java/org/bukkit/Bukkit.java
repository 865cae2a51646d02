// Stand-in for the Bukkit API: the static access to the running server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    static void setServer(Server running) {
        server = running;
    }

    public static boolean isPrimaryThread() {
        return server.isPrimaryThread();
    }

    /**
     * The online player with exactly this name, or null.
     */
    public static Player getPlayer(String name) {
        for (Player player : server.getOnlinePlayers()) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }
}
