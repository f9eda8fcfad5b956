/*
 * Checks two things under Robolectric: the two delete statements of DeleteWorkProgressQuery, run
 * against a minimal Room database, and the null checks in WorkProgressEntry's constructor. WorkDb
 * makes only the WorkProgress table, through a plain open-helper callback, so no generated Room
 * code is needed. The test inserts three rows, deletes one of them by id and then deletes the
 * rest.
 */
package work.state;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.work.Data;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkProgressTest {
    /** A database that holds WorkManager's WorkProgress table. */
    static class WorkDb extends RoomDatabase {
        @Override protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration c) {
            // The helper comes from the configuration's factory. Its version-1 callback creates
            // the table when the database is first opened and does nothing on upgrade.
            return c.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(c.context)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE WorkProgress (work_spec_id TEXT NOT NULL PRIMARY KEY, progress BLOB NOT NULL)");
                    }
                    @Override public void onUpgrade(SupportSQLiteDatabase db, int from, int to) {}
                }).build());
        }
        /**
         * Room needs a tracker from every database, and this one watches only WorkProgress.
         */
        @Override protected InvalidationTracker createInvalidationTracker() { return new InvalidationTracker(this, "WorkProgress"); }
        @Override public void clearAllTables() {}
    }

    private static int rows(SupportSQLiteDatabase db) {
        try (Cursor c = db.query("SELECT work_spec_id FROM WorkProgress")) { return c.getCount(); }
    }

    @Test
    public void deleteStatementsClearOneWorkSpecThenAll() {
        WorkDb db = new WorkDb();
        // The arguments are: the application context; a null name, which gives an in-memory
        // database; the framework SQLite factory; no migrations; no callbacks; queries allowed on
        // the main thread; TRUNCATE journaling; an executor that runs each query inline; and no
        // required migration.
        db.init(new DatabaseConfiguration(RuntimeEnvironment.getApplication(), null, new FrameworkSQLiteOpenHelperFactory(),
            new RoomDatabase.MigrationContainer(), null, true, RoomDatabase.JournalMode.TRUNCATE, Runnable::run, false, null));
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        // Each row gets a one-byte blob because progress is NOT NULL.
        for (String id : new String[] {"a", "b", "c"}) sql.execSQL("INSERT INTO WorkProgress VALUES (?, x'00')", new Object[] {id});

        // As the assertions below show, index 0 deletes the row whose work_spec_id is bound, and
        // index 1 deletes every row.
        DeleteWorkProgressQuery one = new DeleteWorkProgressQuery(db, 0);
        SupportSQLiteStatement st = one.acquire();
        st.bindString(1, "b");
        // Binding "b" matches exactly one of the three rows, so one row is deleted and "a" and "c"
        // remain, checked in id order.
        assertEquals(1, st.executeUpdateDelete());
        one.release(st);
        try (Cursor c = sql.query("SELECT work_spec_id FROM WorkProgress ORDER BY 1")) {
            assertEquals(2, c.getCount());
            c.moveToFirst(); assertEquals("a", c.getString(0));
            c.moveToNext(); assertEquals("c", c.getString(0));
        }

        DeleteWorkProgressQuery all = new DeleteWorkProgressQuery(db, 1);
        // Two rows remain after the first delete, so deleting all of them reports 2 and leaves the
        // table empty.
        assertEquals(2, all.acquire().executeUpdateDelete());
        assertEquals(0, rows(sql));
    }

    @Test
    public void progressEntryRefusesNullIdOrData() {
        assertEquals("w1", new WorkProgressEntry("w1", Data.EMPTY).workSpecId);
        NullPointerException id = assertThrows(NullPointerException.class, () -> new WorkProgressEntry(null, Data.EMPTY));
        // Each NullPointerException message must name the refused parameter, either workSpecId or
        // progress.
        assertTrue(id.getMessage(), id.getMessage().contains("workSpecId"));
        NullPointerException data = assertThrows(NullPointerException.class, () -> new WorkProgressEntry("w1", null));
        assertTrue(data.getMessage(), data.getMessage().contains("progress"));
    }
}
