package feed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The feed screens' per-section feed cache: the file {@code context.getFileStreamPath(name)}, the one the dashboard
 * checks and its "clear cache" deletes.
 */
public class FeedCache {
    private final File file;

    public FeedCache(Context context, String name) {
        // A file of that name in the app's private files folder.
        file = context.getFileStreamPath(name);
    }

    /** The absolute path of the cache file. */
    public String getPath() {
        return file.getAbsolutePath();
    }

    /** Its length in bytes (0 when absent). */
    public long length() {
        // File.length gives 0 for a missing file.
        return file.length();
    }

    /** Whether it exists. */
    public boolean exists() {
        return file.exists();
    }

    /** The whole text. */
    public String read() throws IOException {
        // The whole file is read into memory, so its size must fit an int; a missing file makes
        // FileInputStream throw FileNotFoundException.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Throws EOFException if the file shrank after its length was taken.
            in.readFully(data);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /** Writes (replaces) the whole text. */
    public void write(String text) throws IOException {
        // FileOutputStream truncates, so the old text is replaced, not appended to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
