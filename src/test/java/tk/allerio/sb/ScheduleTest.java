/*
 * Writes a conf.yml with short steps before the first start, so the plug-in schedules a save every
 * second and a backup every two seconds from the beginning. The tests then wait with waitFor,
 * whose ticks run the tasks the schedule threads hand to the main thread, for the broadcasts to a
 * player and to the console, for fresh level.dat files and for new zips. All tests share one
 * server and its timing; the last one moves the snapshot folder away and puts it back.
 */
package tk.allerio.sb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tk.allerio.sb.TestServer.FOLDER;
import static tk.allerio.sb.TestServer.SNAPSHOTS;
import static tk.allerio.sb.TestServer.zips;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

import tk.allerio.sb.TestServer.TestPlayer;

/**
 * The save and backup schedules, with a conf.yml of short steps in place before the start.
 */
public class ScheduleTest {

    private static final String OLD_ZIP = "2000_01_01_000000.zip";
    private static TestPlayer player;

    @BeforeClass
    public static void startWithShortSteps() throws Exception {
        TestServer.clear();
        Map<String, Object> conf = new Yaml().load(ScheduleTest.class.getResourceAsStream("/conf.yml"));
        conf.put("save_step", 1);
        conf.put("save_unit", "second");
        conf.put("schedule_step", 2);
        conf.put("schedule_unit", "second");
        // A limit of 0 is expected to mean no limit: the old zip must survive every backup.
        conf.put("override_after", 0);
        SNAPSHOTS.mkdirs();
        try (FileWriter writer = new FileWriter(new File(FOLDER, "conf.yml"))) {
            new Yaml().dump(conf, writer);
        }
        // Dated 2000, this zip sorts first and would be the first deleted under any limit.
        new File(SNAPSHOTS, OLD_ZIP).createNewFile();
        TestServer.start();
        // A player with no permissions, to show that the broadcasts reach every online player.
        player = new TestPlayer("Alex");
    }

    @Test
    public void scheduledSaveWritesWorldsAndTellsEveryone() throws Exception {
        long level = new File("world/level.dat").lastModified();
        String saved = "[SimpleBackup]" + TestServer.conf().getString("messages.worlds_saved");
        // Both the player and the console get the message with the "[SimpleBackup]" prefix.
        TestServer.waitFor(() -> player.got(saved) && TestServer.printed().contains(saved + "\n"));
        TestServer.waitFor(() -> new File("world/level.dat").lastModified() != level);
    }

    @Test
    public void scheduledBackupAddsZipsAndKeepsAllWithNoLimit() throws Exception {
        String done = "[SimpleBackup]" + TestServer.conf().getString("messages.backup_done");
        // At least three zips means the old one plus two or more scheduled backups.
        TestServer.waitFor(() -> player.got(done) && zips().size() >= 3);
        assertTrue(zips().contains(OLD_ZIP));
    }

    @Test
    public void backupIntoMissingFolderIsNotToldDoneAndTheScheduleGoesOn() throws Exception {
        String start = "[SimpleBackup]" + TestServer.conf().getString("messages.backup_start") + "\n";
        String done = "[SimpleBackup]" + TestServer.conf().getString("messages.backup_done") + "\n";
        // Only a done message printed after this point counts, so the move comes straight after a
        // finished backup, within the 2 s before the next.
        int from = TestServer.printed().length();
        TestServer.waitFor(() -> TestServer.printed().indexOf(done, from) >= 0);
        // The folder goes in the 2 s before the next backup, and stays away for two of them.
        File moved = new File(FOLDER, "Moved");
        assertTrue(SNAPSHOTS.renameTo(moved));
        int gone = TestServer.printed().length();
        TestServer.waitFor(() -> {
            String since = TestServer.printed().substring(gone);
            // Two start messages since the move mean two backups were attempted without the
            // folder, and neither may say done.
            return since.indexOf(start) != since.lastIndexOf(start);
        });
        assertFalse(TestServer.printed().substring(gone).contains(done));
        assertTrue(moved.renameTo(SNAPSHOTS));
        // With the folder back, a later done message shows the schedule went on after the
        // failures.
        TestServer.waitFor(() -> TestServer.printed().indexOf(done, gone) >= 0);
    }
}
