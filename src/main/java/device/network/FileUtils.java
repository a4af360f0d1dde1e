package device.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the game SDK.
 */
public class FileUtils {

    /** Writes the text as the whole file, making its folder first. */
    public static void writeFile(String content, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Deletes the files in the folder. */
    public static void clearDirectory(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Saves the stream into a new file of the folder, named by the prefix and the time; returns the file. */
    public static File saveStream(InputStream in, String dir, String prefix) throws IOException {
        File file = new File(dir, prefix + System.currentTimeMillis());
        file.getParentFile().mkdirs();
        try (InputStream source = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
