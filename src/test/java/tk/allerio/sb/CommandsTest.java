/*
 * Starts the plug-in once on an emptied server folder, then drives its sbackup command from the
 * console and from test players, checking what is printed, the zips in the snapshot folder and the
 * contents of each world's level.dat. Every test shares the one server, plug-in folder and
 * conf.yml set up in firstStart, so files one test leaves behind are seen by the others. Several
 * tests build on earlier ones: some look at the newest zip by sorted name, and one moves the
 * snapshot folder away and leaves a new, nearly empty one in its place.
 */
package tk.allerio.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static tk.allerio.sb.TestServer.FOLDER;
import static tk.allerio.sb.TestServer.SNAPSHOTS;
import static tk.allerio.sb.TestServer.conf;
import static tk.allerio.sb.TestServer.console;
import static tk.allerio.sb.TestServer.read;
import static tk.allerio.sb.TestServer.zips;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

import tk.allerio.sb.TestServer.TestPlayer;
import tk.allerio.sb.tools.ScheduleThread;

/**
 * The plug-in on its first start, and the sbackup command from the console and from players.
 */
public class CommandsTest {

    /**
     * The three world folders the server makes; levels() reads them in this order, so a given
     * index always names the same world.
     */
    private static final String[] WORLDS = {"world/level.dat", "world_nether/level.dat", "world_the_end/level.dat"};

    @BeforeClass
    public static void firstStart() throws Exception {
        TestServer.clear();
        TestServer.start();
    }

    @Test
    public void startEnablesThePlugin() {
        String printed = TestServer.printed();
        assertTrue(printed.contains("Automatic saving is now disabled"));
        assertTrue(printed.contains("Disabled bukkit autosave to prevent errors."));
        assertTrue(SNAPSHOTS.isDirectory());
        assertTrue(new File(FOLDER, "README.md").length() > 0);
    }

    @Test
    public void schedulesPickUpConfWrittenOnFirstStart() throws Exception {
        // Each schedule is expected to be asleep in its own thread, so exactly two must be
        // waiting; waitFor gives up after 150 ticks of up to 100 ms each, about 15 s.
        TestServer.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof ScheduleThread && thread.getState() == Thread.State.TIMED_WAITING)
                .count() == 2);
    }

    @Test
    public void helpIsPrintedWithoutColourCode() {
        String out = console("sbackup help");
        // Colour codes must be stripped for the console, so no section sign may be printed.
        assertTrue(out.contains("---HELP---\nsbackup help  - show help\n"));
        assertFalse(out.contains("§"));
    }

    @Test
    public void wrongArgumentCountPrintsUsage() {
        // Two arguments after sbackup are one too many, and the command answers with its usage.
        assertTrue(console("sbackup help me").startsWith("Usage: sbackup"));
    }

    @Test
    public void unknownSubcommandIsReported() {
        assertEquals(conf().getString("errors.no_valid_command") + "\n", console("sbackup nothing"));
    }

    @Test
    public void backupZipsWorldsConfigsAndMapping() throws Exception {
        YamlConfiguration conf = conf();
        String out = console("sbackup backup");
        assertEquals(conf.getString("messages.backup_start") + "\n" + conf.getString("messages.backup_done") + "\n", out);
        // Zip names are digit groups, so sorting them puts the newest last, after any earlier or
        // hand-made 2000_... names.
        String zip = zips().get(zips().size() - 1);
        // The name must be digits in groups of 4, 2, 2 and 6, joined by underscores, then .zip.
        assertTrue(zip.matches("\\d{4}_\\d{2}_\\d{2}_\\d{6}\\.zip"));
        List<String> targets = conf.getStringList("worlds_to_save");
        targets.addAll(conf.getStringList("config_to_save"));
        List<String> mapping = new ArrayList<>();
        for (String target : targets) {
            // Each line of mapping.csv pairs the absolute path under the working folder with the
            // relative target, worlds first and then configs, and the file ends with a newline.
            mapping.add(System.getProperty("user.dir") + "/" + target + ";" + target);
        }
        try (ZipFile archive = new ZipFile(new File(SNAPSHOTS, zip))) {
            for (String entry : List.of(WORLDS[0], WORLDS[1], WORLDS[2], "conf.yml")) {
                assertTrue(archive.getEntry(entry).getSize() > 0);
            }
            assertEquals(String.join("\n", mapping) + "\n",
                    new String(archive.getInputStream(archive.getEntry("mapping.csv")).readAllBytes()));
        }
        // mapping.csv is only to be found inside the zip, not left behind in the snapshot folder.
        assertFalse(new File(SNAPSHOTS, "mapping.csv").exists());
    }

    @Test
    public void backupDeletesOldestOnceLimitIsReached() throws Exception {
        int max = conf().getInt("override_after");
        for (int i = zips().size(); i < max; i++) {
            // Hand-made zips dated 2000 sort before real ones, so the first name in the list is
            // the oldest; for example, with a limit of 5 and one zip present, 000001 to 000004 are
            // made.
            new File(SNAPSHOTS, String.format("2000_01_01_0000%02d.zip", i)).createNewFile();
        }
        List<String> before = zips();
        console("sbackup backup");
        // A backup at the limit must delete exactly the first, oldest name and keep the other max
        // - 1.
        assertFalse(zips().contains(before.get(0)));
        assertTrue(zips().containsAll(before.subList(1, max)));
    }

    @Test
    public void failedBackupIsNotDoneAndDoesNotStopTheNext() throws Exception {
        // With the snapshot folder moved away the backup fails, and the exception reaches this
        // thread because the command runs on it.
        assertTrue(SNAPSHOTS.renameTo(new File(FOLDER, "Moved")));
        assertThrows(RuntimeException.class, () -> console("sbackup backup"));
        assertTrue(SNAPSHOTS.mkdir());
        assertTrue(console("sbackup backup").endsWith(conf().getString("messages.backup_done") + "\n"));
        // The new folder starts empty, so the one zip proves the failed attempt did not stop the
        // next backup; the old zips stay in Moved.
        assertEquals(1, zips().size());
    }

    @Test
    public void infoShowsConfAsItIsNow() throws Exception {
        Path file = new File(FOLDER, "conf.yml").toPath();
        String original = Files.readString(file);
        // conf.yml is changed on disk without a restart, so "max backups: 7" shows that info reads
        // the file each time; finally puts it back for the other tests.
        Files.writeString(file, original.replaceFirst("override_after: \\d+", "override_after: 7"));
        try {
            YamlConfiguration conf = conf();
            String out = console("sbackup info");
            assertTrue(out.contains("\n[SimpleBackup]\n\nBackup\nAutobackup:" + conf.getBoolean("backup_enable") + "\n"
                    + "schedule: " + conf.getInt("schedule_step") + " " + conf.getString("schedule_unit") + "\n"
                    + "location: " + conf.getString("backup_location") + "\nmax backups: 7\n\nSave\n"
                    + "AutoSave:" + conf.getBoolean("save_enable") + "\n"
                    + "schedule: " + conf.getInt("save_step") + " " + conf.getString("save_unit") + "\n"));
        } finally {
            Files.writeString(file, original);
        }
    }

    @Test
    public void saveWritesEveryWorld() throws Exception {
        List<String> before = levels();
        assertEquals(conf().getString("messages.worlds_saved") + "\n", console("sbackup save"));
        List<String> after = levels();
        for (int i = 0; i < WORLDS.length; i++) {
            // Each save writes a new timestamp into level.dat, so every world's content must
            // differ after it.
            assertNotEquals(before.get(i), after.get(i));
        }
    }

    @Test
    public void playerWithoutPermissionIsRefused() throws Exception {
        TestPlayer player = new TestPlayer("Alex");
        List<String> zips = zips();
        List<String> levels = levels();
        TestServer.server.dispatchCommand(player, "sbackup backup");
        TestServer.server.dispatchCommand(player, "sbackup save");
        String refused = conf().getString("errors.no_permission");
        // A player without permissions is refused twice; the usage comes third because the
        // command's executor returned false for one of the refusals. No zip or world may change.
        assertEquals(List.of(refused, refused, "Usage: sbackup <help|backup|info|save>"), player.messages);
        assertEquals(zips, zips());
        assertEquals(levels, levels());
    }

    @Test
    public void playerWithPermissionIsAnsweredInChat() {
        // The sbackup.save permission alone is enough to save, and the answer goes to the player
        // without the "[SimpleBackup]" prefix that scheduled broadcasts carry.
        TestPlayer player = new TestPlayer("Steve", "sbackup.save");
        TestServer.server.dispatchCommand(player, "sbackup save");
        assertEquals(List.of(conf().getString("messages.worlds_saved")), player.messages);
    }

    private static List<String> levels() throws Exception {
        List<String> levels = new ArrayList<>();
        for (String world : WORLDS) {
            levels.add(read(world));
        }
        return levels;
    }
}
