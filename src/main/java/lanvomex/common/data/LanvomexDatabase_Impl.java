/*
 * Supplies the concrete Room database behind LanvomexDatabase. Its open helper's delegate creates,
 * checks and tears down the LanvomexInfo table at schema version 1, and it also builds the
 * invalidation tracker for that table and lazily creates the one PanchangDaoImpl. On open,
 * RoomOpenHelper routes control through the delegate: createAllTables for an empty file,
 * onValidateSchema to compare the file with the expected columns, then onOpen to store the
 * database handle and start the tracker before user callbacks run. clearAllTables and the DAO both
 * work against this same database object.
 */
package lanvomex.common.data;

import android.content.Context;

import dao.PanchangDao;
import dao.PanchangDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Sets up the LanvomexInfo table schema and hands out one shared PanchangDao per database object.
 */
public final class LanvomexDatabase_Impl extends LanvomexDatabase {
    /**
     * Volatile so the unlocked read in lanvomexDao sees a fully built PanchangDaoImpl once another
     * thread has published it.
     */
    public volatile PanchangDaoImpl _lanvomexDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Version 1 is the schema version; the first hash passed below must match the one
        // createAllTables writes into room_master_table, as RoomOpenHelper compares them when the
        // file is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(final SupportSQLiteDatabase _db) {
                // Every column but id may hold NULL; id is the autoincrementing primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LanvomexInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fulldate` TEXT, `amonth` TEXT, `pmonth` TEXT, `paksh` TEXT, `tithi` TEXT, `tithiSpl` TEXT, `tithiTime` TEXT, `nakshtraName` TEXT, `nakshtraTime` TEXT, `yogaName` TEXT, `yogaTime` TEXT, `karanName` TEXT, `karanTime` TEXT, `moonsignEntryTime` TEXT, `moonsign` TEXT, `kaliyugVarsh` TEXT, `shakaSamvata` TEXT, `vikramSamvata` TEXT, `gujaratiSamvata` TEXT, `ayan` TEXT, `rutu` TEXT, `dinvishesh` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens check against the one passed to
                // RoomOpenHelper; INSERT OR REPLACE keeps a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f1e1851d8bf577e01d03c2ee16f71a8')");
            }

            @Override
            public final void dropAllTables(final SupportSQLiteDatabase _db) {
                // Dropping the table discards every stored LanvomexInfo row.
                _db.execSQL("DROP TABLE IF EXISTS `LanvomexInfo`");
                // Callbacks hear of the destructive migration only after the table is gone.
                final List<? extends RoomDatabase.Callback> _callbacks = LanvomexDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(final SupportSQLiteDatabase _db) {}

            @Override
            public final void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Runs after createAllTables on a newly created file and only forwards to each
            // registered callback.
            @Override
            public final void onCreate(final SupportSQLiteDatabase _db) {
                final List<? extends RoomDatabase.Callback> _callbacks = LanvomexDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(final SupportSQLiteDatabase _db) {
                // The handle is stored and the tracker set up before user callbacks, so an onOpen
                // callback can already query through this database.
                LanvomexDatabase_Impl.this.mDatabase = _db;
                LanvomexDatabase_Impl.this.internalInitInvalidationTracker(_db);
                final List<? extends RoomDatabase.Callback> _callbacks = LanvomexDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Capacity 23 is the column count: id plus 22 TEXT columns. Each Column gives
                // name, type affinity, NOT NULL flag, primary-key position (1 for id, 0
                // otherwise), default and origin.
                final HashMap<String, TableInfo.Column> _columnsLanvomexInfo = new HashMap<String, TableInfo.Column>(23);
                _columnsLanvomexInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("fulldate", new TableInfo.Column("fulldate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("amonth", new TableInfo.Column("amonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("pmonth", new TableInfo.Column("pmonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("paksh", new TableInfo.Column("paksh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("tithi", new TableInfo.Column("tithi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("tithiSpl", new TableInfo.Column("tithiSpl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("tithiTime", new TableInfo.Column("tithiTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("nakshtraName", new TableInfo.Column("nakshtraName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("nakshtraTime", new TableInfo.Column("nakshtraTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("yogaName", new TableInfo.Column("yogaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("yogaTime", new TableInfo.Column("yogaTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("karanName", new TableInfo.Column("karanName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("karanTime", new TableInfo.Column("karanTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("moonsignEntryTime", new TableInfo.Column("moonsignEntryTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("moonsign", new TableInfo.Column("moonsign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("kaliyugVarsh", new TableInfo.Column("kaliyugVarsh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("shakaSamvata", new TableInfo.Column("shakaSamvata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("vikramSamvata", new TableInfo.Column("vikramSamvata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("gujaratiSamvata", new TableInfo.Column("gujaratiSamvata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("ayan", new TableInfo.Column("ayan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("rutu", new TableInfo.Column("rutu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("dinvishesh", new TableInfo.Column("dinvishesh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysLanvomexInfo = new HashSet(0);
                final HashSet _indicesLanvomexInfo = new HashSet(0);
                // No foreign keys or indices are expected; TableInfo.equals compares these along
                // with the columns.
                final TableInfo _infoLanvomexInfo = new TableInfo("LanvomexInfo", _columnsLanvomexInfo, _foreignKeysLanvomexInfo, _indicesLanvomexInfo);
                // Reads the actual table from the file. Equality fails on a missing or extra
                // column or on a differing type or nullability; for example, a downloaded file
                // declaring `tithi TEXT NOT NULL` is rejected.
                final TableInfo _existingLanvomexInfo = TableInfo.read(_db, "LanvomexInfo");
                if (!_infoLanvomexInfo.equals(_existingLanvomexInfo)) {
                    // On a false result RoomOpenHelper raises an IllegalStateException carrying
                    // this expected-versus-found text, so the database is not used.
                    return new RoomOpenHelper.ValidationResult(false, "LanvomexInfo(lanvomex.common.models.LanvomexInfo).\n"
                            + " Expected:\n" + _infoLanvomexInfo + "\n"
                            + " Found:\n" + _existingLanvomexInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9f1e1851d8bf577e01d03c2ee16f71a8", "6a2f919dd79be00ebcde7a0f6ff24d3f");
        // The factory builds the helper from the configuration, under config.name, with the
        // RoomOpenHelper above as its callback, so every create, upgrade and open goes through the
        // delegate.
        final Context _context = config.context;
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no full-text-search shadow tables or views are declared.
        final HashMap<String, String> _shadowsHashMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTablesHashMap = new HashMap<String, Set<String>>(0);
        // Only LanvomexInfo is listed. Any new table must be added here as well.
        final String[] existingTables = new String[]{"LanvomexInfo"};
        return new InvalidationTracker(this, _shadowsHashMap, _viewTablesHashMap, existingTables);
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist at version 1.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PanchangDao needs no type converters, so its list is empty.
        _typeConvertersMap.put(PanchangDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, as
        // LanvomexDatabase.getInstance does.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs in a transaction; endTransaction in finally rolls it back if it
            // threw before setTransactionSuccessful.
            beginTransaction();
            _db.execSQL("DELETE FROM `LanvomexInfo`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint and then VACUUM reclaim file space; VACUUM is skipped while an outer
            // transaction is still open, since SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final PanchangDao lanvomexDao() {
        // Fast path without locking; the synchronized block rechecks so two racing threads still
        // end with one shared DAO.
        if (_lanvomexDao != null) {
            return _lanvomexDao;
        } else {
            synchronized(this) {
                if(_lanvomexDao == null) {
                    _lanvomexDao = new PanchangDaoImpl(this);
                }
                return _lanvomexDao;
            }
        }
    }
}
