/*
 * Declares the backup steps: opening the mapping, pruning old archives, archiving, and a full
 * backup.
 */
package tk.allerio.sb.tools;

public interface IBackupMaker {
	void createArchive();
	void openStream();
	void removeArchive();
	void createBackup();
}
