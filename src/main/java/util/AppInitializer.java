package util;

import android.content.Context;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import database.DbHelper;
import jb.Prefs;
import jb.Utils;

import lanvomex.common.data.LanvomexDatabase;

/**
 * Keeps the app's downloaded data files up to date: the panchang database (under its database name) and the
 * exit-ad files (in the folder named by localName, under the URL's file name). A download whose MD5 matches the
 * stored "md5_<file name>" of a file that is present leaves the file alone.
 */
public class AppInitializer {

    /** Fetches the URL in the background and stores it when its content changed. */
    public void checkForUpdate(Context context, final String remoteUrl, final String localName) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> update(appContext, remoteUrl, localName), "AppInitializer").start();
    }

    static void update(Context context, String remoteUrl, String localName) {
        String fileName = Utils.getFileNameFromUrl(remoteUrl);
        File target = LanvomexDatabase.DB_NAME.equals(localName) ? context.getDatabasePath(localName)
                : new File(new File(context.getFilesDir(), localName), fileName);
        String md5Key = "md5_" + fileName;
        try {
            byte[] body = download(remoteUrl);
            String md5 = md5(body);
            if (target.exists() && md5.equals(Prefs.getString(context, md5Key))) {
                Log.d("AppInitializer", "unchanged: " + target);
                return;
            }
            target.getParentFile().mkdirs();
            File temp = new File(target.getPath() + ".download");
            try (OutputStream out = new FileOutputStream(temp)) {
                out.write(body);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot replace " + target);
            }
            if (LanvomexDatabase.DB_NAME.equals(localName)) {
                new DbHelper(context).close(); // the next reader opens the new file
            }
            Prefs.putString(context, md5Key, md5);
            Log.d("AppInitializer", "updated: " + target);
        } catch (IOException e) {
            Log.d("AppInitializer", "no update of " + remoteUrl + ": " + e);
        }
    }

    /** The body of a URL (HTTP 200), else an IOException. */
    static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
