package com.fenvaro.lib.photos.editor.data;

import app.util.l_2;

import androidx.appcompat.widget.i_2;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import editor.background.BackgroundDao;
import editor.background.BackgroundDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.invalidation.f_2;
import app.invalidation.o;

/**
 * Concrete database that creates and validates the BackgroundGroup and Background tables and hands
 * out a single BackgroundDao.
 */
public final class EditorDatabase_Impl extends EditorDatabase {
    /**
     * Volatile so that the unlocked read in backgroundDao sees a fully built instance.
     */
    public volatile BackgroundDaoImpl _backgroundDao;

    @Override
    public final q1.c_2 e(l1.a_2 configuration) {
        final o _openHelper =
                new o(configuration, new o.a_2(3) {
                    @Override
                    public final void a(final FrameworkSQLiteDatabase _db) {
                        // Creates both tables and records an identity hash in room_master_table.
                        // That hash must stay identical to the first hash string passed to the
                        // helper below; if only one is changed, the stored schema no longer
                        // matches.
                        android.support.v4.media.a_2.m(_db,
                                "CREATE TABLE IF NOT EXISTS `BackgroundGroup` (`_id` INTEGER NOT NULL, `name` TEXT, `icon` TEXT, PRIMARY KEY(`_id`))",
                                "CREATE TABLE IF NOT EXISTS `Background` (`_id` INTEGER NOT NULL, `name` TEXT, `icon` TEXT, `highRes` TEXT, `groupName` TEXT, `type` TEXT, `localPath` TEXT, PRIMARY KEY(`_id`))",
                                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a0107ba2550d34813d807f03453c455')");
                    }

                    @Override
                    public final void b(final FrameworkSQLiteDatabase _db) {
                        // IF EXISTS keeps the drop from failing when a table was never created.
                        _db.m("DROP TABLE IF EXISTS `BackgroundGroup`");
                        _db.m("DROP TABLE IF EXISTS `Background`");
                        if (EditorDatabase_Impl.this.g != null) {
                            for (int _i = 0, _size = EditorDatabase_Impl.this.g.size(); _i < _size; _i++) {
                                EditorDatabase_Impl.this.g.get(_i).getClass();
                            }
                        }
                    }

                    @Override
                    public final void c(final FrameworkSQLiteDatabase _db) {
                        if (EditorDatabase_Impl.this.g != null) {
                            for (int _i = 0, _size = EditorDatabase_Impl.this.g.size(); _i < _size; _i++) {
                                EditorDatabase_Impl.this.g.get(_i).getClass();
                            }
                        }
                    }

                    @Override
                    public final void d(final FrameworkSQLiteDatabase _db) {
                        // The database is stored before l and the registered callbacks run, so
                        // they all see the open database.
                        EditorDatabase_Impl.this.a = _db;
                        EditorDatabase_Impl.this.l(_db);
                        if (EditorDatabase_Impl.this.g != null) {
                            for (int _i = 0, _size = EditorDatabase_Impl.this.g.size(); _i < _size; _i++) {
                                EditorDatabase_Impl.this.g.get(_i).a(_db);
                            }
                        }
                    }

                    @Override
                    public final void e() {
                    }

                    @Override
                    public final void f(final FrameworkSQLiteDatabase _db) {
                        l_2.t(_db);
                    }

                    @Override
                    public final o.b_2 g(final FrameworkSQLiteDatabase _db) {
                        // Builds the expected layout of each table and compares it with what is
                        // actually in the database. Checking stops at the first table that
                        // differs.
                        final HashMap<String, n1.a_2.a_3> _columnsBackgroundGroup = new HashMap<String, n1.a_2.a_3>(3);
                        _columnsBackgroundGroup.put("_id", new n1.a_2.a_3(1, 1, "_id", "INTEGER", null, true));
                        _columnsBackgroundGroup.put("name", new n1.a_2.a_3(0, 1, "name", "TEXT", null, false));
                        final HashSet _foreignKeysBackgroundGroup = androidx.activity.result.c_2.j(_columnsBackgroundGroup, "icon",
                                new n1.a_2.a_3(0, 1, "icon", "TEXT", null, false), 0);
                        final HashSet<n1.a_2.d_2> _indicesBackgroundGroup = new HashSet<n1.a_2.d_2>(0);
                        final n1.a_2 _infoBackgroundGroup = new n1.a_2("BackgroundGroup", _columnsBackgroundGroup, _foreignKeysBackgroundGroup, _indicesBackgroundGroup);
                        final n1.a_2 _existingBackgroundGroup = n1.a_2.a(_db, "BackgroundGroup");
                        // On a mismatch, the result carries false plus an Expected/Found message.
                        // Background is then never checked.
                        if (!_infoBackgroundGroup.equals(_existingBackgroundGroup)) {
                            return new o.b_2(i_2.b("BackgroundGroup(com.fenvaro.lib.photos.editor.background.BackgroundGroup).\n Expected:\n",
                                    _infoBackgroundGroup, "\n Found:\n", _existingBackgroundGroup), false);
                        }
                        // Background has seven columns: the four listed below, plus _id, name and
                        // localPath.
                        final HashMap<String, n1.a_2.a_3> _columnsBackground = new HashMap<String, n1.a_2.a_3>(7);
                        _columnsBackground.put("_id", new n1.a_2.a_3(1, 1, "_id", "INTEGER", null, true));
                        _columnsBackground.put("name", new n1.a_2.a_3(0, 1, "name", "TEXT", null, false));
                        _columnsBackground.put("icon", new n1.a_2.a_3(0, 1, "icon", "TEXT", null, false));
                        _columnsBackground.put("highRes", new n1.a_2.a_3(0, 1, "highRes", "TEXT", null, false));
                        _columnsBackground.put("groupName", new n1.a_2.a_3(0, 1, "groupName", "TEXT", null, false));
                        _columnsBackground.put("type", new n1.a_2.a_3(0, 1, "type", "TEXT", null, false));
                        final HashSet _foreignKeysBackground = androidx.activity.result.c_2.j(_columnsBackground, "localPath",
                                new n1.a_2.a_3(0, 1, "localPath", "TEXT", null, false), 0);
                        final HashSet<n1.a_2.d_2> _indicesBackground = new HashSet<n1.a_2.d_2>(0);
                        final n1.a_2 _infoBackground = new n1.a_2("Background", _columnsBackground, _foreignKeysBackground, _indicesBackground);
                        final n1.a_2 _existingBackground = n1.a_2.a(_db, "Background");
                        if (!_infoBackground.equals(_existingBackground)) {
                            return new o.b_2(i_2.b("Background(com.fenvaro.lib.photos.editor.background.Background).\n Expected:\n",
                                    _infoBackground, "\n Found:\n", _existingBackground), false);
                        }
                        // Reached only when both tables match their expected layout.
                        return new o.b_2(null, true);
                    }
                }, "2a0107ba2550d34813d807f03453c455", "ae3b3609f5c0792c156328f6576a678f");
        // Wraps the open helper in a configuration built from the caller's settings. The
        // configured factory then creates the actual helper.
        final q1.c_2.b_2.a_2 _builder = q1.c_2.b_2.a(configuration.a);
        _builder.b = configuration.b;
        _builder.c = _openHelper;
        final q1.c_2.b_2 _sqliteConfig = _builder.a();
        final q1.c_2 _helper = configuration.c.b(_sqliteConfig);
        return _helper;
    }

    @Override
    public final f_2 d() {
        // There are no shadow tables or views. Both entity tables are listed by name.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new f_2(this, _shadowTablesMap, _viewTables, "BackgroundGroup","Background");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BackgroundDao is registered with an empty converter list.
        _typeConvertersMap.put(BackgroundDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends lf.b_2>> h() {
        // No auto-migration specs are declared, and f below returns no migrations.
        final HashSet<Class<? extends lf.b_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends lf.b_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<m1.a_2> f(final LinkedHashMap autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public final BackgroundDao backgroundDao() {
        // Lazy single instance. The second null check under the lock stops two threads from each
        // creating a BackgroundDaoImpl.
        if (_backgroundDao != null) {
            return _backgroundDao;
        } else {
            synchronized(this) {
                if(_backgroundDao == null) {
                    _backgroundDao = new BackgroundDaoImpl(this);
                }
                return _backgroundDao;
            }
        }
    }
}
