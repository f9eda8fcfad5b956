package util;

import android.content.Context;
import android.util.Log;

import app.AdConstants;

import jb.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The main feed (the drawer's categories, {"items":[...]}): fetched from AdConstants.feedUrl, else its backup,
 * when online, and kept in the app's files for the offline starts.
 */
public final class FeedReader {
    private FeedReader() {
    }

    public static String readMainFeed(Context context) throws IOException {
        File stored = new File(context.getFilesDir(), "main_feed.json");
        if (Utils.isOnline(context)) {
            for (String url : new String[] {AdConstants.feedUrl, AdConstants.backupFeedUrl}) {
                try {
                    byte[] body = fetch(url);
                    try (OutputStream out = new FileOutputStream(stored)) {
                        out.write(body);
                    }
                    return new String(body, StandardCharsets.UTF_8);
                } catch (IOException e) {
                    Log.d("FeedReader", "main feed not fetched from " + url + ": " + e);
                }
            }
        }
        return new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8);
    }

    /** Downloads off the calling (main) thread, which waits for it. */
    private static byte[] fetch(String url) throws IOException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<byte[]> body = executor.submit(() -> AppInitializer.download(url));
            return body.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
        } catch (InterruptedException | TimeoutException e) {
            throw new IOException(e);
        } finally {
            executor.shutdownNow();
        }
    }
}
