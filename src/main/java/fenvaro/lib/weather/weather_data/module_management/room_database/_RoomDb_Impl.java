package fenvaro.lib.weather.weather_data.module_management.room_database;

import app.util.l_2;

import androidx.appcompat.widget.i_2;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.invalidation.f_2;
import app.invalidation.o;
import wg.TypeConverter;

public final class _RoomDb_Impl extends _RoomDb {

    @Override
    public final f_2 d() {
        // Both maps are empty: no table here has a shadow table or a view over it.
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new f_2(this, shadowTables, viewTables, "_CityDataEntity");
    }

    @Override
    public final q1.c_2 e(l1.a_2 configuration) {
        final o openHelper = new o(configuration, new o.a_2(3) {
            @Override
            public final void a(FrameworkSQLiteDatabase db) {
                // Column names, types and NOT NULL flags must match the expected table info built
                // below, or the check there reports a mismatch.
                db.m("CREATE TABLE IF NOT EXISTS `_CityDataEntity` (`cityId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `cityName` TEXT, `isLocatedCity` INTEGER NOT NULL, `timezoneGmtOffset` REAL NOT NULL, `timezoneGmtId` TEXT, `adminName` TEXT, `countryName` TEXT, `countryId` TEXT, `regionName` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `cityKey` TEXT, `Accu_CityKey` TEXT, `WorldWeatherOnline_CityKey` TEXT, `WeatherBit_CityKey` TEXT, `settingsBytes` BLOB, PRIMARY KEY(`cityId`))");
                db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same hash string passed to the open helper below, so later opens
                // compare against a matching value.
                db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22cf74a77d8878cad04f4831d39b89f6')");
            }

            @Override
            public final void b(FrameworkSQLiteDatabase db) {
                // Drops the only table, so every stored city row is lost.
                db.m("DROP TABLE IF EXISTS `_CityDataEntity`");
                if (_RoomDb_Impl.this.g != null) {
                    for (int i = 0, size = _RoomDb_Impl.this.g.size(); i < size; i++) {
                        // only a null check is left for each callback
                        _RoomDb_Impl.this.g.get(i).getClass();
                    }
                }
            }

            @Override
            public final void c(FrameworkSQLiteDatabase db) {
                if (_RoomDb_Impl.this.g != null) {
                    for (int i = 0, size = _RoomDb_Impl.this.g.size(); i < size; i++) {
                        // only a null check is left for each callback
                        _RoomDb_Impl.this.g.get(i).getClass();
                    }
                }
            }

            @Override
            public final void d(FrameworkSQLiteDatabase db) {
                // Field a is assigned before l(db) and the callbacks run, so anything they read
                // from it already holds this connection.
                _RoomDb_Impl.this.a = db;
                _RoomDb_Impl.this.l(db);
                if (_RoomDb_Impl.this.g != null) {
                    for (int i = 0, size = _RoomDb_Impl.this.g.size(); i < size; i++) {
                        _RoomDb_Impl.this.g.get(i).a(db);
                    }
                }
            }

            @Override
            public final void e() {

            }

            @Override
            public final void f(FrameworkSQLiteDatabase db) {
                l_2.t(db);
            }

            @Override
            public final o.b_2 g(FrameworkSQLiteDatabase db) {
                // Capacity 17 matches the 17 columns of the CREATE statement; settingsBytes is the
                // only one not put directly in this block.
                final HashMap<String, n1.a_2.a_3> columns = new HashMap<>(17);
                // The first argument is 1 only for cityId, the PRIMARY KEY column; every other
                // column passes 0.
                columns.put("cityId", new n1.a_2.a_3(1, 1, "cityId", "INTEGER", null, true));
                columns.put("sort", new n1.a_2.a_3(0, 1, "sort", "INTEGER", null, true));
                columns.put("cityName", new n1.a_2.a_3(0, 1, "cityName", "TEXT", null, false));
                columns.put("isLocatedCity", new n1.a_2.a_3(0, 1, "isLocatedCity", "INTEGER", null, true));
                columns.put("timezoneGmtOffset", new n1.a_2.a_3(0, 1, "timezoneGmtOffset", "REAL", null, true));
                columns.put("timezoneGmtId", new n1.a_2.a_3(0, 1, "timezoneGmtId", "TEXT", null, false));
                columns.put("adminName", new n1.a_2.a_3(0, 1, "adminName", "TEXT", null, false));
                columns.put("countryName", new n1.a_2.a_3(0, 1, "countryName", "TEXT", null, false));
                columns.put("countryId", new n1.a_2.a_3(0, 1, "countryId", "TEXT", null, false));
                columns.put("regionName", new n1.a_2.a_3(0, 1, "regionName", "TEXT", null, false));
                columns.put("latitude", new n1.a_2.a_3(0, 1, "latitude", "REAL", null, true));
                columns.put("longitude", new n1.a_2.a_3(0, 1, "longitude", "REAL", null, true));
                columns.put("cityKey", new n1.a_2.a_3(0, 1, "cityKey", "TEXT", null, false));
                columns.put("Accu_CityKey", new n1.a_2.a_3(0, 1, "Accu_CityKey", "TEXT", null, false));
                columns.put("WorldWeatherOnline_CityKey", new n1.a_2.a_3(0, 1, "WorldWeatherOnline_CityKey", "TEXT", null, false));
                columns.put("WeatherBit_CityKey", new n1.a_2.a_3(0, 1, "WeatherBit_CityKey", "TEXT", null, false));
                final HashSet foreignKeys = androidx.activity.result.c_2.j(columns, "settingsBytes",
                        new n1.a_2.a_3(0, 1, "settingsBytes", "BLOB", null, false), 0);
                final HashSet<n1.a_2.d_2> indices = new HashSet<>(0);
                final n1.a_2 info = new n1.a_2("_CityDataEntity", columns, foreignKeys, indices);
                final n1.a_2 infoRead = n1.a_2.a(db, "_CityDataEntity");
                // On a mismatch the result carries false and a message listing both expected and
                // found table info; a match returns true with no message.
                if (!info.equals(infoRead)) {
                    return new o.b_2(i_2.b("_CityDataEntity(fenvaro.lib.weather.weather_data.module_management.room_database._CityDataEntity).\n Expected:\n",
                            info, "\n Found:\n", infoRead), false);
                }
                return new o.b_2(null, true);
            }
        }, "22cf74a77d8878cad04f4831d39b89f6", "a89a1b7a2121f0440a37bff79b17a404");

        // Copies the caller's configuration fields, adds the open helper above, and has
        // configuration.c build the final object from it.
        final q1.c_2.b_2.a_2 builder = q1.c_2.b_2.a(configuration.a);
        builder.b = configuration.b;
        builder.c = openHelper;
        final q1.c_2.b_2 sqliteConfiguration = builder.a();
        return configuration.c.b(sqliteConfiguration);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        // TypeConverter is registered with an empty list of dependent classes.
        map.put(TypeConverter.class, Collections.emptyList());
        return map;
    }
}
