/*
 * Concrete Room database for two tables, BackgroundGroup and Background, at schema version 3.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates those tables.
 * It then passes that delegate as the callback to the SQLite open helper factory from the
 * configuration. The invalidation tracker watches both tables. clearAllTables empties them inside
 * one transaction, and backgroundDao builds a single shared DAO lazily.
 */
package com.fenvaro.lib.photos.editor.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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


public final class EditorDatabase_Impl extends EditorDatabase {
    /**
     * Volatile so the double-checked locking in backgroundDao lets other threads see a fully built
     * DAO without taking the lock.
     */
    public volatile BackgroundDaoImpl _backgroundDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openHelper =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
                    @Override
                    public final void createAllTables(final SupportSQLiteDatabase _db) {
                        // _id is the only non-null column and the whole primary key; name and icon
                        // may be null.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `BackgroundGroup` (`_id` INTEGER NOT NULL, `name` TEXT, `icon` TEXT, PRIMARY KEY(`_id`))");
                        // groupName is plain text with no foreign key to BackgroundGroup, so the
                        // database does not enforce the link between a background and its group.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `Background` (`_id` INTEGER NOT NULL, `name` TEXT, `icon` TEXT, `highRes` TEXT, `groupName` TEXT, `type` TEXT, `localPath` TEXT, PRIMARY KEY(`_id`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row. On later
                        // opens Room compares this stored identity hash with the one passed to
                        // RoomOpenHelper, to catch a schema change made without a version bump.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a0107ba2550d34813d807f03453c455')");
                    }

                    @Override
                    public final void dropAllTables(final SupportSQLiteDatabase _db) {
                        // Room calls this for destructive migration; both tables go and are
                        // recreated through createAllTables.
                        _db.execSQL("DROP TABLE IF EXISTS `BackgroundGroup`");
                        _db.execSQL("DROP TABLE IF EXISTS `Background`");
                        if (EditorDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = EditorDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                EditorDatabase_Impl.this.mCallbacks.get(_i).getClass();
                            }
                        }
                    }

                    @Override
                    public final void onCreate(final SupportSQLiteDatabase _db) {
                        if (EditorDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = EditorDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                EditorDatabase_Impl.this.mCallbacks.get(_i).getClass();
                            }
                        }
                    }

                    @Override
                    public final void onOpen(final SupportSQLiteDatabase _db) {
                        // The database is stored first, then the invalidation tracker is set up on
                        // it, and user callbacks run last. This order means their onOpen already
                        // sees a working tracker.
                        EditorDatabase_Impl.this.mDatabase = _db;
                        EditorDatabase_Impl.this.internalInitInvalidationTracker(_db);
                        if (EditorDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = EditorDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                EditorDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    public final void onPostMigrate(final SupportSQLiteDatabase _db) {
                    }

                    @Override
                    public final void onPreMigrate(final SupportSQLiteDatabase _db) {
                        // Room removes its full-text sync triggers before any migration; this
                        // schema declares no full-text tables.
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    @Override
                    public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                        // Each table is checked by building its expected TableInfo and comparing
                        // it with what TableInfo.read finds in the file. The first mismatch
                        // returns an invalid result that carries both descriptions; only when both
                        // tables match does validation pass.
                        final HashMap<String, TableInfo.Column> _columnsBackgroundGroup = new HashMap<String, TableInfo.Column>(3);
                        // Column arguments are name, type, not-null, primary-key position and
                        // default value. Here _id is not-null at key position 1, while the text
                        // columns use 0, meaning they are outside the key.
                        _columnsBackgroundGroup.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                        _columnsBackgroundGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        _columnsBackgroundGroup.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysBackgroundGroup = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesBackgroundGroup = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoBackgroundGroup = new TableInfo("BackgroundGroup", _columnsBackgroundGroup, _foreignKeysBackgroundGroup, _indicesBackgroundGroup);
                        final TableInfo _existingBackgroundGroup = TableInfo.read(_db, "BackgroundGroup");
                        if (!_infoBackgroundGroup.equals(_existingBackgroundGroup)) {
                            return new RoomOpenHelper.ValidationResult(false, "BackgroundGroup(com.fenvaro.lib.photos.editor.background.BackgroundGroup).\n Expected:\n"
                                    + _infoBackgroundGroup + "\n Found:\n" + _existingBackgroundGroup);
                        }
                        // This table is only checked after BackgroundGroup has matched, because a
                        // mismatch there has already returned.
                        final HashMap<String, TableInfo.Column> _columnsBackground = new HashMap<String, TableInfo.Column>(7);
                        _columnsBackground.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                        _columnsBackground.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        _columnsBackground.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                        _columnsBackground.put("highRes", new TableInfo.Column("highRes", "TEXT", false, 0, null, 1));
                        _columnsBackground.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, 1));
                        _columnsBackground.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                        _columnsBackground.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysBackground = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesBackground = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoBackground = new TableInfo("Background", _columnsBackground, _foreignKeysBackground, _indicesBackground);
                        final TableInfo _existingBackground = TableInfo.read(_db, "Background");
                        if (!_infoBackground.equals(_existingBackground)) {
                            return new RoomOpenHelper.ValidationResult(false, "Background(com.fenvaro.lib.photos.editor.background.Background).\n Expected:\n"
                                    + _infoBackground + "\n Found:\n" + _existingBackground);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "2a0107ba2550d34813d807f03453c455", "ae3b3609f5c0792c156328f6576a678f");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // The configured name picks the database file; a null name gives an in-memory database.
        _builder.name(configuration.name);
        _builder.callback(_openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no views, the tracker simply observes the two named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BackgroundGroup","Background");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BackgroundDao needs no type converters, so its entry is an empty list.
        _typeConvertersMap.put(BackgroundDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, and getAutoMigrations below returns none.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public final void clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries were allowed
        // when the database was built.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // If either delete throws, setTransactionSuccessful is skipped and endTransaction
            // rolls back, so the tables are never left half cleared.
            beginTransaction();
            _db.execSQL("DELETE FROM `BackgroundGroup`");
            _db.execSQL("DELETE FROM `Background`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public final BackgroundDao backgroundDao() {
        // Once the DAO is built, this path returns it without locking.
        if (_backgroundDao != null) {
            return _backgroundDao;
        } else {
            synchronized(this) {
                // The check is repeated under the lock, so two threads that both saw null still
                // create only one DAO.
                if(_backgroundDao == null) {
                    _backgroundDao = new BackgroundDaoImpl(this);
                }
                return _backgroundDao;
            }
        }
    }
}
