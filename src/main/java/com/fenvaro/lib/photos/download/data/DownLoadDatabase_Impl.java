/*
 * Defines the SQLite schema behind DownLoadDatabase and the hooks Room calls while it opens the
 * file. createOpenHelper wraps a RoomOpenHelper delegate, at schema version 11, in a
 * SupportSQLiteOpenHelper made by the configured factory. That delegate creates or drops sixteen
 * download tables and writes an identity string into room_master_table. On migration it rebuilds
 * the expected layout of each table and compares it with what the file holds. onOpen stores the
 * live connection in the inherited mDatabase field and sets up change tracking, which
 * createInvalidationTracker builds over the same sixteen table names. clearAllTables and the
 * lazily built DAO from getDownloadDao work on the database once it is open.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.util.FrameworkDbUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import schema.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The sixteen table names must agree across createAllTables, dropAllTables, onValidateSchema and
 * the name lists in clearAllTables and createInvalidationTracker. Adding, renaming or reshaping an
 * entity means editing every one of them. The identity string must also change in both places it
 * appears: the INSERT into room_master_table and the argument to RoomOpenHelper. If any one of
 * them is left out, the layout check, the clearing or the change notification for that table no
 * longer lines up with the others.
 */
public final class DownLoadDatabase_Impl extends DownLoadDatabase {
  /**
   * Holds the one DAO handed out by getDownloadDao and stays null until the first call. volatile
   * makes a fully built DownloadDao visible to threads that read the field outside the
   * synchronized block, and the double-checked lookup depends on that. The field is public, so
   * other code can also read it or replace it directly without going through the lock.
   */
  public volatile DownloadDao downloadDao;

  /**
   * Room calls this while it builds the database, and the returned helper is what later
   * getOpenHelper() calls reach. No file is opened here: the helper opens the file when a readable
   * or writable database is first asked for, and only then do the delegate callbacks below run, in
   * creation or migration order.
   */
  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 11 given to Delegate is the schema version the helper opens the file at. A brand-new
    // file goes through createAllTables and then onCreate. A file stored at a lower version goes
    // through onPreMigrate, the migrations, onValidateSchema and onPostMigrate. The first of the
    // two strings after the delegate is the same value createAllTables writes into
    // room_master_table, and RoomOpenHelper checks the stored row against it when an existing file
    // is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      // Runs when the file has no schema yet, as part of the helper's creation step. Each
      // statement uses IF NOT EXISTS, so a table that already exists keeps its layout and rows
      // instead of making the statement fail. Every table keys its rows on an INTEGER id declared
      // NOT NULL and PRIMARY KEY, so two rows with the same id in one table conflict. Every table
      // also ends with the same eight columns, fileName through versionCode.
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // Sticker has fourteen columns. Flag-like columns such as isSvg and downloaded, and
        // counters such as clickCount and lastClickTime, are INTEGER NOT NULL because SQLite has
        // no separate boolean type. Every TEXT column here, as in all sixteen tables, is nullable,
        // and the last flag of each TEXT column in onValidateSchema is false to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sticker` (`type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `lastClickTime` INTEGER NOT NULL, `clickCount` INTEGER NOT NULL, `isSvg` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // StickerGroup is the widest group table, with twenty columns. On top of the columns the
        // other group tables share, it adds downloadTime, shopPosition, displayImg, modelImg and
        // stickerSize. Like Sticker, it names its type column plainly `type`, where every other
        // pair uses a prefixed name such as freeType or posterType.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StickerGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `downloadTime` INTEGER NOT NULL, `shopPosition` INTEGER NOT NULL, `displayImg` TEXT, `modelImg` TEXT, `stickerSize` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // FreeGroup sets the layout that PosterGroup, SplicingGroup, CutoutBackgroundGroup,
        // CutoutStencilGroup, MosaicGroup and FontGroup repeat exactly: storeImg, needPay, a
        // table-specific type column, position, bgColor and enName, then id and the common tail,
        // fifteen columns in all. Only the name of the type column differs between these seven
        // tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `freeType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // FreeSticker sets the item layout that PosterSticker, SplicingSticker, CutoutBackground,
        // CutoutStencil, Mosaic and Font start with: a type column named like its group table's,
        // then position, needPay, progress, downloadState and isHot, all INTEGER NOT NULL. With
        // only id and the tail after them, it has fifteen columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeSticker` (`freeType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // PosterGroup shares the posterType column name with PosterSticker. No foreign key links
        // the two tables, so nothing in the schema requires a poster item's posterType to exist in
        // the group table, and deleting a group leaves its items in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PosterGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `posterType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // PosterSticker is FreeSticker's layout with posterType in place of freeType.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PosterSticker` (`posterType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // SplicingGroup follows the seven-table group layout, with splicingType as its type
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SplicingGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `splicingType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // SplicingSticker is the only item table other than Sticker with an isSvg column, which
        // gives it sixteen columns: the six leading item columns, isSvg, id and the eight-column
        // tail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SplicingSticker` (`splicingType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `isSvg` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // CutoutBackgroundGroup uses the group layout, with cutoutBackgroundType as its type
        // column, the same name that CutoutBackground carries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutBackgroundGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `cutoutBackgroundType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // CutoutBackground adds cutoutGroupName, thumbHigh and integer width and height to the
        // item layout, nineteen columns in total. width and height are NOT NULL, so every inserted
        // row must supply a value for them, even if that value is zero.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutBackground` (`cutoutBackgroundType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `cutoutGroupName` TEXT, `thumbHigh` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // CutoutStencil is by far the widest table, at forty-one columns. Its extra columns are
        // nullable TEXT for the group name, the cover, background and thumbnail paths and names,
        // the filter name and the colours. The placement and styling values, cutoutX, cutoutY,
        // cutoutWidth, cutoutHeight, cutoutScale, cutoutRotate, the stroke positions and the
        // is-prefixed flags, are INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutStencil` (`cutoutStencilType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `cutoutGroupName` TEXT, `cutoutThumbPath` TEXT, `cutoutThumbHigh` TEXT, `cutoutCoverPath` TEXT, `cutoutBackgroundPath` TEXT, `cutoutX` INTEGER NOT NULL, `cutoutY` INTEGER NOT NULL, `isCutoutTransparent` INTEGER NOT NULL, `isBackgroundColor` INTEGER NOT NULL, `cutoutBackgroundColor` TEXT, `cutoutWidth` INTEGER NOT NULL, `cutoutHeight` INTEGER NOT NULL, `cutoutScale` INTEGER NOT NULL, `cutoutFilterName` TEXT, `cutoutStrokePosition` INTEGER NOT NULL, `cutoutCoverLocalPath` TEXT, `cutoutBackgroundLocalPath` TEXT, `cutoutCoverName` TEXT, `cutoutBackgroundName` TEXT, `cutoutThumbName` TEXT, `cutoutThumbLocalPath` TEXT, `isCutoutCenter` INTEGER NOT NULL, `cutoutStrokeColorPosition` INTEGER NOT NULL, `cutoutStrokeColor` TEXT, `cutoutRotate` INTEGER NOT NULL, `isCutoutShow` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // Pairs are created in mixed order: the item table comes before its group table for
        // Sticker, CutoutStencil, Mosaic and Font, and after it for the rest. The order has no
        // effect, because no table references another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutStencilGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `cutoutStencilType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // Mosaic carries its own mosaicId column next to the id primary key. mosaicId is a plain
        // NOT NULL integer with no uniqueness constraint, so several rows may hold the same value.
        // It also adds the nullable mosaicHeightThumb, for seventeen columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mosaic` (`mosaicType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `mosaicHeightThumb` TEXT, `mosaicId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // MosaicGroup follows the group layout, with mosaicType as its type column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MosaicGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `mosaicType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // Font adds fontName and shopPosition to the item layout, for seventeen columns. Among all
        // sixteen tables, shopPosition appears only here and in StickerGroup.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Font` (`fontType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `fontName` TEXT, `shopPosition` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // FontGroup is the last of the seven tables with the shared group layout, keyed by
        // fontType.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FontGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `fontType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // room_master_table sits outside the sixteen data tables. dropAllTables, clearAllTables
        // and createInvalidationTracker do not list it, so it survives a clear, is never observed
        // and is not dropped with the others.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row, overwriting any
        // earlier value instead of adding a second row. This string must equal the first one
        // passed to RoomOpenHelper below. If only one of the two is changed, an existing file's
        // stored identity stops matching what the helper expects when it reopens the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e4b296cdc20fbec0bbf280d35f23b27')");
      }

      // Removes every data table, in the order they were created. IF EXISTS lets it run on a file
      // where some tables were never made. It runs when Room rebuilds a file destructively instead
      // of migrating it, and createAllTables then recreates the schema, so every row in these
      // tables is lost. room_master_table is left alone and is rewritten by the next
      // createAllTables.
      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // The dropped names must match those created in createAllTables. A table created there but
        // missing here would survive a rebuild, and the following CREATE TABLE IF NOT EXISTS would
        // leave its old layout in place.
        _db.execSQL("DROP TABLE IF EXISTS `Sticker`");
        _db.execSQL("DROP TABLE IF EXISTS `StickerGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `PosterGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `PosterSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `SplicingGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `SplicingSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutBackgroundGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutBackground`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutStencil`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutStencilGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Mosaic`");
        _db.execSQL("DROP TABLE IF EXISTS `MosaicGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Font`");
        _db.execSQL("DROP TABLE IF EXISTS `FontGroup`");
        // Reads the inherited callback list once. The null check covers a configuration that
        // supplied no callback list, in which case the loop is skipped entirely.
        final List<?> _callbacks = mCallbacks;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // only a null check remains for each registered callback
            mCallbacks.get(_i).getClass();
          }
        }
      }

      // Runs once, right after createAllTables on a brand-new file, and not on later opens. Each
      // registered callback entry is only dereferenced here, so a null entry in the list throws
      // NullPointerException and no callback method is invoked.
      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard as in dropAllTables: with no callback list, creation ends once the
        // tables and the identity row exist.
        final List<?> _callbacks = mCallbacks;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      // Runs on every open, after any creation or migration has finished, so the file is already
      // at version 11 and its schema has passed validation when this code and the callbacks run.
      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker setup and the callbacks, so that base-class
        // methods reaching the database through mDatabase already have it while the callbacks
        // below run.
        mDatabase = _db;
        // Binds the tracker built in createInvalidationTracker to this connection before any
        // callback can write through it. If the order were reversed, writes made inside a
        // callback's onOpen could happen before tracking was in place.
        internalInitInvalidationTracker(_db);
        // Snapshot of the callback list, null when none was supplied. With no callbacks, opening
        // ends once the connection is stored and tracking is set up.
        final List<?> _callbacks = mCallbacks;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Unlike the loops in dropAllTables and onCreate, this one actually invokes each
            // callback, passing the same connection, in list order. An exception from one callback
            // skips the remaining ones and propagates out of the open.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // RoomOpenHelper calls this before it runs migration steps on an existing file, and not on a
      // brand-new one. The only work it does is hand the connection to FrameworkDbUtil.
      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Whatever prepareForMigration does to the connection happens before every migration step
        // and before onValidateSchema compares layouts, so its effects are in place for both.
        FrameworkDbUtil.prepareForMigration(_db);
      }

      // Checks the sixteen tables one at a time in creation order. For each table it builds the
      // layout the entity expects, reads the layout actually on disk, and compares the two with
      // equals. The first mismatch returns a failure naming that table, so later tables are not
      // checked. Success is returned only when all sixteen compare equal, and a failure stops the
      // migrated file from opening, with this message included.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map is sized to the table's column count, 14 for Sticker, and every later map is
        // sized the same way, for example 20 for StickerGroup and 41 for CutoutStencil. Keys are
        // column names, so the order of the put calls does not affect the comparison, but a
        // misspelt key or type string makes a correct file fail validation.
        final HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<String, TableInfo.Column>(14);
        // In every Column built here, the first argument is 1 only for id and 0 otherwise, and the
        // last flag is true exactly for the INTEGER NOT NULL columns and false for the nullable
        // TEXT ones. For this table that gives eight true flags and six false ones. The fourth
        // argument repeats the SQL type written in createAllTables.
        _columnsSticker.put("type", new TableInfo.Column(0, 1, "type", "INTEGER", null, true));
        _columnsSticker.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsSticker.put("lastClickTime", new TableInfo.Column(0, 1, "lastClickTime", "INTEGER", null, true));
        _columnsSticker.put("clickCount", new TableInfo.Column(0, 1, "clickCount", "INTEGER", null, true));
        _columnsSticker.put("isSvg", new TableInfo.Column(0, 1, "isSvg", "INTEGER", null, true));
        // id is the one column whose first argument is 1, matching PRIMARY KEY(`id`) in the CREATE
        // statement. Every table keeps this pattern, so moving the key to another column means
        // changing both places.
        _columnsSticker.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        // fileName opens the eight-column tail that every table shares. These eight entries are
        // identical in all sixteen blocks, so a change to any shared column must be repeated in
        // each block and each CREATE statement.
        _columnsSticker.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsSticker.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsSticker.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsSticker.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsSticker.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsSticker.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsSticker.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsSticker.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        // Both sets stay empty for every table, because createAllTables declares no FOREIGN KEY
        // clauses and creates no indices. Adding either to the schema would need matching entries
        // here, or the comparison would no longer match.
        final HashSet _foreignKeysSticker = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerIndices = new HashSet<TableInfo.ForeignKey>(0);
        // The expected description combines the table name, the column map and the two empty sets.
        // Its string form is what follows "Expected:" in a failure message.
        final TableInfo _infoSticker = new TableInfo("Sticker", _columnsSticker, _foreignKeysSticker, _foreignKeysStickerIndices);
        // Reads the table's layout from the open file for comparison. On an upgrade this is the
        // layout left behind by the migrations that just ran.
        final TableInfo _existingSticker = TableInfo.read(_db, "Sticker");
        // The outcome depends only on TableInfo.equals, so exactly which differences between the
        // two descriptions count as a mismatch is decided there.
        if (!_infoSticker.equals(_existingSticker)) {
          // Returning here ends validation for every remaining table. The message gives the table
          // name and its entity class, then "Expected:" and "Found:" each followed by a
          // description, so the two layouts can be compared directly in the error text.
          return new RoomOpenHelper.ValidationResult(false, "Sticker(com.fenvaro.lib.photos.download.bean.Sticker).\n"
                  + " Expected:\n" + _infoSticker + "\n"
                  + " Found:\n" + _existingSticker);
        }
        // StickerGroup's map holds twenty entries. downloadTime, shopPosition and stickerSize are
        // NOT NULL integers, so their last flag is true, while displayImg and modelImg are
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsStickerGroup = new HashMap<String, TableInfo.Column>(20);
        _columnsStickerGroup.put("storeImg", new TableInfo.Column(0, 1, "storeImg", "TEXT", null, false));
        _columnsStickerGroup.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsStickerGroup.put("type", new TableInfo.Column(0, 1, "type", "INTEGER", null, true));
        _columnsStickerGroup.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsStickerGroup.put("bgColor", new TableInfo.Column(0, 1, "bgColor", "TEXT", null, false));
        _columnsStickerGroup.put("enName", new TableInfo.Column(0, 1, "enName", "TEXT", null, false));
        _columnsStickerGroup.put("downloadTime", new TableInfo.Column(0, 1, "downloadTime", "INTEGER", null, true));
        _columnsStickerGroup.put("shopPosition", new TableInfo.Column(0, 1, "shopPosition", "INTEGER", null, true));
        _columnsStickerGroup.put("displayImg", new TableInfo.Column(0, 1, "displayImg", "TEXT", null, false));
        _columnsStickerGroup.put("modelImg", new TableInfo.Column(0, 1, "modelImg", "TEXT", null, false));
        _columnsStickerGroup.put("stickerSize", new TableInfo.Column(0, 1, "stickerSize", "INTEGER", null, true));
        _columnsStickerGroup.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsStickerGroup.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsStickerGroup.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsStickerGroup.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsStickerGroup.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsStickerGroup.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsStickerGroup.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsStickerGroup.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsStickerGroup.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        // As for every table, no foreign keys or indices are expected for StickerGroup.
        final HashSet _foreignKeysStickerGroup = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerGroupIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoStickerGroup = new TableInfo("StickerGroup", _columnsStickerGroup, _foreignKeysStickerGroup, _foreignKeysStickerGroupIndices);
        final TableInfo _existingStickerGroup = TableInfo.read(_db, "StickerGroup");
        if (!_infoStickerGroup.equals(_existingStickerGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "StickerGroup(com.fenvaro.lib.photos.download.bean.StickerGroup).\n"
                  + " Expected:\n" + _infoStickerGroup + "\n"
                  + " Found:\n" + _existingStickerGroup);
        }
        // From FreeGroup on, each of the seven group tables repeats the same fifteen-entry
        // pattern, and only the type column's name changes. A change to the shared group layout
        // has to be applied to all seven blocks here and to their CREATE statements.
        final HashMap<String, TableInfo.Column> _columnsFreeGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsFreeGroup.put("storeImg", new TableInfo.Column(0, 1, "storeImg", "TEXT", null, false));
        _columnsFreeGroup.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsFreeGroup.put("freeType", new TableInfo.Column(0, 1, "freeType", "INTEGER", null, true));
        _columnsFreeGroup.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsFreeGroup.put("bgColor", new TableInfo.Column(0, 1, "bgColor", "TEXT", null, false));
        _columnsFreeGroup.put("enName", new TableInfo.Column(0, 1, "enName", "TEXT", null, false));
        _columnsFreeGroup.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsFreeGroup.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsFreeGroup.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsFreeGroup.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsFreeGroup.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsFreeGroup.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsFreeGroup.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsFreeGroup.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsFreeGroup.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysFreeGroup = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeGroupIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoFreeGroup = new TableInfo("FreeGroup", _columnsFreeGroup, _foreignKeysFreeGroup, _foreignKeysFreeGroupIndices);
        final TableInfo _existingFreeGroup = TableInfo.read(_db, "FreeGroup");
        if (!_infoFreeGroup.equals(_existingFreeGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FreeGroup(com.fenvaro.lib.photos.download.bean.FreeGroup).\n"
                  + " Expected:\n" + _infoFreeGroup + "\n"
                  + " Found:\n" + _existingFreeGroup);
        }
        // FreeSticker checks the fifteen-column item layout. progress and downloadState are NOT
        // NULL integers like the other leading item columns, so their last flag is true.
        final HashMap<String, TableInfo.Column> _columnsFreeSticker = new HashMap<String, TableInfo.Column>(15);
        _columnsFreeSticker.put("freeType", new TableInfo.Column(0, 1, "freeType", "INTEGER", null, true));
        _columnsFreeSticker.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsFreeSticker.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsFreeSticker.put("progress", new TableInfo.Column(0, 1, "progress", "INTEGER", null, true));
        _columnsFreeSticker.put("downloadState", new TableInfo.Column(0, 1, "downloadState", "INTEGER", null, true));
        _columnsFreeSticker.put("isHot", new TableInfo.Column(0, 1, "isHot", "INTEGER", null, true));
        _columnsFreeSticker.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsFreeSticker.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsFreeSticker.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsFreeSticker.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsFreeSticker.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsFreeSticker.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsFreeSticker.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsFreeSticker.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsFreeSticker.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysFreeSticker = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeStickerIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoFreeSticker = new TableInfo("FreeSticker", _columnsFreeSticker, _foreignKeysFreeSticker, _foreignKeysFreeStickerIndices);
        final TableInfo _existingFreeSticker = TableInfo.read(_db, "FreeSticker");
        if (!_infoFreeSticker.equals(_existingFreeSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "FreeSticker(com.fenvaro.lib.photos.download.bean.FreeSticker).\n"
                  + " Expected:\n" + _infoFreeSticker + "\n"
                  + " Found:\n" + _existingFreeSticker);
        }
        // PosterGroup uses the group pattern with posterType; a mismatch here stops validation
        // before any later table is looked at.
        final HashMap<String, TableInfo.Column> _columnsPosterGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsPosterGroup.put("storeImg", new TableInfo.Column(0, 1, "storeImg", "TEXT", null, false));
        _columnsPosterGroup.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsPosterGroup.put("posterType", new TableInfo.Column(0, 1, "posterType", "INTEGER", null, true));
        _columnsPosterGroup.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsPosterGroup.put("bgColor", new TableInfo.Column(0, 1, "bgColor", "TEXT", null, false));
        _columnsPosterGroup.put("enName", new TableInfo.Column(0, 1, "enName", "TEXT", null, false));
        _columnsPosterGroup.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsPosterGroup.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsPosterGroup.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsPosterGroup.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsPosterGroup.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsPosterGroup.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsPosterGroup.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsPosterGroup.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsPosterGroup.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysPosterGroup = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosterGroupIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoPosterGroup = new TableInfo("PosterGroup", _columnsPosterGroup, _foreignKeysPosterGroup, _foreignKeysPosterGroupIndices);
        final TableInfo _existingPosterGroup = TableInfo.read(_db, "PosterGroup");
        if (!_infoPosterGroup.equals(_existingPosterGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "PosterGroup(com.fenvaro.lib.photos.download.bean.PosterGroup).\n"
                  + " Expected:\n" + _infoPosterGroup + "\n"
                  + " Found:\n" + _existingPosterGroup);
        }
        // PosterSticker matches FreeSticker entry for entry, except that posterType replaces
        // freeType.
        final HashMap<String, TableInfo.Column> _columnsPosterSticker = new HashMap<String, TableInfo.Column>(15);
        _columnsPosterSticker.put("posterType", new TableInfo.Column(0, 1, "posterType", "INTEGER", null, true));
        _columnsPosterSticker.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsPosterSticker.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsPosterSticker.put("progress", new TableInfo.Column(0, 1, "progress", "INTEGER", null, true));
        _columnsPosterSticker.put("downloadState", new TableInfo.Column(0, 1, "downloadState", "INTEGER", null, true));
        _columnsPosterSticker.put("isHot", new TableInfo.Column(0, 1, "isHot", "INTEGER", null, true));
        _columnsPosterSticker.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsPosterSticker.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsPosterSticker.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsPosterSticker.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsPosterSticker.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsPosterSticker.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsPosterSticker.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsPosterSticker.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsPosterSticker.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysPosterSticker = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosterStickerIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoPosterSticker = new TableInfo("PosterSticker", _columnsPosterSticker, _foreignKeysPosterSticker, _foreignKeysPosterStickerIndices);
        final TableInfo _existingPosterSticker = TableInfo.read(_db, "PosterSticker");
        if (!_infoPosterSticker.equals(_existingPosterSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "PosterSticker(com.fenvaro.lib.photos.download.bean.PosterSticker).\n"
                  + " Expected:\n" + _infoPosterSticker + "\n"
                  + " Found:\n" + _existingPosterSticker);
        }
        // SplicingGroup uses the group pattern with splicingType as its type column.
        final HashMap<String, TableInfo.Column> _columnsSplicingGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsSplicingGroup.put("storeImg", new TableInfo.Column(0, 1, "storeImg", "TEXT", null, false));
        _columnsSplicingGroup.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsSplicingGroup.put("splicingType", new TableInfo.Column(0, 1, "splicingType", "INTEGER", null, true));
        _columnsSplicingGroup.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsSplicingGroup.put("bgColor", new TableInfo.Column(0, 1, "bgColor", "TEXT", null, false));
        _columnsSplicingGroup.put("enName", new TableInfo.Column(0, 1, "enName", "TEXT", null, false));
        _columnsSplicingGroup.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsSplicingGroup.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsSplicingGroup.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsSplicingGroup.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsSplicingGroup.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsSplicingGroup.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsSplicingGroup.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsSplicingGroup.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsSplicingGroup.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysSplicingGroup = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplicingGroupIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoSplicingGroup = new TableInfo("SplicingGroup", _columnsSplicingGroup, _foreignKeysSplicingGroup, _foreignKeysSplicingGroupIndices);
        final TableInfo _existingSplicingGroup = TableInfo.read(_db, "SplicingGroup");
        if (!_infoSplicingGroup.equals(_existingSplicingGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "SplicingGroup(com.fenvaro.lib.photos.download.bean.SplicingGroup).\n"
                  + " Expected:\n" + _infoSplicingGroup + "\n"
                  + " Found:\n" + _existingSplicingGroup);
        }
        // Sixteen entries: the item layout plus isSvg, which must stay INTEGER NOT NULL to match
        // SplicingSticker's CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSplicingSticker = new HashMap<String, TableInfo.Column>(16);
        _columnsSplicingSticker.put("splicingType", new TableInfo.Column(0, 1, "splicingType", "INTEGER", null, true));
        _columnsSplicingSticker.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsSplicingSticker.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsSplicingSticker.put("progress", new TableInfo.Column(0, 1, "progress", "INTEGER", null, true));
        _columnsSplicingSticker.put("downloadState", new TableInfo.Column(0, 1, "downloadState", "INTEGER", null, true));
        _columnsSplicingSticker.put("isHot", new TableInfo.Column(0, 1, "isHot", "INTEGER", null, true));
        _columnsSplicingSticker.put("isSvg", new TableInfo.Column(0, 1, "isSvg", "INTEGER", null, true));
        _columnsSplicingSticker.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsSplicingSticker.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsSplicingSticker.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsSplicingSticker.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsSplicingSticker.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsSplicingSticker.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsSplicingSticker.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsSplicingSticker.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsSplicingSticker.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysSplicingSticker = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplicingStickerIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoSplicingSticker = new TableInfo("SplicingSticker", _columnsSplicingSticker, _foreignKeysSplicingSticker, _foreignKeysSplicingStickerIndices);
        final TableInfo _existingSplicingSticker = TableInfo.read(_db, "SplicingSticker");
        if (!_infoSplicingSticker.equals(_existingSplicingSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "SplicingSticker(com.fenvaro.lib.photos.download.bean.SplicingSticker).\n"
                  + " Expected:\n" + _infoSplicingSticker + "\n"
                  + " Found:\n" + _existingSplicingSticker);
        }
        // CutoutBackgroundGroup uses the group pattern, keyed by cutoutBackgroundType.
        final HashMap<String, TableInfo.Column> _columnsCutoutBackgroundGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsCutoutBackgroundGroup.put("storeImg", new TableInfo.Column(0, 1, "storeImg", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsCutoutBackgroundGroup.put("cutoutBackgroundType", new TableInfo.Column(0, 1, "cutoutBackgroundType", "INTEGER", null, true));
        _columnsCutoutBackgroundGroup.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsCutoutBackgroundGroup.put("bgColor", new TableInfo.Column(0, 1, "bgColor", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("enName", new TableInfo.Column(0, 1, "enName", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsCutoutBackgroundGroup.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsCutoutBackgroundGroup.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsCutoutBackgroundGroup.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysCutoutBackgroundGroup = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysCutoutBackgroundGroupIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoCutoutBackgroundGroup = new TableInfo("CutoutBackgroundGroup", _columnsCutoutBackgroundGroup, _foreignKeysCutoutBackgroundGroup, _foreignKeysCutoutBackgroundGroupIndices);
        final TableInfo _existingCutoutBackgroundGroup = TableInfo.read(_db, "CutoutBackgroundGroup");
        if (!_infoCutoutBackgroundGroup.equals(_existingCutoutBackgroundGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "CutoutBackgroundGroup(com.fenvaro.lib.photos.download.bean.CutoutBackgroundGroup).\n"
                  + " Expected:\n" + _infoCutoutBackgroundGroup + "\n"
                  + " Found:\n" + _existingCutoutBackgroundGroup);
        }
        // Nineteen entries. cutoutGroupName and thumbHigh are nullable TEXT, and width and height
        // are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsCutoutBackground = new HashMap<String, TableInfo.Column>(19);
        _columnsCutoutBackground.put("cutoutBackgroundType", new TableInfo.Column(0, 1, "cutoutBackgroundType", "INTEGER", null, true));
        _columnsCutoutBackground.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsCutoutBackground.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsCutoutBackground.put("progress", new TableInfo.Column(0, 1, "progress", "INTEGER", null, true));
        _columnsCutoutBackground.put("downloadState", new TableInfo.Column(0, 1, "downloadState", "INTEGER", null, true));
        _columnsCutoutBackground.put("isHot", new TableInfo.Column(0, 1, "isHot", "INTEGER", null, true));
        _columnsCutoutBackground.put("cutoutGroupName", new TableInfo.Column(0, 1, "cutoutGroupName", "TEXT", null, false));
        _columnsCutoutBackground.put("thumbHigh", new TableInfo.Column(0, 1, "thumbHigh", "TEXT", null, false));
        _columnsCutoutBackground.put("width", new TableInfo.Column(0, 1, "width", "INTEGER", null, true));
        _columnsCutoutBackground.put("height", new TableInfo.Column(0, 1, "height", "INTEGER", null, true));
        _columnsCutoutBackground.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsCutoutBackground.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsCutoutBackground.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsCutoutBackground.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsCutoutBackground.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsCutoutBackground.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsCutoutBackground.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsCutoutBackground.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsCutoutBackground.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysCutoutBackground = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysCutoutBackgroundIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoCutoutBackground = new TableInfo("CutoutBackground", _columnsCutoutBackground, _foreignKeysCutoutBackground, _foreignKeysCutoutBackgroundIndices);
        final TableInfo _existingCutoutBackground = TableInfo.read(_db, "CutoutBackground");
        if (!_infoCutoutBackground.equals(_existingCutoutBackground)) {
          return new RoomOpenHelper.ValidationResult(false, "CutoutBackground(com.fenvaro.lib.photos.download.bean.CutoutBackground).\n"
                  + " Expected:\n" + _infoCutoutBackground + "\n"
                  + " Found:\n" + _existingCutoutBackground);
        }
        // Forty-one entries, each of which must match a CutoutStencil column in createAllTables by
        // name, type and nullability. The thirty-two columns before id are specific to this table,
        // so they are not repeated in any other block.
        final HashMap<String, TableInfo.Column> _columnsCutoutStencil = new HashMap<String, TableInfo.Column>(41);
        _columnsCutoutStencil.put("cutoutStencilType", new TableInfo.Column(0, 1, "cutoutStencilType", "INTEGER", null, true));
        _columnsCutoutStencil.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsCutoutStencil.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsCutoutStencil.put("progress", new TableInfo.Column(0, 1, "progress", "INTEGER", null, true));
        _columnsCutoutStencil.put("downloadState", new TableInfo.Column(0, 1, "downloadState", "INTEGER", null, true));
        _columnsCutoutStencil.put("isHot", new TableInfo.Column(0, 1, "isHot", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutGroupName", new TableInfo.Column(0, 1, "cutoutGroupName", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutThumbPath", new TableInfo.Column(0, 1, "cutoutThumbPath", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutThumbHigh", new TableInfo.Column(0, 1, "cutoutThumbHigh", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutCoverPath", new TableInfo.Column(0, 1, "cutoutCoverPath", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutBackgroundPath", new TableInfo.Column(0, 1, "cutoutBackgroundPath", "TEXT", null, false));
        // cutoutX and cutoutY, like the width, height, scale, rotation and stroke-position
        // columns, are checked as INTEGER with the NOT NULL flag set.
        _columnsCutoutStencil.put("cutoutX", new TableInfo.Column(0, 1, "cutoutX", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutY", new TableInfo.Column(0, 1, "cutoutY", "INTEGER", null, true));
        _columnsCutoutStencil.put("isCutoutTransparent", new TableInfo.Column(0, 1, "isCutoutTransparent", "INTEGER", null, true));
        _columnsCutoutStencil.put("isBackgroundColor", new TableInfo.Column(0, 1, "isBackgroundColor", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutBackgroundColor", new TableInfo.Column(0, 1, "cutoutBackgroundColor", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutWidth", new TableInfo.Column(0, 1, "cutoutWidth", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutHeight", new TableInfo.Column(0, 1, "cutoutHeight", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutScale", new TableInfo.Column(0, 1, "cutoutScale", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutFilterName", new TableInfo.Column(0, 1, "cutoutFilterName", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutStrokePosition", new TableInfo.Column(0, 1, "cutoutStrokePosition", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutCoverLocalPath", new TableInfo.Column(0, 1, "cutoutCoverLocalPath", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutBackgroundLocalPath", new TableInfo.Column(0, 1, "cutoutBackgroundLocalPath", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutCoverName", new TableInfo.Column(0, 1, "cutoutCoverName", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutBackgroundName", new TableInfo.Column(0, 1, "cutoutBackgroundName", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutThumbName", new TableInfo.Column(0, 1, "cutoutThumbName", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutThumbLocalPath", new TableInfo.Column(0, 1, "cutoutThumbLocalPath", "TEXT", null, false));
        _columnsCutoutStencil.put("isCutoutCenter", new TableInfo.Column(0, 1, "isCutoutCenter", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutStrokeColorPosition", new TableInfo.Column(0, 1, "cutoutStrokeColorPosition", "INTEGER", null, true));
        _columnsCutoutStencil.put("cutoutStrokeColor", new TableInfo.Column(0, 1, "cutoutStrokeColor", "TEXT", null, false));
        _columnsCutoutStencil.put("cutoutRotate", new TableInfo.Column(0, 1, "cutoutRotate", "INTEGER", null, true));
        _columnsCutoutStencil.put("isCutoutShow", new TableInfo.Column(0, 1, "isCutoutShow", "INTEGER", null, true));
        _columnsCutoutStencil.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsCutoutStencil.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsCutoutStencil.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsCutoutStencil.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsCutoutStencil.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsCutoutStencil.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsCutoutStencil.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsCutoutStencil.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsCutoutStencil.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysCutoutStencil = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysCutoutStencilIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoCutoutStencil = new TableInfo("CutoutStencil", _columnsCutoutStencil, _foreignKeysCutoutStencil, _foreignKeysCutoutStencilIndices);
        final TableInfo _existingCutoutStencil = TableInfo.read(_db, "CutoutStencil");
        if (!_infoCutoutStencil.equals(_existingCutoutStencil)) {
          return new RoomOpenHelper.ValidationResult(false, "CutoutStencil(com.fenvaro.lib.photos.download.bean.CutoutStencil).\n"
                  + " Expected:\n" + _infoCutoutStencil + "\n"
                  + " Found:\n" + _existingCutoutStencil);
        }
        // CutoutStencilGroup uses the group pattern with cutoutStencilType, the same type name as
        // its item table.
        final HashMap<String, TableInfo.Column> _columnsCutoutStencilGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsCutoutStencilGroup.put("storeImg", new TableInfo.Column(0, 1, "storeImg", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsCutoutStencilGroup.put("cutoutStencilType", new TableInfo.Column(0, 1, "cutoutStencilType", "INTEGER", null, true));
        _columnsCutoutStencilGroup.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsCutoutStencilGroup.put("bgColor", new TableInfo.Column(0, 1, "bgColor", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("enName", new TableInfo.Column(0, 1, "enName", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsCutoutStencilGroup.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsCutoutStencilGroup.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsCutoutStencilGroup.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysCutoutStencilGroup = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysCutoutStencilGroupIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoCutoutStencilGroup = new TableInfo("CutoutStencilGroup", _columnsCutoutStencilGroup, _foreignKeysCutoutStencilGroup, _foreignKeysCutoutStencilGroupIndices);
        final TableInfo _existingCutoutStencilGroup = TableInfo.read(_db, "CutoutStencilGroup");
        if (!_infoCutoutStencilGroup.equals(_existingCutoutStencilGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "CutoutStencilGroup(com.fenvaro.lib.photos.download.bean.CutoutStencilGroup).\n"
                  + " Expected:\n" + _infoCutoutStencilGroup + "\n"
                  + " Found:\n" + _existingCutoutStencilGroup);
        }
        // Seventeen entries. mosaicId's first argument is 0, so it is checked as an ordinary
        // column and not as part of the key.
        final HashMap<String, TableInfo.Column> _columnsMosaic = new HashMap<String, TableInfo.Column>(17);
        _columnsMosaic.put("mosaicType", new TableInfo.Column(0, 1, "mosaicType", "INTEGER", null, true));
        _columnsMosaic.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsMosaic.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsMosaic.put("progress", new TableInfo.Column(0, 1, "progress", "INTEGER", null, true));
        _columnsMosaic.put("downloadState", new TableInfo.Column(0, 1, "downloadState", "INTEGER", null, true));
        _columnsMosaic.put("isHot", new TableInfo.Column(0, 1, "isHot", "INTEGER", null, true));
        _columnsMosaic.put("mosaicHeightThumb", new TableInfo.Column(0, 1, "mosaicHeightThumb", "TEXT", null, false));
        _columnsMosaic.put("mosaicId", new TableInfo.Column(0, 1, "mosaicId", "INTEGER", null, true));
        _columnsMosaic.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsMosaic.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsMosaic.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsMosaic.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsMosaic.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsMosaic.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsMosaic.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsMosaic.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsMosaic.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysMosaic = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysMosaicIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoMosaic = new TableInfo("Mosaic", _columnsMosaic, _foreignKeysMosaic, _foreignKeysMosaicIndices);
        final TableInfo _existingMosaic = TableInfo.read(_db, "Mosaic");
        if (!_infoMosaic.equals(_existingMosaic)) {
          return new RoomOpenHelper.ValidationResult(false, "Mosaic(com.fenvaro.lib.photos.download.bean.Mosaic).\n"
                  + " Expected:\n" + _infoMosaic + "\n"
                  + " Found:\n" + _existingMosaic);
        }
        // MosaicGroup uses the group pattern, keyed by mosaicType.
        final HashMap<String, TableInfo.Column> _columnsMosaicGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsMosaicGroup.put("storeImg", new TableInfo.Column(0, 1, "storeImg", "TEXT", null, false));
        _columnsMosaicGroup.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsMosaicGroup.put("mosaicType", new TableInfo.Column(0, 1, "mosaicType", "INTEGER", null, true));
        _columnsMosaicGroup.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsMosaicGroup.put("bgColor", new TableInfo.Column(0, 1, "bgColor", "TEXT", null, false));
        _columnsMosaicGroup.put("enName", new TableInfo.Column(0, 1, "enName", "TEXT", null, false));
        _columnsMosaicGroup.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsMosaicGroup.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsMosaicGroup.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsMosaicGroup.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsMosaicGroup.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsMosaicGroup.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsMosaicGroup.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsMosaicGroup.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsMosaicGroup.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysMosaicGroup = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysMosaicGroupIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoMosaicGroup = new TableInfo("MosaicGroup", _columnsMosaicGroup, _foreignKeysMosaicGroup, _foreignKeysMosaicGroupIndices);
        final TableInfo _existingMosaicGroup = TableInfo.read(_db, "MosaicGroup");
        if (!_infoMosaicGroup.equals(_existingMosaicGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "MosaicGroup(com.fenvaro.lib.photos.download.bean.MosaicGroup).\n"
                  + " Expected:\n" + _infoMosaicGroup + "\n"
                  + " Found:\n" + _existingMosaicGroup);
        }
        // Font's seventeen entries include fontName as nullable TEXT and shopPosition as a NOT
        // NULL integer.
        final HashMap<String, TableInfo.Column> _columnsFont = new HashMap<String, TableInfo.Column>(17);
        _columnsFont.put("fontType", new TableInfo.Column(0, 1, "fontType", "INTEGER", null, true));
        _columnsFont.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsFont.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsFont.put("progress", new TableInfo.Column(0, 1, "progress", "INTEGER", null, true));
        _columnsFont.put("downloadState", new TableInfo.Column(0, 1, "downloadState", "INTEGER", null, true));
        _columnsFont.put("isHot", new TableInfo.Column(0, 1, "isHot", "INTEGER", null, true));
        _columnsFont.put("fontName", new TableInfo.Column(0, 1, "fontName", "TEXT", null, false));
        _columnsFont.put("shopPosition", new TableInfo.Column(0, 1, "shopPosition", "INTEGER", null, true));
        _columnsFont.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsFont.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsFont.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsFont.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsFont.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsFont.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsFont.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsFont.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsFont.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysFont = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysFontIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoFont = new TableInfo("Font", _columnsFont, _foreignKeysFont, _foreignKeysFontIndices);
        final TableInfo _existingFont = TableInfo.read(_db, "Font");
        if (!_infoFont.equals(_existingFont)) {
          return new RoomOpenHelper.ValidationResult(false, "Font(com.fenvaro.lib.photos.download.bean.Font).\n"
                  + " Expected:\n" + _infoFont + "\n"
                  + " Found:\n" + _existingFont);
        }
        // FontGroup is the last table checked. It fails only if every earlier table has already
        // matched.
        final HashMap<String, TableInfo.Column> _columnsFontGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsFontGroup.put("storeImg", new TableInfo.Column(0, 1, "storeImg", "TEXT", null, false));
        _columnsFontGroup.put("needPay", new TableInfo.Column(0, 1, "needPay", "INTEGER", null, true));
        _columnsFontGroup.put("fontType", new TableInfo.Column(0, 1, "fontType", "INTEGER", null, true));
        _columnsFontGroup.put("position", new TableInfo.Column(0, 1, "position", "INTEGER", null, true));
        _columnsFontGroup.put("bgColor", new TableInfo.Column(0, 1, "bgColor", "TEXT", null, false));
        _columnsFontGroup.put("enName", new TableInfo.Column(0, 1, "enName", "TEXT", null, false));
        _columnsFontGroup.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsFontGroup.put("fileName", new TableInfo.Column(0, 1, "fileName", "TEXT", null, false));
        _columnsFontGroup.put("downloadPath", new TableInfo.Column(0, 1, "downloadPath", "TEXT", null, false));
        _columnsFontGroup.put("downloaded", new TableInfo.Column(0, 1, "downloaded", "INTEGER", null, true));
        _columnsFontGroup.put("localPath", new TableInfo.Column(0, 1, "localPath", "TEXT", null, false));
        _columnsFontGroup.put("groupName", new TableInfo.Column(0, 1, "groupName", "TEXT", null, false));
        _columnsFontGroup.put("downloadType", new TableInfo.Column(0, 1, "downloadType", "TEXT", null, false));
        _columnsFontGroup.put("thumbPath", new TableInfo.Column(0, 1, "thumbPath", "TEXT", null, false));
        _columnsFontGroup.put("versionCode", new TableInfo.Column(0, 1, "versionCode", "TEXT", null, false));
        final HashSet _foreignKeysFontGroup = new HashSet(0);
        final HashSet<TableInfo.ForeignKey> _foreignKeysFontGroupIndices = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoFontGroup = new TableInfo("FontGroup", _columnsFontGroup, _foreignKeysFontGroup, _foreignKeysFontGroupIndices);
        final TableInfo _existingFontGroup = TableInfo.read(_db, "FontGroup");
        if (!_infoFontGroup.equals(_existingFontGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FontGroup(com.fenvaro.lib.photos.download.bean.FontGroup).\n"
                  + " Expected:\n" + _infoFontGroup + "\n"
                  + " Found:\n" + _existingFontGroup);
        }
        // Reached only when all sixteen comparisons succeed; success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing is done after a migration. All checking of the migrated layout happens in
      // onValidateSchema.
      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "1e4b296cdc20fbec0bbf280d35f23b27", "0b2a32dd67136c3a8758ce000ea8e0c2");
    // Builds the framework-level configuration from the Room configuration's context and name, so
    // the file opened is the one named when the database was built.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    // Attaching the RoomOpenHelper as the callback is what routes the helper's create, upgrade,
    // downgrade and open events to the delegate above. A helper built without it would open the
    // file but never create or check these tables.
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The concrete helper comes from the factory held in the configuration, so which SQLite
    // implementation backs the database is chosen where the configuration was built, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /** Empties the sixteen data tables in one transaction, then reclaims the file's free pages. */
  @Override
  public final void clearAllTables() {
    // Asking for the writable database opens the file first if needed. That may itself run
    // creation or migration before anything is deleted.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // Uses the base-class transaction methods rather than calling _db directly, so the
      // transaction goes through the same path as the database's other writes.
      beginTransaction();
      // The list must match the sixteen created tables, or a table missing from it keeps its rows.
      // DELETE without a WHERE clause removes every row but leaves each table and its layout in
      // place, so no schema work is needed afterwards.
      for (String table : new String[]{"Sticker","StickerGroup","FreeGroup","FreeSticker","PosterGroup","PosterSticker","SplicingGroup","SplicingSticker","CutoutBackgroundGroup","CutoutBackground","CutoutStencil","CutoutStencilGroup","Mosaic","MosaicGroup","Font","FontGroup"}) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      // Without this call, endTransaction rolls back every DELETE above. That is what happens when
      // one DELETE throws partway through the list, so a failed clear leaves all sixteen tables as
      // they were.
      setTransactionSuccessful();
    } finally {
      // Runs even after a failure, so the transaction is always closed. If clearAllTables was
      // called inside an outer transaction, this ends only the inner level, and the deletions take
      // effect only if the outer transaction commits.
      endTransaction();
      // SQLite does not allow VACUUM inside a transaction, so the file is compacted only when no
      // outer transaction is still open. When called from within one, the file is not shrunk here.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the whole database file, so its cost grows with the file's size. It also
        // runs after a failed and rolled-back clear, before the exception leaves the method.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lists the sixteen tables whose changes observers can follow; a data table left out of this
   * list would never notify its observers. Both maps are empty because the schema defines no
   * shadow tables and no views.
   */
  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // room_master_table is not tracked, so writes to the identity row notify no observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Sticker","StickerGroup","FreeGroup","FreeSticker","PosterGroup","PosterSticker","SplicingGroup","SplicingSticker","CutoutBackgroundGroup","CutoutBackground","CutoutStencil","CutoutStencilGroup","Mosaic","MosaicGroup","Font","FontGroup");
  }

  /**
   * Double-checked lazy creation. The unlocked read returns an existing DAO without taking the
   * lock, and the second null check under the lock stops two racing first callers from each
   * building their own instance. The DAO is constructed with this database and returned under the
   * CollageConfigDatabase return type.
   */
  @Override
  public final CollageConfigDatabase getDownloadDao() {
    if (downloadDao != null) {
      return downloadDao;
    } else {
      // Locks on the database object itself, so any other code that synchronizes on this instance
      // contends with the first DAO lookup.
      synchronized(this) {
        if(downloadDao == null) {
          // Built at most once through this method. Later calls return the same instance unless
          // the public field has been changed elsewhere.
          downloadDao = new DownloadDao(this);
        }
        return downloadDao;
      }
    }
  }
}
