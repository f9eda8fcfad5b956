package database;

import android.content.Context;

import java.util.Calendar;

import lanvomex.common.data.LanvomexDatabase;
import lanvomex.common.models.LanvomexInfo;

/** Opens and closes the panchang database (LanvomexDatabase) and reads a day from it. */
public class DbHelper {
    private final Context context;

    public DbHelper(Context context) {
        // The application context keeps this helper from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /** Opens the database: creates its file and table when there is none yet. */
    public void open() {
        // Opening for writing now makes the file exist before the first read.
        LanvomexDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
    }

    /** Closes it; the next reader opens the file anew. */
    public void close() {
        // The check and the clearing happen under one lock, so two callers cannot both close the
        // same instance.
        synchronized (LanvomexDatabase.class) {
            if (LanvomexDatabase.instance != null) {
                LanvomexDatabase.instance.close();
                LanvomexDatabase.instance = null;
            }
        }
    }

    /** The panchang of a day, or null when the data has no such day. */
    public LanvomexInfo getDay(Calendar day) {
        // Calendar.MONTH counts from 0; the DAO wants 1-12.
        return LanvomexDatabase.getInstance(context).lanvomexDao()
                .getByDay(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
    }
}
