/*
 * Implements a Room database with one table, `_CityDataEntity`, keyed by cityId. createOpenHelper
 * wraps a schema-version-3 delegate in a SupportSQLiteOpenHelper. The delegate creates or drops
 * the table and checks that the stored table matches the expected columns. On open it stores the
 * database in mDatabase and starts the invalidation tracker that watches the table. clearAllTables
 * deletes every row inside a transaction.
 */
package fenvaro.lib.weather.weather_data.module_management.room_database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schema.TableInfo;
import wg.TypeConverter;

public final class _RoomDb_Impl extends _RoomDb {

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow or view tables, so both maps stay empty and the tracker observes
        // only the named table.
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "_CityDataEntity");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 3 is compared with the stored schema version to decide whether migrations run.
        // The first hash passed after the delegate is the one written into room_master_table, so a
        // change to the table SQL must change both together.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Every NOT NULL here must match the last flag of the same column in
                // onValidateSchema, or validation reports a mismatch. Because cityId is the only
                // primary key, inserting an existing id conflicts instead of adding a row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `_CityDataEntity` (`cityId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `cityName` TEXT, `isLocatedCity` INTEGER NOT NULL, `timezoneGmtOffset` REAL NOT NULL, `timezoneGmtId` TEXT, `adminName` TEXT, `countryName` TEXT, `countryId` TEXT, `regionName` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `cityKey` TEXT, `Accu_CityKey` TEXT, `WorldWeatherOnline_CityKey` TEXT, `WeatherBit_CityKey` TEXT, `settingsBytes` BLOB, PRIMARY KEY(`cityId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 records the identity hash, and REPLACE keeps that a single row when
                // creation runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22cf74a77d8878cad04f4831d39b89f6')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `_CityDataEntity`");
                if (_RoomDb_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = _RoomDb_Impl.this.mCallbacks.size(); i < size; i++) {
                        // only a null check is left for each callback
                        _RoomDb_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                if (_RoomDb_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = _RoomDb_Impl.this.mCallbacks.size(); i < size; i++) {
                        // only a null check is left for each callback
                        _RoomDb_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set first and the tracker initialized next, so both are ready
                // before any registered callback's onOpen sees db.
                _RoomDb_Impl.this.mDatabase = db;
                _RoomDb_Impl.this.internalInitInvalidationTracker(db);
                if (_RoomDb_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = _RoomDb_Impl.this.mCallbacks.size(); i < size; i++) {
                        _RoomDb_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {

            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before migrations change tables; onPostMigrate has
                // nothing to restore.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 17 equals the column count, and the last flag of each entry mirrors NOT
                // NULL in createAllTables.
                final HashMap<String, TableInfo.Column> columns = new HashMap<>(17);
                columns.put("cityId", new TableInfo.Column(1, 1, "cityId", "INTEGER", null, true));
                columns.put("sort", new TableInfo.Column(0, 1, "sort", "INTEGER", null, true));
                columns.put("cityName", new TableInfo.Column(0, 1, "cityName", "TEXT", null, false));
                columns.put("isLocatedCity", new TableInfo.Column(0, 1, "isLocatedCity", "INTEGER", null, true));
                columns.put("timezoneGmtOffset", new TableInfo.Column(0, 1, "timezoneGmtOffset", "REAL", null, true));
                columns.put("timezoneGmtId", new TableInfo.Column(0, 1, "timezoneGmtId", "TEXT", null, false));
                columns.put("adminName", new TableInfo.Column(0, 1, "adminName", "TEXT", null, false));
                columns.put("countryName", new TableInfo.Column(0, 1, "countryName", "TEXT", null, false));
                columns.put("countryId", new TableInfo.Column(0, 1, "countryId", "TEXT", null, false));
                columns.put("regionName", new TableInfo.Column(0, 1, "regionName", "TEXT", null, false));
                columns.put("latitude", new TableInfo.Column(0, 1, "latitude", "REAL", null, true));
                columns.put("longitude", new TableInfo.Column(0, 1, "longitude", "REAL", null, true));
                columns.put("cityKey", new TableInfo.Column(0, 1, "cityKey", "TEXT", null, false));
                columns.put("Accu_CityKey", new TableInfo.Column(0, 1, "Accu_CityKey", "TEXT", null, false));
                columns.put("WorldWeatherOnline_CityKey", new TableInfo.Column(0, 1, "WorldWeatherOnline_CityKey", "TEXT", null, false));
                columns.put("WeatherBit_CityKey", new TableInfo.Column(0, 1, "WeatherBit_CityKey", "TEXT", null, false));
                columns.put("settingsBytes", new TableInfo.Column(0, 1, "settingsBytes", "BLOB", null, false));
                // Both sets are empty because the table declares no foreign keys or indices.
                final HashSet<Object> foreignKeys = new HashSet<>(0);
                final HashSet<Object> indices = new HashSet<>(0);
                final TableInfo info = new TableInfo("_CityDataEntity", columns, foreignKeys, indices);
                // Reads the table's actual shape from db. On a mismatch the result carries both
                // descriptions, and RoomOpenHelper fails the open with that message.
                final TableInfo infoRead = TableInfo.read(db, "_CityDataEntity");
                if (!info.equals(infoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "_CityDataEntity(fenvaro.lib.weather.weather_data.module_management.room_database._CityDataEntity).\n Expected:\n"
                            + info + "\n Found:\n" + infoRead);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "22cf74a77d8878cad04f4831d39b89f6", "a89a1b7a2121f0440a37bff79b17a404");

        // The file name comes from the caller's configuration, where a null name gives an
        // in-memory database. openHelper receives the create, upgrade and open events.
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        final SupportSQLiteOpenHelper.Configuration sqliteConfiguration = builder.build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfiguration);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps TypeConverter.class to an empty list, so no further classes are listed against it.
        final HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(TypeConverter.class, Collections.emptyList());
        return map;
    }
    /** Empties the city table (RoomDatabase's abstract member, which the first commit's build left out). */
    @Override
    public final void clearAllTables() {
        // The writable database is fetched before the transaction begins. endTransaction in
        // finally rolls the delete back unless setTransactionSuccessful was reached, so a failing
        // delete leaves every row in place.
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `_CityDataEntity`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
