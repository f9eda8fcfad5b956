// Stand-in for Firebase Storage's StorageReference (firebase-storage, not served): a path under the storage location;
// getMetadata reads the file there (a folder: its length, modification time and content; HTTP: the body, its
// Last-Modified header). A missing file gives a failed task, as "object does not exist" does.
package com.google.firebase.storage;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StorageReference {
    private final String location;
    private final String path;

    StorageReference(String location, String path) {
        this.location = location;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String p = (path.isEmpty() ? "" : path + "/") + pathString;
        return new StorageReference(location, p.replaceAll("/+", "/").replaceAll("^/", ""));
    }

    public String getPath() {
        return "/" + path;
    }

    /**
     * Unlike Firebase, which fetches metadata asynchronously, this stub reads the whole file or
     * HTTP body on the calling thread and returns a task that has already completed.
     */
    public Task<StorageMetadata> getMetadata() {
        try {
            if (location.startsWith("http://") || location.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(location.replaceAll("/+$", "") + "/" + path).openConnection();
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new FileNotFoundException("Object does not exist at location: " + path);
                    }
                    byte[] body;
                    try (InputStream in = conn.getInputStream()) {
                        body = readAll(in);
                    }
                    return Tasks.forResult(new StorageMetadata(getPath(), body.length, conn.getLastModified(), md5(body)));
                } finally {
                    conn.disconnect();
                }
            }
            File root = location.startsWith("file:") ? new File(URI.create(location)) : new File(location);
            File file = new File(root, path);
            // Firebase fails such a task with a StorageException carrying an object-not-found
            // code, but here the task fails with a FileNotFoundException.
            if (!file.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            byte[] body;
            try (InputStream in = new FileInputStream(file)) {
                body = readAll(in);
            }
            return Tasks.forResult(new StorageMetadata(getPath(), body.length, file.lastModified(), md5(body)));
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] body) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(body), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
