/*
 * Provides the concrete Room database behind ReminderDatabase. The open helper's delegate creates,
 * validates and drops the reminderlist table at schema version 1, the invalidation tracker watches
 * that one table, and reminderDao lazily creates one shared ReminderDaoImpl. RoomOpenHelper calls
 * createAllTables for a new file, onValidateSchema to check an existing one, and onOpen to store
 * the handle and start the tracker before user callbacks.
 */
package lanvomex.common.database;

import android.content.Context;

import db.ReminderDao;
import db.ReminderDaoImpl;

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

public final class ReminderDatabase_Impl extends ReminderDatabase {
    /**
     * Volatile so reminderDao's unlocked read sees a fully built DAO once it is published.
     */
    public volatile ReminderDaoImpl _reminderDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Version 1; the first hash below must equal the one createAllTables writes into
        // room_master_table, which RoomOpenHelper checks on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(final SupportSQLiteDatabase _db) {
                // All five columns are NOT NULL, so every insert needs a title, date, time and
                // isShow; isShow is stored as INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `reminderlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `isShow` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e08bf57ffaf9845ce038b6b1361789bd')");
            }

            @Override
            public final void dropAllTables(final SupportSQLiteDatabase _db) {
                // Callbacks are told of the destructive migration only after the table and its
                // reminders are gone.
                _db.execSQL("DROP TABLE IF EXISTS `reminderlist`");
                final List<? extends RoomDatabase.Callback> _callbacks = ReminderDatabase_Impl.this.mCallbacks;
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
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Runs after createAllTables for a new file and forwards to each registered callback.
            @Override
            public final void onCreate(final SupportSQLiteDatabase _db) {
                final List<? extends RoomDatabase.Callback> _callbacks = ReminderDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(final SupportSQLiteDatabase _db) {
                // Storing the handle and starting the tracker first lets onOpen callbacks already
                // query.
                ReminderDatabase_Impl.this.mDatabase = _db;
                ReminderDatabase_Impl.this.internalInitInvalidationTracker(_db);
                final List<? extends RoomDatabase.Callback> _callbacks = ReminderDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Capacity 5 matches the five columns. id alone is primary key, at position 1, and
                // every column is marked NOT NULL, matching the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsReminderlist = new HashMap<String, TableInfo.Column>(5);
                _columnsReminderlist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminderlist.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminderlist.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminderlist.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminderlist.put("isShow", new TableInfo.Column("isShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysReminderlist = new HashSet(0);
                final HashSet _indicesReminderlist = new HashSet(0);
                final TableInfo _infoReminderlist = new TableInfo("reminderlist", _columnsReminderlist, _foreignKeysReminderlist, _indicesReminderlist);
                // Compares the file's real table with the expected one; for example, a
                // reminderlist whose title allows NULL differs in the NOT NULL flag and fails.
                final TableInfo _existingReminderlist = TableInfo.read(_db, "reminderlist");
                if (!_infoReminderlist.equals(_existingReminderlist)) {
                    // RoomOpenHelper raises an IllegalStateException with this
                    // expected-versus-found text when validation fails.
                    return new RoomOpenHelper.ValidationResult(false, "reminderlist(lanvomex.common.models.ReminderEntity).\n"
                            + " Expected:\n" + _infoReminderlist + "\n"
                            + " Found:\n" + _existingReminderlist);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e08bf57ffaf9845ce038b6b1361789bd", "3ecf90d1e3124faa1e07cba6b1a98dd2");
        final Context _context = config.context;
        // Every create, upgrade and open of file config.name is routed through the RoomOpenHelper
        // built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowsHashMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTablesHashMap = new HashMap<String, Set<String>>(0);
        // Only reminderlist is tracked; a new table has to be listed here too for observers to
        // hear of its changes.
        final String[] existingTables = new String[]{"reminderlist"};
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
        // ReminderDao needs no type converters.
        _typeConvertersMap.put(ReminderDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed, as
        // Companion.getDatabase does.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, endTransaction in finally rolls it back because
            // setTransactionSuccessful was not reached.
            beginTransaction();
            _db.execSQL("DELETE FROM `reminderlist`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint and then VACUUM reclaim space; VACUUM runs only outside an enclosing
            // transaction, where SQLite allows it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final ReminderDao reminderDao() {
        // Unlocked fast path; the locked recheck keeps racing callers from building two DAOs.
        if (_reminderDao != null) {
            return _reminderDao;
        } else {
            synchronized(this) {
                if(_reminderDao == null) {
                    _reminderDao = new ReminderDaoImpl(this);
                }
                return _reminderDao;
            }
        }
    }
}
