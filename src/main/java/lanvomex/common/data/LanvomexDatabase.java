package lanvomex.common.data;

import android.content.Context;

import androidx.room.Room;

import dao.PanchangDao;

import androidx.room.RoomDatabase;

/**
 * Declares the DAO accessor, which LanvomexDatabase_Impl supplies.
 */
public abstract class LanvomexDatabase extends RoomDatabase {
    public abstract PanchangDao lanvomexDao();

    /** The name LibDashboardActivity downloads the panchang database under (AppInitializer), in the databases folder. */
    public static final String DB_NAME = "lanvomex_db";

    public static volatile LanvomexDatabase instance;

    /**
     * Opens the downloaded file as it is (no destructive fallback). The TRUNCATE journal keeps the
     * whole database in that one file, so no left-over write-ahead log is applied to a new download.
     */
    public static LanvomexDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LanvomexDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), LanvomexDatabase.class, DB_NAME)
                            .allowMainThreadQueries().setJournalMode(JournalMode.TRUNCATE).build();
                }
            }
        }
        return instance;
    }
}
