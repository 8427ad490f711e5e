/*
 * Implements AppMediaDatabase on Room. createOpenHelper builds a RoomOpenHelper whose delegate, at
 * schema version 1, creates the ImageItem and VideoItem tables on a new database and, on open,
 * compares the expected column layout of both tables with the one actually found. The helper is
 * then built by the sqlite factory taken from the configuration. clearAllTables empties both
 * tables in one transaction, createInvalidationTracker watches the same two tables for changes,
 * and getMediaDao lazily creates one MediaDaoImpl shared by all callers.
 */
package com.fenvaro.lib.cgallery.datas.sync;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.GalleryDataSource;
import app.dao.MediaDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class AppMediaDatabase_Impl extends AppMediaDatabase {
  /**
   * Volatile so that the unlocked read in getMediaDao sees either null or a fully constructed
   * instance.
   */
  public volatile GalleryDataSource _mediaDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version. The two strings after the delegate are the
    // identity values RoomOpenHelper checks against what room_master_table holds.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column, type and NOT NULL flag here must match the ImageItem map in
        // onValidateSchema, or validation fails the next time the database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageItem` (`datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, PRIMARY KEY(`_id`))");
        // Same layout as ImageItem except that orientation is replaced by duration and resolution,
        // giving 23 columns against 22.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoItem` (`datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the first identity string passed to RoomOpenHelper so a later open can compare it
        // with the expected value.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c17d91a9a9867af29356195acc43601')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables; IF EXISTS keeps this from failing when a table was never created.
        _db.execSQL("DROP TABLE IF EXISTS `ImageItem`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoItem`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, only when the database file is new.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and the invalidation tracker are set up before user callbacks run,
        // so those callbacks already see a working database.
        mDatabase = _db;
        AppMediaDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes FTS sync triggers so the migration can change
        // tables freely.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity matches the 22 ImageItem columns. In each Column, the boolean is NOT NULL
        // and the following number is the primary key position, which is 1 only for _id.
        final HashMap<String, TableInfo.Column> _columnsImageItem = new HashMap<String, TableInfo.Column>(22);
        _columnsImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, 1));
        _columnsImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
        _columnsImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, 1));
        _columnsImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, 1));
        _columnsImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, 1));
        _columnsImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageItem = new TableInfo("ImageItem", _columnsImageItem, _foreignKeysImageItem, _indicesImageItem);
        // Reads the live schema of the table from the database file for comparison.
        final TableInfo _existingImageItem = TableInfo.read(_db, "ImageItem");
        // Any difference in columns, types, nullability or key returns an invalid result with both
        // layouts in the message, and Room refuses to open the database.
        if (! _infoImageItem.equals(_existingImageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ImageItem(com.fenvaro.lib.cgallery.datas.bean.ImageItem).\n"
                  + " Expected:\n" + _infoImageItem + "\n"
                  + " Found:\n" + _existingImageItem);
        }
        // Same check for VideoItem, with capacity for its 23 columns.
        final HashMap<String, TableInfo.Column> _columnsVideoItem = new HashMap<String, TableInfo.Column>(23);
        _columnsVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, 1));
        _columnsVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
        _columnsVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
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
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoItem = new TableInfo("VideoItem", _columnsVideoItem, _foreignKeysVideoItem, _indicesVideoItem);
        final TableInfo _existingVideoItem = TableInfo.read(_db, "VideoItem");
        if (! _infoVideoItem.equals(_existingVideoItem)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoItem(com.fenvaro.lib.cgallery.datas.bean.VideoItem).\n"
                  + " Expected:\n" + _infoVideoItem + "\n"
                  + " Found:\n" + _existingVideoItem);
        }
        // The schema is reported valid only after both tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3c17d91a9a9867af29356195acc43601", "fa0d61d94c1ed8d17b12174f7a6b7353");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Rejects a configuration without a context before the sqlite helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
            new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The factory from the configuration decides which SQLite helper backs the database; this
    // delegate is only its callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs both deletes in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ImageItem`");
      _db.execSQL("DELETE FROM `VideoItem`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally rolls back when an exception skipped setTransactionSuccessful.
      super.endTransaction();
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views. The two names must match the CREATE statements, or observers of
    // that table get no change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ImageItem","VideoItem");
  }

  @Override
  public GalleryDataSource getMediaDao() {
    // Fast path without a lock once the data source exists.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      // Checks again under the lock so two threads racing past the first check still create only
      // one MediaDaoImpl.
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDaoImpl(this);
        }
        return _mediaDao;
      }
    }
  }
}
