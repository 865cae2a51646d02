// Stand-in for a server's world: a folder of the working directory whose save writes level.dat,
// on the server's main thread only, as the server's tick may write the world at any other time.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Instant;

public class World {

    private final File folder;

    public World(File folder) {
        this.folder = folder;
        folder.mkdirs();
        save();
    }

    public synchronized void save() {
        if (!Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("World " + folder.getName() + " saved off the main thread");
        }
        try {
            Files.writeString(new File(folder, "level.dat").toPath(),
                    "world " + folder.getName() + " saved at " + Instant.now() + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
