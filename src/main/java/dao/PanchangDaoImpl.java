/*
 * Looks up one LanvomexInfo row by its ddMMyyyy fulldate text and copies every column into a new
 * object. PanchangDao's getByDay formats day 5, month 3, year 2024 as "05032024" before calling
 * it. The caller supplies the RoomDatabase. Each query is taken from Room's pool and released in
 * finally.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import lanvomex.common.models.LanvomexInfo;

/** What Room's compiler would write for PanchangDao. */
public final class PanchangDaoImpl implements PanchangDao {
    private final RoomDatabase db;

    public PanchangDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public LanvomexInfo getByDate(String fullDate) {
        // LIMIT 1 keeps only the first row when several rows share a fulldate.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM LanvomexInfo WHERE fulldate = ? LIMIT 1", 1);
        query.bindString(1, fullDate);
        db.assertNotSuspendingTransaction();
        // The try-with-resources closes the cursor before the finally returns the query to the
        // pool.
        try (Cursor c = DBUtil.query(db, query, false, null)) {
            // A day with no row gives null rather than an empty object.
            if (!c.moveToFirst()) {
                return null;
            }
            LanvomexInfo info = new LanvomexInfo();
            info.id = c.getInt(c.getColumnIndexOrThrow("id"));
            info.fulldate = text(c, "fulldate");
            info.amonth = text(c, "amonth");
            info.pmonth = text(c, "pmonth");
            info.paksh = text(c, "paksh");
            info.tithi = text(c, "tithi");
            info.tithiSpl = text(c, "tithiSpl");
            info.tithiTime = text(c, "tithiTime");
            info.nakshtraName = text(c, "nakshtraName");
            info.nakshtraTime = text(c, "nakshtraTime");
            info.yogaName = text(c, "yogaName");
            info.yogaTime = text(c, "yogaTime");
            info.karanName = text(c, "karanName");
            info.karanTime = text(c, "karanTime");
            info.moonsignEntryTime = text(c, "moonsignEntryTime");
            info.moonsign = text(c, "moonsign");
            info.kaliyugVarsh = text(c, "kaliyugVarsh");
            info.shakaSamvata = text(c, "shakaSamvata");
            info.vikramSamvata = text(c, "vikramSamvata");
            info.gujaratiSamvata = text(c, "gujaratiSamvata");
            info.ayan = text(c, "ayan");
            info.rutu = text(c, "rutu");
            info.dinvishesh = text(c, "dinvishesh");
            return info;
        } finally {
            query.release();
        }
    }

    /**
     * Turns SQL NULL into Java null. A column missing from the table makes getColumnIndexOrThrow
     * throw instead.
     */
    private static String text(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        return c.isNull(index) ? null : c.getString(index);
    }
}
