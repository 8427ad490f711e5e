/*
 * Creates, checks and opens a local SQLite database of seven tables through Room: four media
 * tables, two cache tables and a small album table. Room calls createOpenHelper, whose delegate
 * builds the schema on a fresh file, stamps an identity hash row, and on every open stores the
 * connection, starts the invalidation tracker and notifies registered callbacks. onValidateSchema
 * rebuilds the expected column set of each table and compares it with what the file really holds,
 * stopping at the first table that differs. clearAllTables empties all seven tables in one
 * transaction, and getAppMediaDao lazily hands out a single data-access object bound to this
 * database.
 */
package com.fenvaro.photos.gallery.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.dao.GalleryDataSource;
import app.dao.MediaDaoImpl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that fills in the schema hooks of AppMediaDatabase; it shares the base class
 * fields mCallbacks and mDatabase with the open delegate, and keeps the lazily built data-access
 * object in mediaDao.
 */
public final class AppMediaDatabase_Impl extends AppMediaDatabase {
    /**
     * Builds the tracker that records which of the listed tables changed, so observers of those
     * tables can be told to re-query.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty because no table here has full-text shadow tables to map back to a content table.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        // Empty because the schema declares no views whose changes would have to be traced to
        // underlying tables.
        final HashMap<String, Set<String>> viewTablesMap = new HashMap<String, Set<String>>(0);
        // The seven names must match the tables created in createAllTables; a table left out of
        // this list would still be written, but its changes would not reach observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTablesMap, "ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem", "TopAlbum");
    }

    /**
     * Wraps a RoomOpenHelper around the schema delegate below, then asks the configured factory
     * for the SQLite helper that will drive create, upgrade and open events.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 6; the two strings after it are the identity
        // hash written into room_master_table by createAllTables and a second hash the helper can
        // fall back on, and the stored hash must equal the first string for the open to be
        // accepted.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            // Runs on a database file that has no schema yet and lays down every table plus the
            // master table in one pass.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The four media tables share 32 columns; image tables add orientation, video
                // tables add duration and resolution, and the featured tables add featuredYear in
                // front. Each keys on _id, so one table cannot hold two rows with the same _id,
                // though the same _id may sit in several tables at once.
                execAll(_db, "CREATE TABLE IF NOT EXISTS `ImageItem` (`orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `VideoItem` (`duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `FeaturedImageItem` (`featuredYear` TEXT, `orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `FeaturedVideoItem` (`featuredYear` TEXT, `duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))");
                // The cache tables copy the ImageItem and VideoItem shapes, TopAlbum keys on
                // bucket_id, and room_master_table comes last so the hash row below has a table to
                // land in; IF NOT EXISTS keeps a repeated run from failing on tables already
                // present.
                execAll(_db, "CREATE TABLE IF NOT EXISTS `CacheImageItem` (`orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `CacheVideoItem` (`duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `TopAlbum` (`bucket_id` INTEGER NOT NULL, `_data` TEXT, `add_time` INTEGER NOT NULL, PRIMARY KEY(`bucket_id`))", "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 leaves a single hash row however often this
                // runs; the string must stay identical to the first hash passed to RoomOpenHelper,
                // or opening the file is rejected.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16b32a00c6b6d37bed576c82285cd8d5')");
            }

            // Drops the seven data tables, for example before a destructive rebuild;
            // room_master_table is not dropped here, and its row is overwritten when
            // createAllTables runs again.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS lets the drop succeed on a file where some of these tables were never
                // created.
                execAll(_db, "DROP TABLE IF EXISTS `ImageItem`", "DROP TABLE IF EXISTS `VideoItem`", "DROP TABLE IF EXISTS `FeaturedImageItem`", "DROP TABLE IF EXISTS `FeaturedVideoItem`");
                _db.execSQL("DROP TABLE IF EXISTS `CacheImageItem`");
                _db.execSQL("DROP TABLE IF EXISTS `CacheVideoItem`");
                _db.execSQL("DROP TABLE IF EXISTS `TopAlbum`");
                if (AppMediaDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppMediaDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppMediaDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            // Runs once after the tables of a new database file have been created.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppMediaDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppMediaDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppMediaDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            // Runs on every successful open, after any creation or migration, and wires the
            // connection into the rest of the database object.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored on the database object first, so the tracker setup and
                // callbacks that follow see a database that already holds it.
                AppMediaDatabase_Impl.this.mDatabase = _db;
                // Starts change tracking on this connection; this needs the tables listed in
                // createInvalidationTracker to exist, which is why it sits in onOpen rather than
                // earlier.
                AppMediaDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppMediaDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppMediaDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // Each registered callback gets the same open connection, in list order.
                        AppMediaDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Nothing has to be done once migrations finish.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs before migrations are applied to an older file.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's full-text sync triggers first, so migration steps that change
                // tables are not blocked by triggers tied to the old shape.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the live shape of each of the seven tables with the shape this code
            // expects; it returns a failed result with both shapes as text at the first mismatch,
            // and later tables are then not checked.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Sized for the 33 columns of ImageItem: the 32 shared ones plus orientation.
                final HashMap<String, TableInfo.Column> _columnsImageItem = new HashMap<String, TableInfo.Column>(33);
                // Column arguments are the name, the declared type, whether NOT NULL is set, and
                // the primary-key position; orientation is NOT NULL here, matching its CREATE
                // statement.
                _columnsImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, 1));
                // Key position 1 marks _id as the first and only key column; every other column of
                // this table passes 0.
                _columnsImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                // false for nullability matches `title` TEXT having no NOT NULL in the CREATE
                // statement, so a row may store null here.
                _columnsImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, 1));
                // latitude is a REAL with NOT NULL, so the expected column is ("latitude", "REAL",
                // true, 0), exactly as in the CREATE statement.
                _columnsImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                // The three date columns are NOT NULL integers, so a row cannot be stored without
                // all of them.
                _columnsImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                _columnsImageItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, 1));
                _columnsImageItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, 1));
                // putColumn adds mediaTimelineMonth as the 33rd entry and returns a new empty
                // foreign-key set, so the expected table declares no foreign keys.
                HashSet _foreignKeysImageItem = putColumn(_columnsImageItem, "mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, 1));
                // An empty index set matches the CREATE statements, which define no indices.
                HashSet<TableInfo.Index> _indicesImageItem = new HashSet<TableInfo.Index>(0);
                // Combines name, columns, foreign keys and indices into one expected description
                // to compare against the file.
                TableInfo _infoImageItem = new TableInfo("ImageItem", _columnsImageItem, _foreignKeysImageItem, _indicesImageItem);
                // Reads the table's real columns, keys and indices from the open file.
                TableInfo _existingImageItem = TableInfo.read(_db, "ImageItem");
                // Any difference in a column's name, type, nullability or key position makes this
                // unequal, and the open fails with the message below instead of running against a
                // table of the wrong shape.
                if (! _infoImageItem.equals(_existingImageItem)) {
                    // The message names the table and the bean class, then prints the expected and
                    // found shapes for comparison.
                    return new RoomOpenHelper.ValidationResult(false, "ImageItem(com.fenvaro.photos.gallery.data.bean.ImageItem).\n Expected:\n"
                            + _infoImageItem + "\n Found:\n" + _existingImageItem);
                }
                // 34 columns: duration and resolution take the place of orientation next to the 32
                // shared ones.
                final HashMap<String, TableInfo.Column> _columnsVideoItem = new HashMap<String, TableInfo.Column>(34);
                // duration is NOT NULL, while resolution on the next line may be null.
                _columnsVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                _columnsVideoItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, 1));
                _columnsVideoItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, 1));
                // mediaTimelineMonth again closes the set and brings an empty foreign-key set, as
                // for ImageItem.
                HashSet _foreignKeysVideoItem = putColumn(_columnsVideoItem, "mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.Index> _indicesVideoItem = new HashSet<TableInfo.Index>(0);
                TableInfo _infoVideoItem = new TableInfo("VideoItem", _columnsVideoItem, _foreignKeysVideoItem, _indicesVideoItem);
                // Reads the live VideoItem table; this is reached only after ImageItem matched.
                TableInfo _existingVideoItem = TableInfo.read(_db, "VideoItem");
                if (! _infoVideoItem.equals(_existingVideoItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "VideoItem(com.fenvaro.photos.gallery.data.bean.VideoItem).\n Expected:\n"
                            + _infoVideoItem + "\n Found:\n" + _existingVideoItem);
                }
                // 34 columns: featuredYear on top of the 33 ImageItem columns.
                final HashMap<String, TableInfo.Column> _columnsFeaturedImageItem = new HashMap<String, TableInfo.Column>(34);
                // featuredYear is nullable TEXT, so a featured row may be stored without a year
                // value.
                _columnsFeaturedImageItem.put("featuredYear", new TableInfo.Column("featuredYear", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsFeaturedImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsFeaturedImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsFeaturedImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                _columnsFeaturedImageItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, 1));
                _columnsFeaturedImageItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, 1));
                // The same closing step as the other tables: the last column plus an empty
                // foreign-key set.
                HashSet _foreignKeysFeaturedImageItem = putColumn(_columnsFeaturedImageItem, "mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.Index> _indicesFeaturedImageItem = new HashSet<TableInfo.Index>(0);
                TableInfo _infoFeaturedImageItem = new TableInfo("FeaturedImageItem", _columnsFeaturedImageItem, _foreignKeysFeaturedImageItem, _indicesFeaturedImageItem);
                TableInfo _existingFeaturedImageItem = TableInfo.read(_db, "FeaturedImageItem");
                if (! _infoFeaturedImageItem.equals(_existingFeaturedImageItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "FeaturedImageItem(com.fenvaro.photos.gallery.data.bean.FeaturedImageItem).\n Expected:\n"
                            + _infoFeaturedImageItem + "\n Found:\n" + _existingFeaturedImageItem);
                }
                // 35 columns: featuredYear, duration and resolution added to the 32 shared ones.
                final HashMap<String, TableInfo.Column> _columnsFeaturedVideoItem = new HashMap<String, TableInfo.Column>(35);
                _columnsFeaturedVideoItem.put("featuredYear", new TableInfo.Column("featuredYear", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, 1));
                // _id keeps key position 1 here as well, even though it sits fourth in the map.
                _columnsFeaturedVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsFeaturedVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                _columnsFeaturedVideoItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, 1));
                _columnsFeaturedVideoItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, 1));
                // Closing column and empty foreign-key set, as for the other media tables.
                HashSet _foreignKeysFeaturedVideoItem = putColumn(_columnsFeaturedVideoItem, "mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.Index> _indicesFeaturedVideoItem = new HashSet<TableInfo.Index>(0);
                TableInfo _infoFeaturedVideoItem = new TableInfo("FeaturedVideoItem", _columnsFeaturedVideoItem, _foreignKeysFeaturedVideoItem, _indicesFeaturedVideoItem);
                // Reached only if the four tables before it all matched.
                TableInfo _existingFeaturedVideoItem = TableInfo.read(_db, "FeaturedVideoItem");
                if (! _infoFeaturedVideoItem.equals(_existingFeaturedVideoItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "FeaturedVideoItem(com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem).\n Expected:\n"
                            + _infoFeaturedVideoItem + "\n Found:\n" + _existingFeaturedVideoItem);
                }
                // Same 33 columns as ImageItem, but checked under its own table name, so drift in
                // either table is caught on its own.
                final HashMap<String, TableInfo.Column> _columnsCacheImageItem = new HashMap<String, TableInfo.Column>(33);
                _columnsCacheImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsCacheImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsCacheImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsCacheImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                _columnsCacheImageItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, 1));
                _columnsCacheImageItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, 1));
                // Same closing step, so CacheImageItem has no foreign keys either.
                HashSet _foreignKeysCacheImageItem = putColumn(_columnsCacheImageItem, "mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.Index> _indicesCacheImageItem = new HashSet<TableInfo.Index>(0);
                TableInfo _infoCacheImageItem = new TableInfo("CacheImageItem", _columnsCacheImageItem, _foreignKeysCacheImageItem, _indicesCacheImageItem);
                TableInfo _existingCacheImageItem = TableInfo.read(_db, "CacheImageItem");
                if (! _infoCacheImageItem.equals(_existingCacheImageItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "CacheImageItem(com.fenvaro.photos.gallery.data.bean.CacheImageItem).\n Expected:\n"
                            + _infoCacheImageItem + "\n Found:\n" + _existingCacheImageItem);
                }
                // Mirrors the 34 VideoItem columns under the cache table name.
                final HashMap<String, TableInfo.Column> _columnsCacheVideoItem = new HashMap<String, TableInfo.Column>(34);
                _columnsCacheVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsCacheVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsCacheVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsCacheVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                _columnsCacheVideoItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, 1));
                _columnsCacheVideoItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, 1));
                // Closing column and empty foreign-key set for the cache video table.
                HashSet _foreignKeysCacheVideoItem = putColumn(_columnsCacheVideoItem, "mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.Index> _indicesCacheVideoItem = new HashSet<TableInfo.Index>(0);
                TableInfo _infoCacheVideoItem = new TableInfo("CacheVideoItem", _columnsCacheVideoItem, _foreignKeysCacheVideoItem, _indicesCacheVideoItem);
                TableInfo _existingCacheVideoItem = TableInfo.read(_db, "CacheVideoItem");
                if (! _infoCacheVideoItem.equals(_existingCacheVideoItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "CacheVideoItem(com.fenvaro.photos.gallery.data.bean.CacheVideoItem).\n Expected:\n"
                            + _infoCacheVideoItem + "\n Found:\n" + _existingCacheVideoItem);
                }
                // TopAlbum has three columns, so the map is sized 3.
                final HashMap<String, TableInfo.Column> _columnsTopAlbum = new HashMap<String, TableInfo.Column>(3);
                // Here bucket_id is the key at position 1, unlike the media tables where it is an
                // ordinary column, so TopAlbum holds at most one row per bucket_id.
                _columnsTopAlbum.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 1, null, 1));
                _columnsTopAlbum.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
                // add_time is NOT NULL, so every TopAlbum row needs it; putColumn again brings an
                // empty foreign-key set.
                HashSet _foreignKeysTopAlbum = putColumn(_columnsTopAlbum, "add_time", new TableInfo.Column("add_time", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.Index> _indicesTopAlbum = new HashSet<TableInfo.Index>(0);
                TableInfo _infoTopAlbum = new TableInfo("TopAlbum", _columnsTopAlbum, _foreignKeysTopAlbum, _indicesTopAlbum);
                // Last table checked; reaching it means the six media tables all matched.
                TableInfo _existingTopAlbum = TableInfo.read(_db, "TopAlbum");
                if (! _infoTopAlbum.equals(_existingTopAlbum)) {
                    return new RoomOpenHelper.ValidationResult(false, "TopAlbum(com.fenvaro.photos.gallery.data.bean.TopAlbum).\n Expected:\n"
                            + _infoTopAlbum + "\n Found:\n" + _existingTopAlbum);
                }
                // All seven tables matched, so the open goes on with no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "16b32a00c6b6d37bed576c82285cd8d5", "5a7b280988eeebfe8950ef763453c4b6");
        // The SQLite configuration takes its context and file name from Room's configuration.
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _builder.name(configuration.name);
        // The RoomOpenHelper is installed as the callback, so create, upgrade and open events from
        // SQLite reach the delegate above.
        _builder.callback(openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
        // The factory from Room's configuration decides which SQLite helper is used; the result is
        // handed back to Room as the helper behind this database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * No automatic migrations are declared, so moving from an older schema version depends on
     * whatever migrations the configuration supplies.
     */
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Arrays.asList over an empty array gives an empty, fixed-size list.
        return Arrays.asList(new Migration[0]);
    }

    /**
     * No automatic migration needs a spec object, so a new empty set is returned on each call.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Tells Room which type converters each data-access class needs, so it can check they were
     * supplied.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // GalleryDataSource is listed with an empty list: it needs no type converters.
        _typeConvertersMap.put(GalleryDataSource.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /** Runs each statement in order on the connection. */
    private static void execAll(SupportSQLiteDatabase db, String... statements) {
        // Runs the statements in the order given; if one throws, the rest are skipped and the
        // exception reaches the caller.
        for (String sql : statements) db.execSQL(sql);
    }

    /** Adds the last column of a table and gives the table's (empty) foreign key set. */
    private static HashSet<TableInfo.ForeignKey> putColumn(Map<String, TableInfo.Column> columns, String name, TableInfo.Column column) {
        // Map put replaces an entry with the same name, so the column count grows by one only for
        // a new name.
        columns.put(name, column);
        // Each call returns a new empty set, so tables never share one foreign-key set.
        return new HashSet<TableInfo.ForeignKey>(0);
    }

    /**
     * Deletes every row from the seven tables but keeps the tables and their schema.
     */
    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since deleting many rows can take a while.
        super.assertNotMainThread();
        // Gets the writable connection, opening the database first if it is not open yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Started through the base class so that its own transaction bookkeeping sees this
            // transaction.
            super.beginTransaction();
            // DELETE with no WHERE removes all rows; with no foreign keys declared, the order of
            // the tables does not matter.
            execAll(_db, "DELETE FROM `ImageItem`", "DELETE FROM `VideoItem`", "DELETE FROM `FeaturedImageItem`", "DELETE FROM `FeaturedVideoItem`",
                    "DELETE FROM `CacheImageItem`", "DELETE FROM `CacheVideoItem`", "DELETE FROM `TopAlbum`");
            // Marks the transaction as successful so it commits; if any DELETE throws, this is
            // skipped and the transaction is rolled back.
            super.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is always ended, whether it committed or failed.
            super.endTransaction();
        }
    }

    /**
     * volatile, so a data-access object assigned inside the lock is fully visible to threads that
     * read it on the unlocked path.
     */
    public volatile MediaDaoImpl mediaDao;

    /**
     * Lazily creates the data-access object on the first call and returns the same instance
     * afterwards, using double-checked locking.
     */
    @Override
    public GalleryDataSource getAppMediaDao() {
        // Fast path: once the object exists, callers return it without taking the lock.
        if (mediaDao != null) {
            return mediaDao;
        } else {
            // Locks on the database object, so two threads arriving together cannot each build
            // their own instance.
            synchronized(this) {
                // Checked again inside the lock, because another thread may have assigned the
                // field between the first check and acquiring the lock.
                if(mediaDao == null) {
                    // The object is built over this database, so its queries use the connection
                    // and tracker set up in onOpen.
                    mediaDao = new MediaDaoImpl(AppMediaDatabase_Impl.this);
                }
                return mediaDao;
            }
        }
    }
}
