/*
 * Manages the single Room database named "download-db", whose schema is defined by
 * DownLoadDatabase, and carries the hand-written SQL that moves an older file's tables forward one
 * schema version at a time, up to version 11. Each Migration constant pairs a start and end
 * version with the statements for that step. buildDatabase registers all of them on a Room
 * builder. The constructor builds and opens the database, then rebuilds it in a different way
 * depending on which exception the open throws. getInstance creates one shared holder lazily and
 * keeps the application context and the opened file's version in static fields. getDao returns the
 * DAO from that database.
 */
package app.download.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Callers reach the database through getInstance rather than the constructor, so every caller
 * shares one Room instance and one set of migrations.
 */
public final class DownloadDatabaseHolder {
    /**
     * Stays null until the first getInstance call and is then reused; getDao also falls back to it
     * when this holder has no database.
     */
    public static DownloadDatabaseHolder instance = null;
    /**
     * Overwritten with the application context on every getInstance call, so it never pins an
     * Activity; getDao relies on it already being set.
     */
    public static Context appContext;
    /**
     * Reads 2 until a holder has been constructed; the constructor then replaces it with the
     * user_version of the opened file, after any migrations have run.
     */
    public static int version = 2;

    /**
     * Adds two nullable text columns to StickerGroup; existing rows get NULL in both.
     */
    public final static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite rejects ADD COLUMN for a column that already exists, so this step must run
            // only on a version 1 file that still lacks bgColor.
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
        }
    };

    /**
     * Makes a direct jump from 1 to 3 by running exactly the statements of MIGRATION_1_2 followed
     * by those of MIGRATION_2_3. Either route leaves a version 1 file with the same tables, so any
     * edit to those two migrations must be copied here as well.
     */
    public final static Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
            // CREATE TABLE IF NOT EXISTS leaves an existing FreeGroup table untouched instead of
            // failing. After migrating, Room compares the resulting tables with the entity classes
            // and throws IllegalStateException on a mismatch, so these names, types and NOT NULL
            // flags must match the entities.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'freeType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            // FreeSticker is created here without an isHot column; the later 3→4 step adds that
            // column with ALTER TABLE.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'freeType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0) ");

            // SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given, so the
            // DEFAULT 0 fills this column in every existing row.
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            // The two Sticker counters start at 0 for existing rows because of the same NOT NULL
            // DEFAULT rule.
            database.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Holds the 2→3 half of MIGRATION_1_3: the two Free tables plus three new counter and time
     * columns. It must not add bgColor or enName, because a version 2 file already has them.
     */
    public final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'freeType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'freeType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0) ");

            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Takes a version 1 file straight to 4 with the union of MIGRATION_1_3 and MIGRATION_3_4, with
     * the Poster tables created first. Because the Poster and Free tables use IF NOT EXISTS, their
     * order does not change the result.
     */
    public final static Migration MIGRATION_1_4 = new Migration(1, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // PosterGroup has the same layout as FreeGroup, except that posterType replaces
            // freeType.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'posterType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            // Unlike FreeSticker, PosterSticker declares isHot in its CREATE statement, so no
            // later ALTER is needed for it.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'posterType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                    "'isHot' INTEGER NOT NULL DEFAULT 0) ");

            // These are the same two ALTERs as MIGRATION_1_2, so this path also depends on the
            // file still being at version 1 without these columns.
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'freeType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'freeType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0) ");

            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
            // This must run after the FreeSticker CREATE above it; on a version 1 file that table
            // does not exist until then, and the ALTER would fail.
            database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Jumps from 2 to 4 using the statements of MIGRATION_2_3 and MIGRATION_3_4. For example, a
     * version 2 file can reach 4 either through 2→3 then 3→4 or directly through this step, and
     * both leave the same tables and columns.
     */
    public final static Migration MIGRATION_2_4 = new Migration(2, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'posterType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'posterType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                    "'isHot' INTEGER NOT NULL DEFAULT 0) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'freeType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'freeType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0) ");

            // This comes after the FreeSticker CREATE for the same reason as in MIGRATION_1_4; the
            // three ALTERs that follow were moved after it without any dependency between them.
            database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };
    /**
     * A version 3 file already has the Free tables, so this step only adds the two Poster tables
     * and the isHot column on FreeSticker.
     */
    public final static Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'posterType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'posterType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                    "'isHot' INTEGER NOT NULL DEFAULT 0) ");
            // The FreeSticker table created by the 2→3 step has no isHot column, which is why it
            // is added here and not in that CREATE.
            database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
        }
    };
    /**
     * From version 4 onward there is only one migration per step, so any file at 4 or later
     * follows a single chain, e.g. 7→8, 8→9, 9→10, 10→11.
     */
    public final static Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SplicingGroup repeats the shared group layout, with splicingType as its type column.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'SplicingGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'splicingType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            // SplicingSticker gets isHot and isSvg directly in its CREATE, while the older Sticker
            // table receives isSvg through the ALTER below.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'SplicingSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'splicingType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                    "'isHot' INTEGER NOT NULL DEFAULT 0 ," +
                    "'isSvg' INTEGER NOT NULL DEFAULT 0) ");

            // Both new columns default to 0, so existing Sticker and StickerGroup rows need no
            // separate update.
            database.execSQL("ALTER TABLE Sticker ADD COLUMN isSvg INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN shopPosition INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Only creates tables, so it can run on any version 5 file without touching existing rows;
     * each CREATE is skipped if its table already exists.
     */
    public final static Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutBackgroundGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            // CutoutBackground adds cutoutGroupName and isHot to the item layout. Its thumbHigh,
            // width and height columns only arrive in the 6→7 and 8→9 steps, so a schema change
            // here must match the entity minus those columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutBackground'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0 ," +
                    "'cutoutGroupName' TEXT ," +
                    "'isHot' INTEGER NOT NULL DEFAULT 0 ) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutStencilGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, " +
                    "'enName' TEXT) ");

            // This is the widest table in the file. Every flag and integer measure is NOT NULL
            // DEFAULT 0, and every path, name and colour is nullable TEXT, so a row inserted with
            // only its text fields still satisfies every constraint.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutStencil'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0 ," +
                    "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                    "'downloadState' INTEGER NOT NULL DEFAULT 0 ," +
                    "'cutoutGroupName' TEXT ," +
                    "'cutoutThumbPath' TEXT," +
                    "'cutoutThumbHigh' TEXT," +
                    "'cutoutCoverPath' TEXT," +
                    "'cutoutBackgroundPath' TEXT , " +
                    "'cutoutX' INTEGER NOT NULL DEFAULT 0 ," +
                    "'cutoutY' INTEGER NOT NULL DEFAULT 0," +
                    "'isCutoutTransparent' INTEGER NOT NULL DEFAULT 0, " +
                    "'isHot' INTEGER NOT NULL DEFAULT 0 ," +
                    "'isBackgroundColor' INTEGER NOT NULL DEFAULT 0 , " +
                    "'cutoutBackgroundColor' TEXT," +
                    "'cutoutWidth' INTEGER NOT NULL DEFAULT 0," +
                    "'cutoutHeight' INTEGER NOT NULL DEFAULT 0 ," +
                    "'cutoutScale' INTEGER NOT NULL DEFAULT 0 ," +
                    "'cutoutFilterName' TEXT ," +
                    "'cutoutStrokePosition' INTEGER NOT NULL DEFAULT 0," +
                    "'cutoutCoverLocalPath' TEXT, " +
                    "'cutoutBackgroundLocalPath' TEXT , " +
                    "'cutoutCoverName' TEXT , " +
                    "'cutoutBackgroundName' TEXT ," +
                    "'cutoutThumbName' TEXT , " +
                    "'cutoutThumbLocalPath' TEXT," +
                    "'isCutoutCenter' INTEGER NOT NULL DEFAULT 0," +
                    "'cutoutStrokeColorPosition' INTEGER NOT NULL DEFAULT 0," +
                    "'cutoutStrokeColor' TEXT," +
                    "'cutoutRotate' INTEGER NOT NULL DEFAULT 0," +
                    "'isCutoutShow' INTEGER NOT NULL DEFAULT 0) ");
        }
    };
    /**
     * Adds a single nullable text column; existing CutoutBackground rows get NULL in it.
     */
    public final static Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN thumbHigh TEXT");
        }
    };
    /**
     * Creates the pair of Mosaic tables on the shared group/item pattern. Mosaic adds
     * mosaicHeightThumb and mosaicId, and its CREATE lists needPay after position.
     */
    public final static Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'MosaicGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'mosaicType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0," +
                    "'bgColor' TEXT, " +
                    " 'enName' TEXT) ");

            // mosaicId is NOT NULL DEFAULT 0, so items inserted without it store 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'Mosaic'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'mosaicType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0  ," +
                    "'needPay' INTEGER NOT NULL DEFAULT 0,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0, "
                    + " 'isHot' INTEGER NOT NULL DEFAULT 0 , " +
                    "'mosaicHeightThumb' TEXT,"
                    + "'mosaicId' INTEGER NOT NULL DEFAULT 0 ) ");
        }
    };


    /**
     * The two sizes are added NOT NULL with DEFAULT 0, so existing CutoutBackground rows read 0
     * for width and height until they are written again.
     */
    public final static Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN width INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN height INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Creates the Font pair of tables; nothing existing is altered, so this step only depends on a
     * version 9 file being present.
     */
    public final static Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("CREATE TABLE IF NOT EXISTS 'FontGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    "'storeImg' TEXT, " +
                    "'needPay' INTEGER NOT NULL DEFAULT 0, " +
                    "'fontType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0," +
                    "'bgColor' TEXT, " +
                    " 'enName' TEXT) ");

            // Font carries shopPosition and fontName in addition to the item columns shared with
            // the other item tables.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'Font'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, " +
                    "'localPath' TEXT, " +
                    "'groupName' TEXT, " +
                    "'downloadType' TEXT, " +
                    "'thumbPath' TEXT, " +
                    "'versionCode' TEXT, " +
                    " 'fontType' INTEGER NOT NULL DEFAULT 0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0  ," +
                    "'needPay' INTEGER NOT NULL DEFAULT 0,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0, "
                    + " 'isHot' INTEGER NOT NULL DEFAULT 0 , " +
                    "'shopPosition' INTEGER NOT NULL DEFAULT 0 , " +
                    "'fontName' TEXT) ");

        }
    };

    /**
     * This is the highest end version registered here; the three columns extend StickerGroup, and
     * stickerSize needs DEFAULT 0 for the same NOT NULL rule as earlier ALTERs.
     */
    public final static Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN displayImg TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN modelImg TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN stickerSize INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Set by buildDatabase or by the IllegalStateException branch, and replaced on each rebuild;
     * getDao reads it.
     */
    public DownLoadDatabase database;

    /**
     * Builds and opens the database in three ways, chosen by the exception the first open throws;
     * each branch leaves database assigned before the version is read at the end.
     */
    public DownloadDatabaseHolder(Context context) {
        try {
            // This only builds the Room instance; nothing touches the file until
            // getWritableDatabase on the next line.
            buildDatabase(context);
            // Opens the database here so that open and migration errors reach the catches below.
            database.getOpenHelper().getWritableDatabase();
        } catch (SQLiteException e) {
            // After an SQLiteException the database is rebuilt with the same migrations and is not
            // opened here, so the next open attempt is the one at the end of the constructor.
            buildDatabase(context);
        } catch (IllegalStateException illegalStateException) {
            // Rebuild falling back to a destructive migration before adding the migrations
            RoomDatabase.Builder builder = Room.databaseBuilder(context,
                    DownLoadDatabase.class, "download-db");
            // When Room finds no migration path for the stored version, this setting lets it drop
            // and recreate all tables, losing their rows, instead of throwing.
            builder.fallbackToDestructiveMigration();
            // The same thirteen migrations as in buildDatabase are registered, so any file that
            // has a path still migrates normally and keeps its data.
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_1_2);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_1_3);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_2_3);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_1_4);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_2_4);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_3_4);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_4_5);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_5_6);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_6_7);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_7_8);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_8_9);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_9_10);
            builder.addMigrations(DownloadDatabaseHolder.MIGRATION_10_11);
            // The result replaces the instance from the failed attempt, so later calls use this
            // builder's settings.
            database = (DownLoadDatabase) builder.build();
        } catch (Exception e) {
            // Any other exception gets a plain rebuild, with no destructive fallback, just like
            // the SQLiteException branch.
            buildDatabase(context);
        }
        // This open is outside the try, so a failure here passes to whoever constructed the
        // holder, and version stays unchanged. getVersion returns the file's SQLite user_version.
        version = database.getOpenHelper().getWritableDatabase().getVersion();
    }

    /**
     * Creates the shared holder on the first call, opening and migrating the database on the
     * calling thread; later calls return the same holder and ignore any new context apart from
     * updating appContext.
     */
    public static DownloadDatabaseHolder getInstance(Context context) {
        // A null context throws here, before the singleton check.
        appContext = context.getApplicationContext();
        // Only the first call reaches the constructor; after that, instance is returned as is.
        if (instance == null) {
            instance = new DownloadDatabaseHolder(appContext);
        }
        return instance;
    }

    /**
     * Returns the DAO from this holder's database; DownLoadDatabase exposes it through
     * getDownloadDao.
     */
    public CollageConfigDatabase getDao() {
        if (database != null) {
            return database.getDownloadDao();
        }
        // With no database on this holder, it asks the shared holder instead, creating it from
        // appContext if no holder exists yet, so getInstance must have been called once before.
        return getInstance(appContext).getDao();
    }

    /**
     * Assigns a new, unopened Room instance to database each time it is called; Room opens and
     * migrates the file on first use.
     */
    public final void buildDatabase(Context context) {
        RoomDatabase.Builder builder = Room.databaseBuilder(context,
                DownLoadDatabase.class, "download-db");
        // Several pairs overlap (1→3, 1→4, 2→4 next to the single steps), so Room has more than
        // one valid chain for files at versions 1 and 2; each chain leaves the same tables.
        builder.addMigrations(MIGRATION_1_2);
        builder.addMigrations(MIGRATION_1_3);
        builder.addMigrations(MIGRATION_2_3);
        builder.addMigrations(MIGRATION_1_4);
        builder.addMigrations(MIGRATION_2_4);
        builder.addMigrations(MIGRATION_3_4);
        builder.addMigrations(MIGRATION_4_5);
        builder.addMigrations(MIGRATION_5_6);
        builder.addMigrations(MIGRATION_6_7);
        builder.addMigrations(MIGRATION_7_8);
        builder.addMigrations(MIGRATION_8_9);
        builder.addMigrations(MIGRATION_9_10);
        builder.addMigrations(MIGRATION_10_11);
        // Without fallbackToDestructiveMigration, a stored version with no path through these
        // pairs makes Room throw IllegalStateException on open, which the constructor's second
        // catch handles.
        database = (DownLoadDatabase) builder.build();
    }

}
