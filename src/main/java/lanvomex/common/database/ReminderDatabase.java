package lanvomex.common.database;

import android.content.Context;
import android.util.Log;

import db.ReminderDao;

import l1.t_2;

public abstract class ReminderDatabase extends t_2 {
    public abstract ReminderDao reminderDao();

    /**
     * Volatile so that a value set under the lock is seen by threads that read it without the
     * lock.
     */
    public static volatile ReminderDatabase instance;

    public static final Companion companion = new Companion();

    public static final class Companion {
        /**
         * Builds the database named "reminderdb" on the first call and returns the stored instance
         * on later calls.
         */
        public final ReminderDatabase getDatabase(Context context) {
            Log.d("==============", "getDatabase: called ");
            if (instance == null) {
                synchronized (this) {
                    t_2.a_2 builder = androidx.navigation.t_2.d(context, ReminderDatabase.class, "reminderdb");
                    builder.j = true;
                    instance = (ReminderDatabase) builder.b();
                }
            }
            ReminderDatabase reminderDatabase = instance;
            return reminderDatabase;
        }
    }
}
