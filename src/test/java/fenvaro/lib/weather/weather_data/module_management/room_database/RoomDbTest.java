/*
 * Builds an in-memory Room database of `_RoomDb`, writes one `_CityDataEntity` row with raw SQL
 * through the open helper, and reads its `cityName` back by `cityId`. It then calls
 * `clearAllTables` and counts the rows through the same handle, which must find none.
 */
package fenvaro.lib.weather.weather_data.module_management.room_database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomDbTest {
    @Test
    public void cityTableIsCreatedValidatedAndCleared() {
        // The queries run on the test's main thread, so `allowMainThreadQueries` is needed for
        // Room to accept `clearAllTables` there.
        _RoomDb db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), _RoomDb.class)
                .allowMainThreadQueries().build();
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        sql.execSQL("INSERT INTO `_CityDataEntity` (cityId, sort, cityName, isLocatedCity, timezoneGmtOffset, latitude, longitude) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{7, 1, "Lisbon", 1, 0.0, 38.7, -9.1});
        try (Cursor cursor = sql.query("SELECT cityName FROM `_CityDataEntity` WHERE cityId = ?", new Object[]{7})) {
            cursor.moveToFirst();
            assertEquals("Lisbon", cursor.getString(0));
        }

        // `sql` is the same writable handle Room clears, so the count after this reflects the
        // emptied table.
        db.clearAllTables();
        try (Cursor cursor = sql.query("SELECT COUNT(*) FROM `_CityDataEntity`")) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
        db.close();
    }
}
