/*
 * Keeps one process-wide reminder database, built lazily by Companion.getDatabase with
 * double-checked locking on the volatile instance field; getInstance only forwards there.
 */
package lanvomex.common.database;

import android.content.Context;
import android.util.Log;

import db.ReminderDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class ReminderDatabase extends RoomDatabase {
    public abstract ReminderDao reminderDao();

    public static volatile ReminderDatabase instance;

    public static final Companion companion = new Companion();

    /** The shared reminder database: the same instance as companion.getDatabase. */
    public static ReminderDatabase getInstance(Context context) {
        return companion.getDatabase(context);
    }

    public static final class Companion {
        public final ReminderDatabase getDatabase(Context context) {
            Log.d("==============", "getDatabase: called ");
            if (instance == null) {
                // Locks on the single static Companion, so all callers share one lock and only the
                // first builds the database.
                synchronized (this) {
                    if (instance == null) {
                        // Opens file reminderdb from the context passed in, with queries allowed
                        // on the main thread.
                        RoomDatabase.Builder<ReminderDatabase> builder = Room.databaseBuilder(context, ReminderDatabase.class, "reminderdb");
                        builder.allowMainThreadQueries();
                        instance = builder.build();
                    }
                }
            }
            ReminderDatabase reminderDatabase = instance;
            return reminderDatabase;
        }
    }
}
