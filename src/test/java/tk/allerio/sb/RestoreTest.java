/*
 * Runs restore.py with python3, from the copy the plug-in puts in its folder, on a zip the plug-in
 * has just made. Beforehand level.dat is overwritten, a region file deleted and conf.yml appended
 * to, and each must be back as it was at backup time. A second test checks that with no zip
 * argument the script exits non-zero, prints its usage and leaves the world alone.
 */
package tk.allerio.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static tk.allerio.sb.TestServer.read;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * restore.py, as the plug-in copies it into its folder, run on a backup made by the plug-in.
 */
public class RestoreTest {

    private static final String SCRIPT = "plugins/SimpleBackup/restore.py";
    private static final String CONF = "plugins/SimpleBackup/conf.yml";
    private static final Path REGION = Path.of("world/region/r.0.0.mca");

    @BeforeClass
    public static void firstStart() throws Exception {
        TestServer.clear();
        TestServer.start();
    }

    @Test
    public void restorePutsBackWorldsAndConfigs() throws Exception {
        // The region file exists before the backup, so deleting it checks that restore also makes
        // missing files, not only overwrites them.
        Files.createDirectories(REGION.getParent());
        Files.writeString(REGION, "region");
        String level = read("world/level.dat");
        String conf = read(CONF);
        TestServer.console("sbackup backup");
        List<String> zips = TestServer.zips();
        // The path is relative to the working folder, where the script also runs.
        String zip = "plugins/SimpleBackup/Snapshots/" + zips.get(zips.size() - 1);
        Files.writeString(Path.of("world/level.dat"), "changed");
        Files.delete(REGION);
        Files.writeString(Path.of(CONF), conf + "# changed\n");
        // waitFor returns the exit code, and only 0 counts as success.
        assertEquals(0, new ProcessBuilder("python3", SCRIPT, zip).start().waitFor());
        assertEquals(level, read("world/level.dat"));
        assertEquals("region", read(REGION.toString()));
        assertEquals(conf, read(CONF));
    }

    @Test
    public void missingArgumentPrintsUsage() throws Exception {
        String level = read("world/level.dat");
        Process restore = new ProcessBuilder("python3", SCRIPT).redirectErrorStream(true).start();
        assertNotEquals(0, restore.waitFor());
        assertTrue(new String(restore.getInputStream().readAllBytes()).contains("Usage: python3 " + SCRIPT));
        assertEquals(level, read("world/level.dat"));
    }
}
