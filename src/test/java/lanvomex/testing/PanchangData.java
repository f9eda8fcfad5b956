/*
 * Builds a new SQLite file holding one LanvomexInfo row dated today and returns the file's bytes,
 * so a test gets a ready panchang database.
 */
package lanvomex.testing;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A small panchang database file (LanvomexDatabase's LanvomexInfo table) with today's row. */
public final class PanchangData {
    public static byte[] today(File file, String tithi) throws Exception {
        file.getParentFile().mkdirs();
        // The old file must go first: the CREATE TABLE below has no IF NOT EXISTS, so it would
        // fail on a file that already has the table.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE LanvomexInfo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fulldate TEXT, amonth TEXT,"
            + " pmonth TEXT, paksh TEXT, tithi TEXT, tithiSpl TEXT, tithiTime TEXT, nakshtraName TEXT, nakshtraTime TEXT,"
            + " yogaName TEXT, yogaTime TEXT, karanName TEXT, karanTime TEXT, moonsignEntryTime TEXT, moonsign TEXT,"
            + " kaliyugVarsh TEXT, shakaSamvata TEXT, vikramSamvata TEXT, gujaratiSamvata TEXT, ayan TEXT, rutu TEXT, dinvishesh TEXT)");
        ContentValues row = new ContentValues();
        // Locale.US keeps the digits ASCII. The pattern gives the day, then the month, then the
        // four-digit year, all zero-padded and with no separators.
        row.put("fulldate", new SimpleDateFormat("ddMMyyyy", Locale.US).format(new Date()));
        row.put("tithi", tithi);
        row.put("paksh", "शुक्ल पक्ष");
        row.put("pmonth", "फाल्गुन");
        row.put("vikramSamvata", "विक्रम संवत 2081");
        row.put("dinvishesh", "होली");
        db.insert("LanvomexInfo", null, row);
        // The database is closed before the file is read, so the bytes returned hold the whole
        // database.
        db.close();
        return Files.readAllBytes(file.toPath());
    }
}
