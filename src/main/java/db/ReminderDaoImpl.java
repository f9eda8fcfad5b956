/*
 * Runs the reminderlist SQL of ReminderDao against a RoomDatabase that the caller supplies.
 * Inserts, updates and deletes each run one compiled statement inside a transaction. The
 * transaction is marked successful only after the statement returns, so an exception rolls it
 * back. Reads go through a pooled RoomSQLiteQuery that is released in finally. The list method
 * maps rows into ReminderEntity objects for both the whole-table read and the per-date read.
 */
package db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import lanvomex.common.models.ReminderEntity;

/** What Room's compiler would write for ReminderDao. */
public final class ReminderDaoImpl implements ReminderDao {
    private final RoomDatabase db;

    public ReminderDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public long insertReminder(ReminderEntity reminder) {
        // The column order here fixes bind indexes 1 to 4 below.
        SupportSQLiteStatement st = db.compileStatement("INSERT INTO `reminderlist` (`title`,`date`,`time`,`isShow`) VALUES (?,?,?,?)");
        st.bindString(1, reminder.title);
        st.bindString(2, reminder.date);
        st.bindString(3, reminder.time);
        st.bindLong(4, reminder.isShow);
        db.beginTransaction();
        try {
            // The new row id is written back into the passed entity as well as returned.
            reminder.id = st.executeInsert();
            db.setTransactionSuccessful();
            return reminder.id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<ReminderEntity> getAllReminders() {
        return list(RoomSQLiteQuery.acquire("SELECT * FROM reminderlist ORDER BY id", 0));
    }

    @Override
    public List<ReminderEntity> getRemindersByDate(String date) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM reminderlist WHERE date = ? ORDER BY id", 1);
        query.bindString(1, date);
        return list(query);
    }

    @Override
    public int countByDate(String date) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM reminderlist WHERE date = ?", 1);
        query.bindString(1, date);
        db.assertNotSuspendingTransaction();
        try (Cursor c = DBUtil.query(db, query, false, null)) {
            // COUNT(*) always yields one row; the 0 fallback only covers a cursor with no row.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            query.release();
        }
    }

    @Override
    public void updateReminder(long id) {
        // An id with no matching row updates nothing and raises no error. The same holds for
        // deleteReminder.
        write("UPDATE reminderlist SET isShow = 1 WHERE id = ?", id);
    }

    @Override
    public void deleteReminder(long id) {
        write("DELETE FROM reminderlist WHERE id = ?", id);
    }

    private void write(String sql, long id) {
        SupportSQLiteStatement st = db.compileStatement(sql);
        st.bindLong(1, id);
        db.beginTransaction();
        try {
            st.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<ReminderEntity> list(RoomSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        try (Cursor c = DBUtil.query(db, query, false, null)) {
            List<ReminderEntity> reminders = new ArrayList<>();
            while (c.moveToNext()) {
                // The constructor takes title, date, time and isShow but not id, so id is set
                // afterwards from the row.
                ReminderEntity r = new ReminderEntity(c.getString(c.getColumnIndexOrThrow("title")),
                        c.getString(c.getColumnIndexOrThrow("date")), c.getString(c.getColumnIndexOrThrow("time")),
                        c.getInt(c.getColumnIndexOrThrow("isShow")));
                r.id = c.getLong(c.getColumnIndexOrThrow("id"));
                reminders.add(r);
            }
            return reminders;
        } finally {
            query.release();
        }
    }
}
