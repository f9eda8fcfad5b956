/*
 * Checks that LanvomexDatabase opens a database file already on disk, written here with plain SQL,
 * and reads single days from its LanvomexInfo table. The static instance is cleared before the
 * test and closed and cleared after it, so getInstance builds a new one each time.
 */
package lanvomex.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanvomexDatabaseTest {
    /**
     * Every panchang column apart from id, each created as TEXT.
     */
    private static final String[] TEXT = {"fulldate", "amonth", "pmonth", "paksh", "tithi", "tithiSpl", "tithiTime",
        "nakshtraName", "nakshtraTime", "yogaName", "yogaTime", "karanName", "karanTime", "moonsignEntryTime", "moonsign",
        "kaliyugVarsh", "shakaSamvata", "vikramSamvata", "gujaratiSamvata", "ayan", "rutu", "dinvishesh"};

    @After
    public void closeDatabase() {
        if (LanvomexDatabase.instance != null) LanvomexDatabase.instance.close();
        LanvomexDatabase.instance = null;
    }

    /** A downloaded file (written here with plain SQL) is opened as it is, day by day. */
    @Test
    public void downloadedFileGivesTheDayAndNullForAMissingDay() {
        LanvomexDatabase.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // The file goes where getInstance looks for DB_NAME, so it is found instead of created.
        File file = context.getDatabasePath(LanvomexDatabase.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Joining with " TEXT, " and adding a final " TEXT" gives fulldate TEXT, amonth TEXT, and
        // so on up to dinvishesh TEXT.
        db.execSQL("CREATE TABLE LanvomexInfo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + String.join(" TEXT, ", TEXT) + " TEXT)");
        // Only two days are filled, and their other columns stay null.
        db.execSQL("INSERT INTO LanvomexInfo (fulldate, tithi, paksh) VALUES (?, ?, ?)", new Object[] {"05032024", "Panchami", "Shukla"});
        db.execSQL("INSERT INTO LanvomexInfo (fulldate, tithi, paksh) VALUES (?, ?, ?)", new Object[] {"06032024", "Shashthi", "Shukla"});
        db.close();

        checkDays(context);
        // Closing and clearing the singleton makes the second check open the file anew.
        closeDatabase();
        checkDays(context); // the next start opens the same file again
    }

    private static void checkDays(Context context) {
        dao.PanchangDao dao = LanvomexDatabase.getInstance(context).lanvomexDao();
        // Day 5, month 3, year 2024 finds the row whose fulldate is 05032024, the same key that
        // getByDate takes directly.
        assertEquals("Panchami", dao.getByDay(5, 3, 2024).tithi);
        assertEquals("Shashthi", dao.getByDate("06032024").tithi);
        // 7 March has no row, so the result is null rather than an empty entity.
        assertNull(dao.getByDay(7, 3, 2024));
    }
}
