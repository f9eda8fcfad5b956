package lanvomex.common.database;

import android.content.Context;

import db.ReminderDao;
import db.ReminderDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l1.e_2;
import l1.l_2;
import l1.u;

/**
 * Sets up the reminderlist table schema and hands out one shared ReminderDao per database object.
 */
public final class ReminderDatabase_Impl extends ReminderDatabase {
    public volatile ReminderDaoImpl _reminderDao;

    @Override
    public final p1.c_2 e(final e_2 config) {
        // The first string passed at the end of this call must equal the hash written into
        // room_master_table below. Change both together with the CREATE statement and the map in
        // g.
        final u _openCallback = new u(config, new u.a_2(1) {
            @Override
            public final void a(final q1.c_2 _db) {
                // Every column is NOT NULL. The map in g must list the same five columns.
                _db.h("CREATE TABLE IF NOT EXISTS `reminderlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `isShow` INTEGER NOT NULL)");
                _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema hash. INSERT OR REPLACE keeps it a single row.
                _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e08bf57ffaf9845ce038b6b1361789bd')");
            }

            @Override
            public final void b(final q1.c_2 _db) {
                // Dropping the table discards every stored reminder.
                _db.h("DROP TABLE IF EXISTS `reminderlist`");
                final List<? extends l1.t_2.b_2> _callbacks = ReminderDatabase_Impl.this.f;
                if (_callbacks != null) {
                    for (final l1.t_2.b_2 _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public final void e() {}

            @Override
            public final void f(final q1.c_2 _db) {
                e.a_2.e(_db);
            }

            @Override
            public final void c(final q1.c_2 _db) {
                final List<? extends l1.t_2.b_2> _callbacks = ReminderDatabase_Impl.this.f;
                if (_callbacks != null) {
                    for (final l1.t_2.b_2 _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public final void d(final q1.c_2 _db) {
                // _db is stored before l and the callbacks receive it.
                ReminderDatabase_Impl.this.a = _db;
                ReminderDatabase_Impl.this.l(_db);
                final List<? extends l1.t_2.b_2> _callbacks = ReminderDatabase_Impl.this.f;
                if (_callbacks != null) {
                    for (final l1.t_2.b_2 _callback : _callbacks) {
                        _callback.a(_db);
                    }
                }
            }

            @Override
            public final l1.u.b_2 g(final q1.c_2 _db) {
                // There are 5 entries. The last flag is true for all of them, matching the NOT
                // NULL on every column.
                final HashMap<String, n1.a_2.a_3> _columnsReminderlist = new HashMap<String, n1.a_2.a_3>(5);
                _columnsReminderlist.put("id", new n1.a_2.a_3(1, 1, "id", "INTEGER", null, true));
                _columnsReminderlist.put("title", new n1.a_2.a_3(0, 1, "title", "TEXT", null, true));
                _columnsReminderlist.put("date", new n1.a_2.a_3(0, 1, "date", "TEXT", null, true));
                _columnsReminderlist.put("time", new n1.a_2.a_3(0, 1, "time", "TEXT", null, true));
                _columnsReminderlist.put("isShow", new n1.a_2.a_3(0, 1, "isShow", "INTEGER", null, true));
                final HashSet _foreignKeysReminderlist = new HashSet(0);
                final HashSet _indicesReminderlist = new HashSet(0);
                final n1.a_2 _infoReminderlist = new n1.a_2("reminderlist", _columnsReminderlist, _foreignKeysReminderlist, _indicesReminderlist);
                final n1.a_2 _existingReminderlist = n1.a_2.a(_db, "reminderlist");
                // On a mismatch, the result carries the expected and found descriptions and a
                // false flag.
                if (!_infoReminderlist.equals(_existingReminderlist)) {
                    return new u.b_2("reminderlist(lanvomex.common.models.ReminderEntity).\n"
                            + " Expected:\n" + _infoReminderlist + "\n"
                            + " Found:\n" + _existingReminderlist, false);
                }
                return new u.b_2(null, true);
            }
        }, "e08bf57ffaf9845ce038b6b1361789bd", "3ecf90d1e3124faa1e07cba6b1a98dd2");
        final Context _context = config.a;
        final p1.c_2.b_2 _sqliteConfig = new p1.c_2.b_2(_context, config.b, _openCallback, false);
        final p1.c_2 _helper = config.c.b(_sqliteConfig);
        return _helper;
    }

    @Override
    public final l_2 d() {
        final HashMap<String, String> _shadowsHashMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTablesHashMap = new HashMap<String, Set<String>>(0);
        // Only reminderlist is listed. A new table must be added here too.
        final String[] existingTables = new String[]{"reminderlist"};
        return new l_2(this, _shadowsHashMap, _viewTablesHashMap, existingTables);
    }

    @Override
    public final List f(final LinkedHashMap autoMigrationSpecs) {
        return Arrays.asList(new m1.a_2[0]);
    }

    @Override
    public final Set<Class<Object>> h() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ReminderDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final ReminderDao reminderDao() {
        // This is double-checked locking on a volatile field, so at most one ReminderDaoImpl is
        // created per database.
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
