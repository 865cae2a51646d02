/*
 * Builds a timestamped zip of the worlds and configs listed by the backup handler, together with a
 * mapping.csv that pairs each absolute path with its relative target. createBackup runs three
 * steps in order. First, openStream sets the timestamp and location and opens a fresh mapping
 * file. Second, removeArchive prunes the oldest zip. Third, createArchive writes mapping lines
 * while zipping each target, then adds, closes and deletes the mapping. The writers and location
 * are set by openStream, so createArchive needs it to run first.
 */
package tk.allerio.sb.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tk.allerio.sb.handler.BackupHandler;

public class BackupMaker implements IBackupMaker{
	private BackupHandler 	bhandler;
	private BufferedWriter 	bwriter;
	private SimpleDateFormat 	sdf;
	private FileWriter 	fwriter;
	private String 		location;
	private String 		workingDir;
	private Timestamp 	timestamp;
	private boolean 	isRunning = false;
	
	public BackupMaker() {
		this.bhandler = new BackupHandler();
		// Fields are zero-padded with the largest unit first, so archive names sort by time as
		// plain strings, which removeArchive relies on.
		this.sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		this.workingDir = System.getProperty("user.dir");
	}
	
	@Override
	public void createArchive() {
		List<String> targets = bhandler.getBackupWorlds();
		targets.addAll(bhandler.getBackupConfs());
		String zipfile = this.location + sdf.format(this.timestamp) + ".zip";
		ZipMaker zipper = new ZipMaker(zipfile);
		for(String target : targets) {
			File file = new File(workingDir + "/" + target);
			try {
				// Each line is "absolute path;target", e.g. working dir /srv and target world give
				// "/srv/world;world"; flushing each line keeps the file on disk complete before it
				// is zipped.
				bwriter.write(workingDir + "/" + target + ";" + target + "\n");
				bwriter.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The entry takes only the last path element, so a target is stored at the archive
			// root.
			zipper.zipObject(file, file.getName());
		}
		File mapping = new File(this.location + "mapping.csv");
		zipper.zipObject(mapping, mapping.getName());
		zipper.closeZipper();
		try {
			bwriter.close();
			fwriter.close();
			// Clearing fwriter lets the next openStream create a new mapping file instead of
			// reusing this closed one.
			mapping.delete();
			fwriter = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void createBackup() {
		// A call that finds a backup already marked running returns without doing anything.
		if(!this.isRunning) {
			this.isRunning = true;
			try {
				this.openStream();
				this.removeArchive();
				this.createArchive();
			} finally {
				// A failed backup does not keep the next one from running.
				this.isRunning = false;
			}
		}
	}
	
	/**
	 * Initialize necessary value in this class
	 */
	@Override
	public void openStream() {
		this.timestamp = new Timestamp(System.currentTimeMillis());
		this.location = bhandler.getBackupLocation();
		// File names are appended directly to location, so it must end with a separator.
		if(!location.endsWith("/")) {
			location += "/";
		}
		try {
			if(fwriter == null) {
				File mapping = new File(this.location + "mapping.csv");
				if(mapping.exists()) {
					mapping.delete();
				}
				mapping.createNewFile();
				this.fwriter = new FileWriter(mapping, StandardCharsets.UTF_8);
				this.bwriter = new BufferedWriter(this.fwriter);
			}
		} catch (Exception e) {
			// Without its mapping file a backup can't be restored, so it stops here.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Delete oldest archive if number of total backup equals to max backup
	 */
	@Override
	public void removeArchive() {
		
		// A maximum of zero turns pruning off.
		if(bhandler.getMaxBackups() != 0) {
			File loc = new File(this.location);
			String[] files = loc.list();
			List<String> list = new ArrayList<String>();
			for (String file : files) {
				if(file.contains(".zip")) {
					list.add(file);
				}
			}
			// Timestamp names put the oldest archive first.
			list.sort(String.CASE_INSENSITIVE_ORDER);
			// The archive about to be made is counted too: with a maximum of 3 and 3 zips present,
			// 3+1 > 3 deletes one, leaving 3 once the new one exists; at most one is removed per
			// run.
			if(list.size()+1 > bhandler.getMaxBackups()) {
				String oldest = list.get(0);
				try {
					new File(this.location+oldest).delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
