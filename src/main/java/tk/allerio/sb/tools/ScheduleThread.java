package tk.allerio.sb.tools;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import tk.allerio.sb.defined.Msg;
import tk.allerio.sb.defined.OptMmt;
import tk.allerio.sb.handler.BackupHandler;
import tk.allerio.sb.handler.SaveHandler;

/**
 * Runs periodic world saves when schedule is "save", or backups when it is "backup".
 */
public class ScheduleThread extends Thread {
	private static final String PREFIX = "[SimpleBackup]";
	private Plugin 				plugin;
	private String 				schedule;
	
	public ScheduleThread(String schedule, Plugin plugin) {
		this.schedule = schedule;
		this.plugin = plugin;
	}
	
	// Converts an amount of the given unit into seconds
	private long calcUnit(String unit, long amount) {
		// Units not listed are taken as seconds.
		switch(unit) {
		case "min":
			amount *= 60;
			break;
		case "hour":
			amount *= 60 * 60;
			break;
		case "day":
			amount *= 60 * 60 * 24;
			break;
		case "week":
			amount *= 60 * 60 * 24 * 7;
			break;
		}
		return amount;
	}
	
	@Override
	public void run() {
		while(true) {
			try {
				if(this.schedule.equals("save")) {
					// Settings are read again each cycle, so changes apply from the next interval.
					SaveHandler shandler = new SaveHandler();
					if(shandler.isSave()) {
						long amount = shandler.getSaveStep();
						String unit = shandler.getSaveUnit();
						amount = calcUnit(unit, amount);
						// For example, step 2 in "hour" gives 7200 s, which is 7,200,000 ms.
						long period = 1000 * amount;
						// The wait comes first, so nothing runs at startup.
						Thread.sleep(period);
						// Worlds are saved on the server's main thread; this thread waits until that is done.
						this.plugin.getServer().getScheduler().callSyncMethod(this.plugin, () -> {
							for(World w: this.plugin.getServer().getWorlds()) {
								w.save();
							}
							return null;
						}).get();
						this.sendToAll(Msg.S_WORLD);
						System.out.println(PREFIX + OptMmt.getMsg(Msg.S_WORLD));
					}
				} else if(this.schedule.equals("backup")) {
					BackupHandler bhandler = new BackupHandler();
					if(bhandler.isBackup()) {
						long amount = bhandler.getBackupStep();
						String unit = bhandler.getBackupUnit();
						amount = calcUnit(unit, amount);
						long period = 1000 * amount;
						Thread.sleep(period);
						System.out.println(PREFIX + OptMmt.getMsg(Msg.B_START));
						BackupMaker bmaker = new BackupMaker();
						bmaker.createBackup();
						this.sendToAll(Msg.B_DONE);
						System.out.println(PREFIX + OptMmt.getMsg(Msg.B_DONE));
					}
				}
			} catch (Exception e) {
				// A failed run is printed, and the schedule goes on with the next one.
				e.printStackTrace();
			}
		}
	}
	
	private void sendToAll(Msg msg) {
		for(Player p: this.plugin.getServer().getOnlinePlayers()) {
			p.sendMessage(PREFIX + OptMmt.getMsg(msg));
		}
	}
	
}
