/*
 * Abstract Room database base type; its concrete subclass supplies the schema and open helper.
 */
package fenvaro.lib.weather.weather_data.module_management.room_database;

import androidx.room.RoomDatabase;

public abstract class _RoomDb extends RoomDatabase {
}
