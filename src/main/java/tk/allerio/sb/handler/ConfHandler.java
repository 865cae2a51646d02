package tk.allerio.sb.handler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfHandler {
    /**
     * This path is relative to the server's working directory: plugins/SimpleBackup/.
     */
    private static final String DEF = "plugins" + File.separator + "SimpleBackup" + File.separator;
    /**
     * These shared static fields are overwritten by every loadConf call; the schedule threads call it
     * all the time, so the check methods keep their file in a local variable.
     */
    private static File DefaultConfigFile;
    private static FileConfiguration DefaultConfig;

    /**
     * Returns true only when the file was missing. It then creates the file and, if resource is
     * non-null, fills it from that classpath resource. An exception is printed, and true is still
     * returned.
     */
    public static Boolean checkFileExists(String path, String resource) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
                if (resource != null) {
                    String content = "";
                    String line = "";
                    InputStream source = DataHandler.class.getClassLoader().getResourceAsStream(resource);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(source, "utf-8"));
                    // Reading line by line means every line, the last included, ends up terminated
                    // by "\n".
                    while ((line = reader.readLine()) != null) {
                        content += line + "\n";
                    }
                    reader.close();
                    // This overwrites the empty file that was just created.
                    FileWriter fwriter = new FileWriter(file, StandardCharsets.UTF_8);
                    BufferedWriter writer = new BufferedWriter(fwriter);
                    writer.write(content);
                    writer.close();
                    fwriter.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the folder was missing. The mkdirs result is ignored.
     */
    public static Boolean checkFolderExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            return true;
        } else {
            return false;
        }
    }

    public static String getDefaultPath () {
        return DEF;
    }

    /**
     * Each call reads the file from disk again and returns a new configuration.
     */
    public static FileConfiguration loadConf (String config) {
        DefaultConfigFile = new File(config);
        DefaultConfig = YamlConfiguration.loadConfiguration(DefaultConfigFile);
        return DefaultConfig;
    }
}
