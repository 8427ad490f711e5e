package com.fenvaro.photos.gallery.data.db;

import app.util.l_2;

import app.dao.GalleryDataSource;
import app.dao.MediaDaoImpl;

import androidx.appcompat.widget.i_2;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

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
 * Declares seven tables. Their layout appears three times, and the three copies must agree: the
 * name list in d(), the CREATE and DROP statements, and the column descriptions checked in g().
 */
public final class AppMediaDatabase_Impl extends AppMediaDatabase {
    @Override
    public f_2 d() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTablesMap = new HashMap<String, Set<String>>(0);
        // The seven names are the same seven tables that a() creates and b() drops, in the same
        // order. A table added to or removed from one of these three places must change in all
        // three. Both maps are empty and sized 0.
        return new f_2(this, shadowTablesMap, viewTablesMap, "ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem", "TopAlbum");
    }

    @Override
    public q1.c_2 e(l1.a_2 configuration) {
        // The callback supplies the create, drop, open and check steps in a(), b(), d() and g().
        final o openHelper = new o(configuration, new o.a_2(6) {
            @Override
            public void a(FrameworkSQLiteDatabase _db) {
                // IF NOT EXISTS makes each statement do nothing for a table that is already
                // present, so running this against a file that already has some of the tables does
                // not fail. Six tables share the same 32 base columns, with `_id` as the key: the
                // image tables add `orientation`, the video tables add `duration` and
                // `resolution`, and the Featured tables also put `featuredYear` first. A change to
                // a shared column has to be repeated in every table that carries it.
                android.support.v4.media.a_2.m(_db, "CREATE TABLE IF NOT EXISTS `ImageItem` (`orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `VideoItem` (`duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `FeaturedImageItem` (`featuredYear` TEXT, `orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `FeaturedVideoItem` (`featuredYear` TEXT, `duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))");
                // room_master_table is created in this batch, before the INSERT that follows
                // writes to it, so moving that statement after the INSERT would make the insert
                // fail. TopAlbum is keyed on `bucket_id`, which allows one row per bucket.
                android.support.v4.media.a_2.m(_db, "CREATE TABLE IF NOT EXISTS `CacheImageItem` (`orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `CacheVideoItem` (`duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))", "CREATE TABLE IF NOT EXISTS `TopAlbum` (`bucket_id` INTEGER NOT NULL, `_data` TEXT, `add_time` INTEGER NOT NULL, PRIMARY KEY(`bucket_id`))", "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one row for key 42 however often this runs, because a
                // second insert on the same INTEGER PRIMARY KEY overwrites the row instead of
                // failing. The hash literal here is the same text as the first string passed after
                // this callback object, so changing one without the other leaves the stored row
                // and that argument out of step.
                _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16b32a00c6b6d37bed576c82285cd8d5')");
            }

            @Override
            public void b(FrameworkSQLiteDatabase _db) {
                // All seven tables are dropped, and IF EXISTS keeps an absent table from raising
                // an error. Every row in them is lost. room_master_table is not dropped here, so
                // its row stays.
                android.support.v4.media.a_2.m(_db, "DROP TABLE IF EXISTS `ImageItem`", "DROP TABLE IF EXISTS `VideoItem`", "DROP TABLE IF EXISTS `FeaturedImageItem`", "DROP TABLE IF EXISTS `FeaturedVideoItem`");
                _db.m("DROP TABLE IF EXISTS `CacheImageItem`");
                _db.m("DROP TABLE IF EXISTS `CacheVideoItem`");
                _db.m("DROP TABLE IF EXISTS `TopAlbum`");
                if (AppMediaDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppMediaDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AppMediaDatabase_Impl.this.g.get(_i).getClass();
                    }
                }
            }

            @Override
            public void c(FrameworkSQLiteDatabase _db) {
                if (AppMediaDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppMediaDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AppMediaDatabase_Impl.this.g.get(_i).getClass();
                    }
                }
            }

            @Override
            public void d(FrameworkSQLiteDatabase _db) {
                // The field is assigned before l(_db) and the callbacks run, so it already holds
                // this connection while they execute.
                AppMediaDatabase_Impl.this.a = _db;
                AppMediaDatabase_Impl.this.l(_db);
                // The list may be null, in which case no callback runs. Its size is read once
                // before the loop, so any entry appended while the loop runs is not visited.
                if (AppMediaDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppMediaDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AppMediaDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e() {
            }

            @Override
            public void f(FrameworkSQLiteDatabase _db) {
                l_2.t(_db);
            }

            // Checks the seven tables in a fixed order: ImageItem, VideoItem, FeaturedImageItem,
            // FeaturedVideoItem, CacheImageItem, CacheVideoItem, TopAlbum. The first mismatch
            // returns false with a text built from the expected and found descriptions, and the
            // tables after it are not compared, so the text names only one table. A null text with
            // true is returned only when all seven match.
            @Override
            public o.b_2 g(FrameworkSQLiteDatabase _db) {
                // The capacity 33 is the number of columns ImageItem declares in a(). A HashMap
                // asked for 33 rounds its table up to 64 slots with a resize threshold of 48 (64 ×
                // 0.75), so all 33 entries fit without rehashing. The number only sizes the map
                // and does not limit it.
                final HashMap<String, n1.a_2.a_3> _columnsImageItem = new HashMap<String, n1.a_2.a_3>(33);
                // Each entry mirrors the matching CREATE TABLE column: the type string equals the
                // declared type, and the trailing flag is true exactly where the column is NOT
                // NULL. A column changed in a() must be changed here the same way, or this check
                // and the created table disagree.
                _columnsImageItem.put("orientation", new n1.a_2.a_3(0, 1, "orientation", "INTEGER", null, true));
                // The leading 1 appears only on the column named in PRIMARY KEY, which is `_id` in
                // six tables and `bucket_id` in TopAlbum; every other column has 0.
                _columnsImageItem.put("_id", new n1.a_2.a_3(1, 1, "_id", "INTEGER", null, true));
                _columnsImageItem.put("title", new n1.a_2.a_3(0, 1, "title", "TEXT", null, false));
                _columnsImageItem.put("_display_name", new n1.a_2.a_3(0, 1, "_display_name", "TEXT", null, false));
                _columnsImageItem.put("mime_type", new n1.a_2.a_3(0, 1, "mime_type", "TEXT", null, false));
                _columnsImageItem.put("width", new n1.a_2.a_3(0, 1, "width", "INTEGER", null, true));
                _columnsImageItem.put("height", new n1.a_2.a_3(0, 1, "height", "INTEGER", null, true));
                _columnsImageItem.put("_size", new n1.a_2.a_3(0, 1, "_size", "INTEGER", null, true));
                _columnsImageItem.put("_data", new n1.a_2.a_3(0, 1, "_data", "TEXT", null, false));
                _columnsImageItem.put("bucket_id", new n1.a_2.a_3(0, 1, "bucket_id", "INTEGER", null, true));
                _columnsImageItem.put("bucket_display_name", new n1.a_2.a_3(0, 1, "bucket_display_name", "TEXT", null, false));
                // `latitude` and `longitude` are REAL NOT NULL, so a row cannot hold null for
                // either coordinate.
                _columnsImageItem.put("latitude", new n1.a_2.a_3(0, 1, "latitude", "REAL", null, true));
                _columnsImageItem.put("longitude", new n1.a_2.a_3(0, 1, "longitude", "REAL", null, true));
                _columnsImageItem.put("favorite", new n1.a_2.a_3(0, 1, "favorite", "INTEGER", null, true));
                _columnsImageItem.put("private", new n1.a_2.a_3(0, 1, "private", "INTEGER", null, true));
                _columnsImageItem.put("privatePath", new n1.a_2.a_3(0, 1, "privatePath", "TEXT", null, false));
                _columnsImageItem.put("recycled", new n1.a_2.a_3(0, 1, "recycled", "INTEGER", null, true));
                _columnsImageItem.put("recycledDate", new n1.a_2.a_3(0, 1, "recycledDate", "INTEGER", null, true));
                _columnsImageItem.put("recycleBinPath", new n1.a_2.a_3(0, 1, "recycleBinPath", "TEXT", null, false));
                _columnsImageItem.put("address", new n1.a_2.a_3(0, 1, "address", "TEXT", null, false));
                _columnsImageItem.put("admin", new n1.a_2.a_3(0, 1, "admin", "TEXT", null, false));
                _columnsImageItem.put("locality", new n1.a_2.a_3(0, 1, "locality", "TEXT", null, false));
                _columnsImageItem.put("thoroughfare", new n1.a_2.a_3(0, 1, "thoroughfare", "TEXT", null, false));
                _columnsImageItem.put("countryName", new n1.a_2.a_3(0, 1, "countryName", "TEXT", null, false));
                _columnsImageItem.put("clickTimes", new n1.a_2.a_3(0, 1, "clickTimes", "INTEGER", null, true));
                _columnsImageItem.put("label", new n1.a_2.a_3(0, 1, "label", "TEXT", null, false));
                _columnsImageItem.put("datetaken", new n1.a_2.a_3(0, 1, "datetaken", "INTEGER", null, true));
                _columnsImageItem.put("date_added", new n1.a_2.a_3(0, 1, "date_added", "INTEGER", null, true));
                _columnsImageItem.put("date_modified", new n1.a_2.a_3(0, 1, "date_modified", "INTEGER", null, true));
                _columnsImageItem.put("mediaYear", new n1.a_2.a_3(0, 1, "mediaYear", "TEXT", null, false));
                _columnsImageItem.put("mediaMonth", new n1.a_2.a_3(0, 1, "mediaMonth", "TEXT", null, false));
                _columnsImageItem.put("mediaDay", new n1.a_2.a_3(0, 1, "mediaDay", "TEXT", null, false));
                HashSet _foreignKeysImageItem = androidx.activity.result.c_2.j(_columnsImageItem, "mediaTimelineMonth", new n1.a_2.a_3(0, 1, "mediaTimelineMonth", "TEXT", null, false), 0);
                // An empty index set matches a() creating no index on this table. Adding a CREATE
                // INDEX there without listing the index here would make the check fail.
                HashSet<n1.a_2.d_2> _indicesImageItem = new HashSet<n1.a_2.d_2>(0);
                n1.a_2 _infoImageItem = new n1.a_2("ImageItem", _columnsImageItem, _foreignKeysImageItem, _indicesImageItem);
                // The found description is read from the table named "ImageItem" on this
                // connection, and that name must match the name used in a() and in the expected
                // description on the line before.
                n1.a_2 _existingImageItem = n1.a_2.a(_db, "ImageItem");
                // A mismatch here returns at once, and VideoItem and the tables after it are not
                // checked.
                if (! _infoImageItem.equals(_existingImageItem)) {
                    return new o.b_2(i_2.b("ImageItem(com.fenvaro.photos.gallery.data.bean.ImageItem).\n Expected:\n",
                            _infoImageItem, "\n Found:\n", _existingImageItem), false);
                }
                // 34 columns: the 32 base columns plus `duration` and `resolution`. There is no
                // `orientation` in the video tables.
                final HashMap<String, n1.a_2.a_3> _columnsVideoItem = new HashMap<String, n1.a_2.a_3>(34);
                // `duration` is NOT NULL, so the flag is true. `resolution` on the next line may
                // be null.
                _columnsVideoItem.put("duration", new n1.a_2.a_3(0, 1, "duration", "INTEGER", null, true));
                _columnsVideoItem.put("resolution", new n1.a_2.a_3(0, 1, "resolution", "TEXT", null, false));
                _columnsVideoItem.put("_id", new n1.a_2.a_3(1, 1, "_id", "INTEGER", null, true));
                _columnsVideoItem.put("title", new n1.a_2.a_3(0, 1, "title", "TEXT", null, false));
                _columnsVideoItem.put("_display_name", new n1.a_2.a_3(0, 1, "_display_name", "TEXT", null, false));
                _columnsVideoItem.put("mime_type", new n1.a_2.a_3(0, 1, "mime_type", "TEXT", null, false));
                _columnsVideoItem.put("width", new n1.a_2.a_3(0, 1, "width", "INTEGER", null, true));
                _columnsVideoItem.put("height", new n1.a_2.a_3(0, 1, "height", "INTEGER", null, true));
                _columnsVideoItem.put("_size", new n1.a_2.a_3(0, 1, "_size", "INTEGER", null, true));
                _columnsVideoItem.put("_data", new n1.a_2.a_3(0, 1, "_data", "TEXT", null, false));
                _columnsVideoItem.put("bucket_id", new n1.a_2.a_3(0, 1, "bucket_id", "INTEGER", null, true));
                _columnsVideoItem.put("bucket_display_name", new n1.a_2.a_3(0, 1, "bucket_display_name", "TEXT", null, false));
                _columnsVideoItem.put("latitude", new n1.a_2.a_3(0, 1, "latitude", "REAL", null, true));
                _columnsVideoItem.put("longitude", new n1.a_2.a_3(0, 1, "longitude", "REAL", null, true));
                _columnsVideoItem.put("favorite", new n1.a_2.a_3(0, 1, "favorite", "INTEGER", null, true));
                _columnsVideoItem.put("private", new n1.a_2.a_3(0, 1, "private", "INTEGER", null, true));
                _columnsVideoItem.put("privatePath", new n1.a_2.a_3(0, 1, "privatePath", "TEXT", null, false));
                _columnsVideoItem.put("recycled", new n1.a_2.a_3(0, 1, "recycled", "INTEGER", null, true));
                _columnsVideoItem.put("recycledDate", new n1.a_2.a_3(0, 1, "recycledDate", "INTEGER", null, true));
                _columnsVideoItem.put("recycleBinPath", new n1.a_2.a_3(0, 1, "recycleBinPath", "TEXT", null, false));
                _columnsVideoItem.put("address", new n1.a_2.a_3(0, 1, "address", "TEXT", null, false));
                _columnsVideoItem.put("admin", new n1.a_2.a_3(0, 1, "admin", "TEXT", null, false));
                _columnsVideoItem.put("locality", new n1.a_2.a_3(0, 1, "locality", "TEXT", null, false));
                _columnsVideoItem.put("thoroughfare", new n1.a_2.a_3(0, 1, "thoroughfare", "TEXT", null, false));
                _columnsVideoItem.put("countryName", new n1.a_2.a_3(0, 1, "countryName", "TEXT", null, false));
                _columnsVideoItem.put("clickTimes", new n1.a_2.a_3(0, 1, "clickTimes", "INTEGER", null, true));
                _columnsVideoItem.put("label", new n1.a_2.a_3(0, 1, "label", "TEXT", null, false));
                _columnsVideoItem.put("datetaken", new n1.a_2.a_3(0, 1, "datetaken", "INTEGER", null, true));
                _columnsVideoItem.put("date_added", new n1.a_2.a_3(0, 1, "date_added", "INTEGER", null, true));
                _columnsVideoItem.put("date_modified", new n1.a_2.a_3(0, 1, "date_modified", "INTEGER", null, true));
                _columnsVideoItem.put("mediaYear", new n1.a_2.a_3(0, 1, "mediaYear", "TEXT", null, false));
                _columnsVideoItem.put("mediaMonth", new n1.a_2.a_3(0, 1, "mediaMonth", "TEXT", null, false));
                _columnsVideoItem.put("mediaDay", new n1.a_2.a_3(0, 1, "mediaDay", "TEXT", null, false));
                HashSet _foreignKeysVideoItem = androidx.activity.result.c_2.j(_columnsVideoItem, "mediaTimelineMonth", new n1.a_2.a_3(0, 1, "mediaTimelineMonth", "TEXT", null, false), 0);
                HashSet<n1.a_2.d_2> _indicesVideoItem = new HashSet<n1.a_2.d_2>(0);
                n1.a_2 _infoVideoItem = new n1.a_2("VideoItem", _columnsVideoItem, _foreignKeysVideoItem, _indicesVideoItem);
                n1.a_2 _existingVideoItem = n1.a_2.a(_db, "VideoItem");
                if (! _infoVideoItem.equals(_existingVideoItem)) {
                    return new o.b_2(i_2.b("VideoItem(com.fenvaro.photos.gallery.data.bean.VideoItem).\n Expected:\n",
                            _infoVideoItem, "\n Found:\n", _existingVideoItem), false);
                }
                // 34 columns: `featuredYear` plus the 33 ImageItem columns.
                final HashMap<String, n1.a_2.a_3> _columnsFeaturedImageItem = new HashMap<String, n1.a_2.a_3>(34);
                // `featuredYear` is the only column the Featured tables add. It is TEXT and may be
                // null.
                _columnsFeaturedImageItem.put("featuredYear", new n1.a_2.a_3(0, 1, "featuredYear", "TEXT", null, false));
                _columnsFeaturedImageItem.put("orientation", new n1.a_2.a_3(0, 1, "orientation", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("_id", new n1.a_2.a_3(1, 1, "_id", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("title", new n1.a_2.a_3(0, 1, "title", "TEXT", null, false));
                _columnsFeaturedImageItem.put("_display_name", new n1.a_2.a_3(0, 1, "_display_name", "TEXT", null, false));
                _columnsFeaturedImageItem.put("mime_type", new n1.a_2.a_3(0, 1, "mime_type", "TEXT", null, false));
                _columnsFeaturedImageItem.put("width", new n1.a_2.a_3(0, 1, "width", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("height", new n1.a_2.a_3(0, 1, "height", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("_size", new n1.a_2.a_3(0, 1, "_size", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("_data", new n1.a_2.a_3(0, 1, "_data", "TEXT", null, false));
                _columnsFeaturedImageItem.put("bucket_id", new n1.a_2.a_3(0, 1, "bucket_id", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("bucket_display_name", new n1.a_2.a_3(0, 1, "bucket_display_name", "TEXT", null, false));
                _columnsFeaturedImageItem.put("latitude", new n1.a_2.a_3(0, 1, "latitude", "REAL", null, true));
                _columnsFeaturedImageItem.put("longitude", new n1.a_2.a_3(0, 1, "longitude", "REAL", null, true));
                _columnsFeaturedImageItem.put("favorite", new n1.a_2.a_3(0, 1, "favorite", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("private", new n1.a_2.a_3(0, 1, "private", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("privatePath", new n1.a_2.a_3(0, 1, "privatePath", "TEXT", null, false));
                _columnsFeaturedImageItem.put("recycled", new n1.a_2.a_3(0, 1, "recycled", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("recycledDate", new n1.a_2.a_3(0, 1, "recycledDate", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("recycleBinPath", new n1.a_2.a_3(0, 1, "recycleBinPath", "TEXT", null, false));
                _columnsFeaturedImageItem.put("address", new n1.a_2.a_3(0, 1, "address", "TEXT", null, false));
                _columnsFeaturedImageItem.put("admin", new n1.a_2.a_3(0, 1, "admin", "TEXT", null, false));
                _columnsFeaturedImageItem.put("locality", new n1.a_2.a_3(0, 1, "locality", "TEXT", null, false));
                _columnsFeaturedImageItem.put("thoroughfare", new n1.a_2.a_3(0, 1, "thoroughfare", "TEXT", null, false));
                _columnsFeaturedImageItem.put("countryName", new n1.a_2.a_3(0, 1, "countryName", "TEXT", null, false));
                _columnsFeaturedImageItem.put("clickTimes", new n1.a_2.a_3(0, 1, "clickTimes", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("label", new n1.a_2.a_3(0, 1, "label", "TEXT", null, false));
                _columnsFeaturedImageItem.put("datetaken", new n1.a_2.a_3(0, 1, "datetaken", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("date_added", new n1.a_2.a_3(0, 1, "date_added", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("date_modified", new n1.a_2.a_3(0, 1, "date_modified", "INTEGER", null, true));
                _columnsFeaturedImageItem.put("mediaYear", new n1.a_2.a_3(0, 1, "mediaYear", "TEXT", null, false));
                _columnsFeaturedImageItem.put("mediaMonth", new n1.a_2.a_3(0, 1, "mediaMonth", "TEXT", null, false));
                _columnsFeaturedImageItem.put("mediaDay", new n1.a_2.a_3(0, 1, "mediaDay", "TEXT", null, false));
                HashSet _foreignKeysFeaturedImageItem = androidx.activity.result.c_2.j(_columnsFeaturedImageItem, "mediaTimelineMonth", new n1.a_2.a_3(0, 1, "mediaTimelineMonth", "TEXT", null, false), 0);
                HashSet<n1.a_2.d_2> _indicesFeaturedImageItem = new HashSet<n1.a_2.d_2>(0);
                n1.a_2 _infoFeaturedImageItem = new n1.a_2("FeaturedImageItem", _columnsFeaturedImageItem, _foreignKeysFeaturedImageItem, _indicesFeaturedImageItem);
                n1.a_2 _existingFeaturedImageItem = n1.a_2.a(_db, "FeaturedImageItem");
                if (! _infoFeaturedImageItem.equals(_existingFeaturedImageItem)) {
                    return new o.b_2(i_2.b("FeaturedImageItem(com.fenvaro.photos.gallery.data.bean.FeaturedImageItem).\n Expected:\n",
                            _infoFeaturedImageItem, "\n Found:\n", _existingFeaturedImageItem), false);
                }
                // 35 columns: `featuredYear` plus the 34 VideoItem columns.
                final HashMap<String, n1.a_2.a_3> _columnsFeaturedVideoItem = new HashMap<String, n1.a_2.a_3>(35);
                _columnsFeaturedVideoItem.put("featuredYear", new n1.a_2.a_3(0, 1, "featuredYear", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("duration", new n1.a_2.a_3(0, 1, "duration", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("resolution", new n1.a_2.a_3(0, 1, "resolution", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("_id", new n1.a_2.a_3(1, 1, "_id", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("title", new n1.a_2.a_3(0, 1, "title", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("_display_name", new n1.a_2.a_3(0, 1, "_display_name", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("mime_type", new n1.a_2.a_3(0, 1, "mime_type", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("width", new n1.a_2.a_3(0, 1, "width", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("height", new n1.a_2.a_3(0, 1, "height", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("_size", new n1.a_2.a_3(0, 1, "_size", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("_data", new n1.a_2.a_3(0, 1, "_data", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("bucket_id", new n1.a_2.a_3(0, 1, "bucket_id", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("bucket_display_name", new n1.a_2.a_3(0, 1, "bucket_display_name", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("latitude", new n1.a_2.a_3(0, 1, "latitude", "REAL", null, true));
                _columnsFeaturedVideoItem.put("longitude", new n1.a_2.a_3(0, 1, "longitude", "REAL", null, true));
                _columnsFeaturedVideoItem.put("favorite", new n1.a_2.a_3(0, 1, "favorite", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("private", new n1.a_2.a_3(0, 1, "private", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("privatePath", new n1.a_2.a_3(0, 1, "privatePath", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("recycled", new n1.a_2.a_3(0, 1, "recycled", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("recycledDate", new n1.a_2.a_3(0, 1, "recycledDate", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("recycleBinPath", new n1.a_2.a_3(0, 1, "recycleBinPath", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("address", new n1.a_2.a_3(0, 1, "address", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("admin", new n1.a_2.a_3(0, 1, "admin", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("locality", new n1.a_2.a_3(0, 1, "locality", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("thoroughfare", new n1.a_2.a_3(0, 1, "thoroughfare", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("countryName", new n1.a_2.a_3(0, 1, "countryName", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("clickTimes", new n1.a_2.a_3(0, 1, "clickTimes", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("label", new n1.a_2.a_3(0, 1, "label", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("datetaken", new n1.a_2.a_3(0, 1, "datetaken", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("date_added", new n1.a_2.a_3(0, 1, "date_added", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("date_modified", new n1.a_2.a_3(0, 1, "date_modified", "INTEGER", null, true));
                _columnsFeaturedVideoItem.put("mediaYear", new n1.a_2.a_3(0, 1, "mediaYear", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("mediaMonth", new n1.a_2.a_3(0, 1, "mediaMonth", "TEXT", null, false));
                _columnsFeaturedVideoItem.put("mediaDay", new n1.a_2.a_3(0, 1, "mediaDay", "TEXT", null, false));
                HashSet _foreignKeysFeaturedVideoItem = androidx.activity.result.c_2.j(_columnsFeaturedVideoItem, "mediaTimelineMonth", new n1.a_2.a_3(0, 1, "mediaTimelineMonth", "TEXT", null, false), 0);
                HashSet<n1.a_2.d_2> _indicesFeaturedVideoItem = new HashSet<n1.a_2.d_2>(0);
                n1.a_2 _infoFeaturedVideoItem = new n1.a_2("FeaturedVideoItem", _columnsFeaturedVideoItem, _foreignKeysFeaturedVideoItem, _indicesFeaturedVideoItem);
                n1.a_2 _existingFeaturedVideoItem = n1.a_2.a(_db, "FeaturedVideoItem");
                if (! _infoFeaturedVideoItem.equals(_existingFeaturedVideoItem)) {
                    return new o.b_2(i_2.b("FeaturedVideoItem(com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem).\n Expected:\n",
                            _infoFeaturedVideoItem, "\n Found:\n", _existingFeaturedVideoItem), false);
                }
                // CacheImageItem has exactly the ImageItem column set, so a change to one should
                // be made to the other, in a() as well as here.
                final HashMap<String, n1.a_2.a_3> _columnsCacheImageItem = new HashMap<String, n1.a_2.a_3>(33);
                _columnsCacheImageItem.put("orientation", new n1.a_2.a_3(0, 1, "orientation", "INTEGER", null, true));
                _columnsCacheImageItem.put("_id", new n1.a_2.a_3(1, 1, "_id", "INTEGER", null, true));
                _columnsCacheImageItem.put("title", new n1.a_2.a_3(0, 1, "title", "TEXT", null, false));
                _columnsCacheImageItem.put("_display_name", new n1.a_2.a_3(0, 1, "_display_name", "TEXT", null, false));
                _columnsCacheImageItem.put("mime_type", new n1.a_2.a_3(0, 1, "mime_type", "TEXT", null, false));
                _columnsCacheImageItem.put("width", new n1.a_2.a_3(0, 1, "width", "INTEGER", null, true));
                _columnsCacheImageItem.put("height", new n1.a_2.a_3(0, 1, "height", "INTEGER", null, true));
                _columnsCacheImageItem.put("_size", new n1.a_2.a_3(0, 1, "_size", "INTEGER", null, true));
                _columnsCacheImageItem.put("_data", new n1.a_2.a_3(0, 1, "_data", "TEXT", null, false));
                _columnsCacheImageItem.put("bucket_id", new n1.a_2.a_3(0, 1, "bucket_id", "INTEGER", null, true));
                _columnsCacheImageItem.put("bucket_display_name", new n1.a_2.a_3(0, 1, "bucket_display_name", "TEXT", null, false));
                _columnsCacheImageItem.put("latitude", new n1.a_2.a_3(0, 1, "latitude", "REAL", null, true));
                _columnsCacheImageItem.put("longitude", new n1.a_2.a_3(0, 1, "longitude", "REAL", null, true));
                _columnsCacheImageItem.put("favorite", new n1.a_2.a_3(0, 1, "favorite", "INTEGER", null, true));
                _columnsCacheImageItem.put("private", new n1.a_2.a_3(0, 1, "private", "INTEGER", null, true));
                _columnsCacheImageItem.put("privatePath", new n1.a_2.a_3(0, 1, "privatePath", "TEXT", null, false));
                _columnsCacheImageItem.put("recycled", new n1.a_2.a_3(0, 1, "recycled", "INTEGER", null, true));
                _columnsCacheImageItem.put("recycledDate", new n1.a_2.a_3(0, 1, "recycledDate", "INTEGER", null, true));
                _columnsCacheImageItem.put("recycleBinPath", new n1.a_2.a_3(0, 1, "recycleBinPath", "TEXT", null, false));
                _columnsCacheImageItem.put("address", new n1.a_2.a_3(0, 1, "address", "TEXT", null, false));
                _columnsCacheImageItem.put("admin", new n1.a_2.a_3(0, 1, "admin", "TEXT", null, false));
                _columnsCacheImageItem.put("locality", new n1.a_2.a_3(0, 1, "locality", "TEXT", null, false));
                _columnsCacheImageItem.put("thoroughfare", new n1.a_2.a_3(0, 1, "thoroughfare", "TEXT", null, false));
                _columnsCacheImageItem.put("countryName", new n1.a_2.a_3(0, 1, "countryName", "TEXT", null, false));
                _columnsCacheImageItem.put("clickTimes", new n1.a_2.a_3(0, 1, "clickTimes", "INTEGER", null, true));
                _columnsCacheImageItem.put("label", new n1.a_2.a_3(0, 1, "label", "TEXT", null, false));
                _columnsCacheImageItem.put("datetaken", new n1.a_2.a_3(0, 1, "datetaken", "INTEGER", null, true));
                _columnsCacheImageItem.put("date_added", new n1.a_2.a_3(0, 1, "date_added", "INTEGER", null, true));
                _columnsCacheImageItem.put("date_modified", new n1.a_2.a_3(0, 1, "date_modified", "INTEGER", null, true));
                _columnsCacheImageItem.put("mediaYear", new n1.a_2.a_3(0, 1, "mediaYear", "TEXT", null, false));
                _columnsCacheImageItem.put("mediaMonth", new n1.a_2.a_3(0, 1, "mediaMonth", "TEXT", null, false));
                _columnsCacheImageItem.put("mediaDay", new n1.a_2.a_3(0, 1, "mediaDay", "TEXT", null, false));
                HashSet _foreignKeysCacheImageItem = androidx.activity.result.c_2.j(_columnsCacheImageItem, "mediaTimelineMonth", new n1.a_2.a_3(0, 1, "mediaTimelineMonth", "TEXT", null, false), 0);
                HashSet<n1.a_2.d_2> _indicesCacheImageItem = new HashSet<n1.a_2.d_2>(0);
                n1.a_2 _infoCacheImageItem = new n1.a_2("CacheImageItem", _columnsCacheImageItem, _foreignKeysCacheImageItem, _indicesCacheImageItem);
                n1.a_2 _existingCacheImageItem = n1.a_2.a(_db, "CacheImageItem");
                // A mismatch on CacheImageItem returns here, after the four tables before it have
                // already passed.
                if (! _infoCacheImageItem.equals(_existingCacheImageItem)) {
                    return new o.b_2(i_2.b("CacheImageItem(com.fenvaro.photos.gallery.data.bean.CacheImageItem).\n Expected:\n",
                            _infoCacheImageItem, "\n Found:\n", _existingCacheImageItem), false);
                }
                // CacheVideoItem has exactly the VideoItem column set, 34 columns.
                final HashMap<String, n1.a_2.a_3> _columnsCacheVideoItem = new HashMap<String, n1.a_2.a_3>(34);
                _columnsCacheVideoItem.put("duration", new n1.a_2.a_3(0, 1, "duration", "INTEGER", null, true));
                _columnsCacheVideoItem.put("resolution", new n1.a_2.a_3(0, 1, "resolution", "TEXT", null, false));
                _columnsCacheVideoItem.put("_id", new n1.a_2.a_3(1, 1, "_id", "INTEGER", null, true));
                _columnsCacheVideoItem.put("title", new n1.a_2.a_3(0, 1, "title", "TEXT", null, false));
                _columnsCacheVideoItem.put("_display_name", new n1.a_2.a_3(0, 1, "_display_name", "TEXT", null, false));
                _columnsCacheVideoItem.put("mime_type", new n1.a_2.a_3(0, 1, "mime_type", "TEXT", null, false));
                _columnsCacheVideoItem.put("width", new n1.a_2.a_3(0, 1, "width", "INTEGER", null, true));
                _columnsCacheVideoItem.put("height", new n1.a_2.a_3(0, 1, "height", "INTEGER", null, true));
                _columnsCacheVideoItem.put("_size", new n1.a_2.a_3(0, 1, "_size", "INTEGER", null, true));
                _columnsCacheVideoItem.put("_data", new n1.a_2.a_3(0, 1, "_data", "TEXT", null, false));
                _columnsCacheVideoItem.put("bucket_id", new n1.a_2.a_3(0, 1, "bucket_id", "INTEGER", null, true));
                _columnsCacheVideoItem.put("bucket_display_name", new n1.a_2.a_3(0, 1, "bucket_display_name", "TEXT", null, false));
                _columnsCacheVideoItem.put("latitude", new n1.a_2.a_3(0, 1, "latitude", "REAL", null, true));
                _columnsCacheVideoItem.put("longitude", new n1.a_2.a_3(0, 1, "longitude", "REAL", null, true));
                _columnsCacheVideoItem.put("favorite", new n1.a_2.a_3(0, 1, "favorite", "INTEGER", null, true));
                _columnsCacheVideoItem.put("private", new n1.a_2.a_3(0, 1, "private", "INTEGER", null, true));
                _columnsCacheVideoItem.put("privatePath", new n1.a_2.a_3(0, 1, "privatePath", "TEXT", null, false));
                _columnsCacheVideoItem.put("recycled", new n1.a_2.a_3(0, 1, "recycled", "INTEGER", null, true));
                _columnsCacheVideoItem.put("recycledDate", new n1.a_2.a_3(0, 1, "recycledDate", "INTEGER", null, true));
                _columnsCacheVideoItem.put("recycleBinPath", new n1.a_2.a_3(0, 1, "recycleBinPath", "TEXT", null, false));
                _columnsCacheVideoItem.put("address", new n1.a_2.a_3(0, 1, "address", "TEXT", null, false));
                _columnsCacheVideoItem.put("admin", new n1.a_2.a_3(0, 1, "admin", "TEXT", null, false));
                _columnsCacheVideoItem.put("locality", new n1.a_2.a_3(0, 1, "locality", "TEXT", null, false));
                _columnsCacheVideoItem.put("thoroughfare", new n1.a_2.a_3(0, 1, "thoroughfare", "TEXT", null, false));
                _columnsCacheVideoItem.put("countryName", new n1.a_2.a_3(0, 1, "countryName", "TEXT", null, false));
                _columnsCacheVideoItem.put("clickTimes", new n1.a_2.a_3(0, 1, "clickTimes", "INTEGER", null, true));
                _columnsCacheVideoItem.put("label", new n1.a_2.a_3(0, 1, "label", "TEXT", null, false));
                _columnsCacheVideoItem.put("datetaken", new n1.a_2.a_3(0, 1, "datetaken", "INTEGER", null, true));
                _columnsCacheVideoItem.put("date_added", new n1.a_2.a_3(0, 1, "date_added", "INTEGER", null, true));
                _columnsCacheVideoItem.put("date_modified", new n1.a_2.a_3(0, 1, "date_modified", "INTEGER", null, true));
                _columnsCacheVideoItem.put("mediaYear", new n1.a_2.a_3(0, 1, "mediaYear", "TEXT", null, false));
                _columnsCacheVideoItem.put("mediaMonth", new n1.a_2.a_3(0, 1, "mediaMonth", "TEXT", null, false));
                _columnsCacheVideoItem.put("mediaDay", new n1.a_2.a_3(0, 1, "mediaDay", "TEXT", null, false));
                HashSet _foreignKeysCacheVideoItem = androidx.activity.result.c_2.j(_columnsCacheVideoItem, "mediaTimelineMonth", new n1.a_2.a_3(0, 1, "mediaTimelineMonth", "TEXT", null, false), 0);
                HashSet<n1.a_2.d_2> _indicesCacheVideoItem = new HashSet<n1.a_2.d_2>(0);
                n1.a_2 _infoCacheVideoItem = new n1.a_2("CacheVideoItem", _columnsCacheVideoItem, _foreignKeysCacheVideoItem, _indicesCacheVideoItem);
                n1.a_2 _existingCacheVideoItem = n1.a_2.a(_db, "CacheVideoItem");
                // A mismatch on CacheVideoItem returns here, and TopAlbum is then not checked.
                if (! _infoCacheVideoItem.equals(_existingCacheVideoItem)) {
                    return new o.b_2(i_2.b("CacheVideoItem(com.fenvaro.photos.gallery.data.bean.CacheVideoItem).\n Expected:\n",
                            _infoCacheVideoItem, "\n Found:\n", _existingCacheVideoItem), false);
                }
                // TopAlbum has only three columns: `bucket_id`, `_data` and `add_time`.
                final HashMap<String, n1.a_2.a_3> _columnsTopAlbum = new HashMap<String, n1.a_2.a_3>(3);
                // Here `bucket_id` carries the leading 1 because it is this table's PRIMARY KEY,
                // unlike in the six media tables, where it is an ordinary NOT NULL column.
                _columnsTopAlbum.put("bucket_id", new n1.a_2.a_3(1, 1, "bucket_id", "INTEGER", null, true));
                _columnsTopAlbum.put("_data", new n1.a_2.a_3(0, 1, "_data", "TEXT", null, false));
                // `add_time` is INTEGER NOT NULL, so its flag is true.
                HashSet _foreignKeysTopAlbum = androidx.activity.result.c_2.j(_columnsTopAlbum, "add_time", new n1.a_2.a_3(0, 1, "add_time", "INTEGER", null, true), 0);
                HashSet<n1.a_2.d_2> _indicesTopAlbum = new HashSet<n1.a_2.d_2>(0);
                n1.a_2 _infoTopAlbum = new n1.a_2("TopAlbum", _columnsTopAlbum, _foreignKeysTopAlbum, _indicesTopAlbum);
                n1.a_2 _existingTopAlbum = n1.a_2.a(_db, "TopAlbum");
                // TopAlbum is the last table compared, so passing this check is the last step
                // before success.
                if (! _infoTopAlbum.equals(_existingTopAlbum)) {
                    return new o.b_2(i_2.b("TopAlbum(com.fenvaro.photos.gallery.data.bean.TopAlbum).\n Expected:\n",
                            _infoTopAlbum, "\n Found:\n", _existingTopAlbum), false);
                }
                // Reached only when every one of the seven tables matched.
                return new o.b_2(null, true);
            }
        }, "16b32a00c6b6d37bed576c82285cd8d5", "5a7b280988eeebfe8950ef763453c4b6");
        final q1.c_2.b_2.a_2 _builder = q1.c_2.b_2.a(configuration.a);
        _builder.b = configuration.b;
        _builder.c = openHelper;
        final q1.c_2.b_2 _sqliteConfig = _builder.a();
        final q1.c_2 _helper = configuration.c.b(_sqliteConfig);
        return _helper;
    }

    /**
     * Returns a fixed-size empty list whatever map is passed in; calling add or remove on it
     * throws UnsupportedOperationException.
     */
    @Override
    public List f(LinkedHashMap autoMigrationSpecsMap) {
        return Arrays.asList(new m1.a_2[0]);
    }

    /**
     * Returns a new, empty, mutable set on each call, so no caller sees another caller's
     * additions.
     */
    @Override
    public Set<Class<? extends lf.b_2>> h() {
        final HashSet<Class<? extends lf.b_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends lf.b_2>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Builds a new map on each call with a single key, GalleryDataSource. Its value is
     * Collections.emptyList(), which is immutable, so adding to that list throws.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // GalleryDataSource is the type getAppMediaDao returns, and here it is mapped to no
        // entries.
        _typeConvertersMap.put(GalleryDataSource.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /**
     * getAppMediaDao writes this at most once. It is volatile so that a thread reading it outside
     * the lock sees the fully constructed object.
     */
    public volatile MediaDaoImpl mediaDao;

    /**
     * Creates MediaDaoImpl lazily and returns that same instance on every later call.
     */
    @Override
    public GalleryDataSource getAppMediaDao() {
        // The volatile read lets calls after the first return without taking the lock.
        if (mediaDao != null) {
            return mediaDao;
        } else {
            synchronized(this) {
                // The second null check inside the lock means that two threads racing past the
                // first check still build only one instance; the thread that loses the race
                // returns the instance the other one stored.
                if(mediaDao == null) {
                    mediaDao = new MediaDaoImpl(AppMediaDatabase_Impl.this);
                }
                return mediaDao;
            }
        }
    }
}
