// Stand-in for the Bukkit API: an online player. The stand-in server has none of its own; a test
// adds its own to the server's online players.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    boolean hasPermission(String permission);
}
