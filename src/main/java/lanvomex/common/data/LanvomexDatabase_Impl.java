package lanvomex.common.data;

import android.content.Context;

import dao.PanchangDao;
import dao.PanchangDaoImpl;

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
 * Sets up the LanvomexInfo table schema and hands out one shared PanchangDao per database object.
 */
public final class LanvomexDatabase_Impl extends LanvomexDatabase {
    public volatile PanchangDaoImpl _lanvomexDao;

    @Override
    public final p1.c_2 e(final e_2 config) {
        // The first string passed at the end of this call must equal the hash written into
        // room_master_table below. A schema change must update the CREATE statement, the column
        // map in g and that hash together.
        final u _openCallback = new u(config, new u.a_2(1) {
            @Override
            public final void a(final q1.c_2 _db) {
                // These columns must match the map built in g one for one, or the comparison there
                // reports a mismatch.
                _db.h("CREATE TABLE IF NOT EXISTS `LanvomexInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fulldate` TEXT, `amonth` TEXT, `pmonth` TEXT, `paksh` TEXT, `tithi` TEXT, `tithiSpl` TEXT, `tithiTime` TEXT, `nakshtraName` TEXT, `nakshtraTime` TEXT, `yogaName` TEXT, `yogaTime` TEXT, `karanName` TEXT, `karanTime` TEXT, `moonsignEntryTime` TEXT, `moonsign` TEXT, `kaliyugVarsh` TEXT, `shakaSamvata` TEXT, `vikramSamvata` TEXT, `gujaratiSamvata` TEXT, `ayan` TEXT, `rutu` TEXT, `dinvishesh` TEXT)");
                _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema hash. INSERT OR REPLACE keeps it a single row on every
                // run.
                _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f1e1851d8bf577e01d03c2ee16f71a8')");
            }

            @Override
            public final void b(final q1.c_2 _db) {
                // Dropping the table discards every stored LanvomexInfo row.
                _db.h("DROP TABLE IF EXISTS `LanvomexInfo`");
                final List<? extends l1.t_2.b_2> _callbacks = LanvomexDatabase_Impl.this.f;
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
                final List<? extends l1.t_2.b_2> _callbacks = LanvomexDatabase_Impl.this.f;
                if (_callbacks != null) {
                    for (final l1.t_2.b_2 _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public final void d(final q1.c_2 _db) {
                // _db is stored first, so it is already in place when l and each callback receive
                // it.
                LanvomexDatabase_Impl.this.a = _db;
                LanvomexDatabase_Impl.this.l(_db);
                final List<? extends l1.t_2.b_2> _callbacks = LanvomexDatabase_Impl.this.f;
                if (_callbacks != null) {
                    for (final l1.t_2.b_2 _callback : _callbacks) {
                        _callback.a(_db);
                    }
                }
            }

            @Override
            public final l1.u.b_2 g(final q1.c_2 _db) {
                // There are 23 entries, one per column. The last flag is true only for id, the
                // only NOT NULL column in the CREATE statement.
                final HashMap<String, n1.a_2.a_3> _columnsLanvomexInfo = new HashMap<String, n1.a_2.a_3>(23);
                _columnsLanvomexInfo.put("id", new n1.a_2.a_3(1, 1, "id", "INTEGER", null, true));
                _columnsLanvomexInfo.put("fulldate", new n1.a_2.a_3(0, 1, "fulldate", "TEXT", null, false));
                _columnsLanvomexInfo.put("amonth", new n1.a_2.a_3(0, 1, "amonth", "TEXT", null, false));
                _columnsLanvomexInfo.put("pmonth", new n1.a_2.a_3(0, 1, "pmonth", "TEXT", null, false));
                _columnsLanvomexInfo.put("paksh", new n1.a_2.a_3(0, 1, "paksh", "TEXT", null, false));
                _columnsLanvomexInfo.put("tithi", new n1.a_2.a_3(0, 1, "tithi", "TEXT", null, false));
                _columnsLanvomexInfo.put("tithiSpl", new n1.a_2.a_3(0, 1, "tithiSpl", "TEXT", null, false));
                _columnsLanvomexInfo.put("tithiTime", new n1.a_2.a_3(0, 1, "tithiTime", "TEXT", null, false));
                _columnsLanvomexInfo.put("nakshtraName", new n1.a_2.a_3(0, 1, "nakshtraName", "TEXT", null, false));
                _columnsLanvomexInfo.put("nakshtraTime", new n1.a_2.a_3(0, 1, "nakshtraTime", "TEXT", null, false));
                _columnsLanvomexInfo.put("yogaName", new n1.a_2.a_3(0, 1, "yogaName", "TEXT", null, false));
                _columnsLanvomexInfo.put("yogaTime", new n1.a_2.a_3(0, 1, "yogaTime", "TEXT", null, false));
                _columnsLanvomexInfo.put("karanName", new n1.a_2.a_3(0, 1, "karanName", "TEXT", null, false));
                _columnsLanvomexInfo.put("karanTime", new n1.a_2.a_3(0, 1, "karanTime", "TEXT", null, false));
                _columnsLanvomexInfo.put("moonsignEntryTime", new n1.a_2.a_3(0, 1, "moonsignEntryTime", "TEXT", null, false));
                _columnsLanvomexInfo.put("moonsign", new n1.a_2.a_3(0, 1, "moonsign", "TEXT", null, false));
                _columnsLanvomexInfo.put("kaliyugVarsh", new n1.a_2.a_3(0, 1, "kaliyugVarsh", "TEXT", null, false));
                _columnsLanvomexInfo.put("shakaSamvata", new n1.a_2.a_3(0, 1, "shakaSamvata", "TEXT", null, false));
                _columnsLanvomexInfo.put("vikramSamvata", new n1.a_2.a_3(0, 1, "vikramSamvata", "TEXT", null, false));
                _columnsLanvomexInfo.put("gujaratiSamvata", new n1.a_2.a_3(0, 1, "gujaratiSamvata", "TEXT", null, false));
                _columnsLanvomexInfo.put("ayan", new n1.a_2.a_3(0, 1, "ayan", "TEXT", null, false));
                _columnsLanvomexInfo.put("rutu", new n1.a_2.a_3(0, 1, "rutu", "TEXT", null, false));
                _columnsLanvomexInfo.put("dinvishesh", new n1.a_2.a_3(0, 1, "dinvishesh", "TEXT", null, false));
                // Empty because the table declares no foreign keys or indices. Adding either to
                // the CREATE statement needs a matching entry here.
                final HashSet _foreignKeysLanvomexInfo = new HashSet(0);
                final HashSet _indicesLanvomexInfo = new HashSet(0);
                final n1.a_2 _infoLanvomexInfo = new n1.a_2("LanvomexInfo", _columnsLanvomexInfo, _foreignKeysLanvomexInfo, _indicesLanvomexInfo);
                final n1.a_2 _existingLanvomexInfo = n1.a_2.a(_db, "LanvomexInfo");
                // On a mismatch, the result carries both the expected and the found description
                // and a false flag.
                if (!_infoLanvomexInfo.equals(_existingLanvomexInfo)) {
                    return new u.b_2("LanvomexInfo(lanvomex.common.models.LanvomexInfo).\n"
                            + " Expected:\n" + _infoLanvomexInfo + "\n"
                            + " Found:\n" + _existingLanvomexInfo, false);
                }
                return new u.b_2(null, true);
            }
        }, "9f1e1851d8bf577e01d03c2ee16f71a8", "6a2f919dd79be00ebcde7a0f6ff24d3f");
        final Context _context = config.a;
        final p1.c_2.b_2 _sqliteConfig = new p1.c_2.b_2(_context, config.b, _openCallback, false);
        final p1.c_2 _helper = config.c.b(_sqliteConfig);
        return _helper;
    }

    @Override
    public final l_2 d() {
        final HashMap<String, String> _shadowsHashMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTablesHashMap = new HashMap<String, Set<String>>(0);
        // Only LanvomexInfo is listed. Any new table must be added here as well.
        final String[] existingTables = new String[]{"LanvomexInfo"};
        return new l_2(this, _shadowsHashMap, _viewTablesHashMap, existingTables);
    }

    @Override
    public final List f(final LinkedHashMap autoMigrationSpecs) {
        // Always empty, whatever map is passed in.
        return Arrays.asList(new m1.a_2[0]);
    }

    @Override
    public final Set<Class<Object>> h() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PanchangDao maps to an empty list.
        _typeConvertersMap.put(PanchangDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final PanchangDao lanvomexDao() {
        // This is double-checked locking. The volatile field lets other threads see the finished
        // object, and at most one PanchangDaoImpl is created per database.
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
