package editor.background;

import android.content.Context;

import androidx.appcompat.widget.j_2;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import m1.a_2;

public final class BackgroundDatabase {

    public static BackgroundDatabase instance;
    public EditorDatabase database;

    /**
     * Adds columns to the sticker tables, then creates the background tables.
     */
    public static final a_2 MIGRATION_1_2 = new a_2(1,2) {
        @Override
        public void a(FrameworkSQLiteDatabase database) {
            // SQLite needs a non-null DEFAULT to add a NOT NULL column; existing rows take that
            // value, e.g. downloaded = 1.
            database.m("ALTER TABLE StickerGroup ADD COLUMN netType INTEGER NOT NULL DEFAULT 0");
            database.m("ALTER TABLE StickerGroup ADD COLUMN iconUrl TEXT");
            database.m("ALTER TABLE StickerGroup ADD COLUMN count INTEGER NOT NULL DEFAULT 0");
            database.m("ALTER TABLE StickerGroup ADD COLUMN downloadCount INTEGER NOT NULL DEFAULT 0");
            database.m("ALTER TABLE StickerGroup ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1");
            database.m("ALTER TABLE StickerGroup ADD COLUMN payment INTEGER NOT NULL DEFAULT 0");
            database.m("ALTER TABLE StickerGroup ADD COLUMN paid INTEGER NOT NULL DEFAULT 0");
            database.m("ALTER TABLE StickerGroup ADD COLUMN versionCode Text");

            database.m("ALTER TABLE Sticker ADD COLUMN iconUrl TEXT");
            database.m("ALTER TABLE Sticker ADD COLUMN highResUrl TEXT");
            database.m("ALTER TABLE Sticker ADD COLUMN netType INTEGER NOT NULL DEFAULT 0");
            database.m("ALTER TABLE Sticker ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1");
            database.m("ALTER TABLE Sticker ADD COLUMN versionCode Text");


            // This CREATE must stay identical to the one in MIGRATION_1_3; IF NOT EXISTS lets it
            // pass when the table already exists.
            String sqlCreateBackgroundTable="CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    "DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)";
            database.m( sqlCreateBackgroundTable);

            String sqlCreateBackgroundGroupTable="CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    "DEFAULT 0, 'name' TEXT,'icon' TEXT)";
            database.m(sqlCreateBackgroundGroupTable);
        }
    };

    public static final a_2 MIGRATION_1_3 = new a_2(1,3) {

        @Override
        public void a(FrameworkSQLiteDatabase database) {
            // DROP TABLE has no IF EXISTS, so this step fails if either sticker table is missing.
            database.m( "DROP TABLE Sticker");
            database.m( "DROP TABLE StickerGroup");

            String sqlCreateBackgroundTable="CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    "DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)";
            database.m( sqlCreateBackgroundTable);

            String sqlCreateBackgroundGroupTable="CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    "DEFAULT 0, 'name' TEXT,'icon' TEXT)";
            database.m(sqlCreateBackgroundGroupTable);

        }
    };


    /**
     * Only drops the sticker tables; the background tables are expected from MIGRATION_1_2.
     */
    public static final a_2 MIGRATION_2_3 = new a_2(2,3) {

        @Override
        public void a(FrameworkSQLiteDatabase database) {
            // Fails like MIGRATION_1_3 if Sticker or StickerGroup is absent.
            database.m( "DROP TABLE Sticker");
            database.m( "DROP TABLE StickerGroup");
        }
    };


    public BackgroundDatabase(Context context){
        // The application context is used, so the database does not hold on to an Activity.
        RoomDatabase.Builder builder = j_2.s(context.getApplicationContext(),
                EditorDatabase.class, "photo-editor-db");
        builder.a(MIGRATION_1_2);
        builder.a(MIGRATION_1_3, MIGRATION_2_3);
        database = (EditorDatabase) builder.b();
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
