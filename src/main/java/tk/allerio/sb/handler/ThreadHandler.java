/*
 * Starts one ScheduleThread for each job, tagged "backup" or "save". Each call creates and starts
 * a new thread, so repeated calls start more than one.
 */
package tk.allerio.sb.handler;

import org.bukkit.plugin.Plugin;

import tk.allerio.sb.tools.ScheduleThread;

public class ThreadHandler {

    public void BackupSchedule(Plugin plugin) {
        ScheduleThread backupThread = new ScheduleThread("backup", plugin);
        backupThread.start();
    }

    public void SaveSchedule(Plugin plugin) {
        ScheduleThread saveThread = new ScheduleThread("save", plugin);
        saveThread.start();
    }
}
