/*
 * Opens the Room database "photo-editor-db" as an EditorDatabase, registers three schema
 * migrations and hands out its background DAO. Migrating to version 2 adds columns to the Sticker
 * and StickerGroup tables and creates the Background and BackgroundGroup tables; reaching version
 * 3 drops both sticker tables. getDao returns the DAO of this object's database. When that field
 * is null, it returns the DAO of a static instance built from EditorLauncher.appContext on first
 * use.
 */
package editor.background;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.editor.data.EditorDatabase;

public final class BackgroundDatabase {

    public static BackgroundDatabase instance;
    public EditorDatabase database;

    /**
     * Every NOT NULL column added by ALTER TABLE carries a DEFAULT, because SQLite rejects adding
     * a NOT NULL column without a non-null default. Existing rows take that value, so old stickers
     * read as downloaded = 1 and every other added flag as 0.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN netType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN iconUrl TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN count INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadCount INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN payment INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN paid INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN versionCode Text");

            database.execSQL("ALTER TABLE Sticker ADD COLUMN iconUrl TEXT");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN highResUrl TEXT");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN netType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN versionCode Text");


            // The column list matches the one BackgroundInsertionAdapter writes and
            // BackgroundsByGroupQuery reads, and IF NOT EXISTS makes the statement do nothing when
            // the table is already there.
            String sqlCreateBackgroundTable="CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    "DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)";
            database.execSQL( sqlCreateBackgroundTable);

            String sqlCreateBackgroundGroupTable="CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    "DEFAULT 0, 'name' TEXT,'icon' TEXT)";
            database.execSQL(sqlCreateBackgroundGroupTable);
        }
    };

    /**
     * When upgrading from 1 to 3, Room takes this direct migration rather than chaining 1 to 2 and
     * 2 to 3, since its path search prefers the step that reaches the highest version.
     */
    public static final Migration MIGRATION_1_3 = new Migration(1,3) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL( "DROP TABLE Sticker");
            database.execSQL( "DROP TABLE StickerGroup");

            String sqlCreateBackgroundTable="CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    "DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)";
            database.execSQL( sqlCreateBackgroundTable);

            String sqlCreateBackgroundGroupTable="CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    "DEFAULT 0, 'name' TEXT,'icon' TEXT)";
            database.execSQL(sqlCreateBackgroundGroupTable);

        }
    };


    public static final Migration MIGRATION_2_3 = new Migration(2,3) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // DROP TABLE has no IF EXISTS here, so both tables must exist or the statement throws
            // and the migration fails.
            database.execSQL( "DROP TABLE Sticker");
            database.execSQL( "DROP TABLE StickerGroup");
        }
    };


    public BackgroundDatabase(Context context){
        RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(),
                EditorDatabase.class, "photo-editor-db");
        builder.addMigrations(MIGRATION_1_2);
        builder.addMigrations(MIGRATION_1_3, MIGRATION_2_3);
        // The cast is needed because the raw Builder's build returns RoomDatabase.
        database = (EditorDatabase) builder.build();
    }

    public BackgroundDao getDao(){
        if(this.database != null) {
            return this.database.backgroundDao();
        }

        Context context = EditorLauncher.appContext;
        if (instance == null && context != null) {
            instance = new BackgroundDatabase(context);
        }
        return instance.getDao();
    }
}
