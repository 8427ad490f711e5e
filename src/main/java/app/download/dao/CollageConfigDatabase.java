/*
 * Stores and loads the rows of the download database's resource tables, each mapped to one model2
 * layer class. Every save funnels into the private write helper, which opens a transaction, hands
 * the entities to the chosen adapter's insertAll and commits only if that call returns. A save of
 * one entity wraps it in a one-element list first. Most reads bind one argument into a SqlQuery,
 * run it through a loader built with this object cast to DownloadDao, and keep the first row or
 * null. The Font and group reads walk a Cursor themselves, and the Mosaic list is handed to the
 * invalidation tracker as LiveData.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.invalidation.EntityAdapter;
import app.invalidation.SqlQuery;
import app.layout.model2.AudioLayer;
import app.layout.model2.BlurLayer;
import app.layout.model2.ColorLayer;
import app.layout.model2.DoodleLayer;
import app.layout.model2.ElementLayer;
import app.layout.model2.FilterLayer;
import app.layout.model2.KeyframeLayer;
import app.layout.model2.LayerBase;
import app.layout.model2.LottieLayer;
import app.layout.model2.MaskLayer;
import app.layout.model2.ShapeLayer;
import app.layout.model2.TextLayer;
import app.layout.model2.TransitionLayer;
import app.util.FrameworkDbUtil;

/**
 * The DAO of the download database, as the database hands it out (DownloadDao builds it): reads and writes the sticker, free, poster, splicing, cutout,
 * mosaic and font tables. Each table's rows are one model2 layer type (Sticker KeyframeLayer,
 * StickerGroup TransitionLayer, FreeGroup AudioLayer, FreeSticker MaskLayer, PosterGroup LottieLayer,
 * PosterSticker DoodleLayer, SplicingGroup ColorLayer, SplicingSticker BlurLayer, CutoutBackground
 * TextLayer, CutoutStencil ElementLayer, Mosaic FilterLayer, Font ShapeLayer ...), written by the
 * adapters of this package.
 */
public abstract class CollageConfigDatabase {
    /**
     * The one database that every adapter below, every transaction in write and every query and
     * cursor read go through.
     */
    public final DownLoadDatabase database;
    public final StickerInsertionAdapter stickerInsertionAdapter;
    public final StickerInsertAdapter stickerInsertAdapter;
    public final StickerUpdate stickerUpdateAdapter;
    public final StickerDeletion stickerDeletion;
    public final StickerGroupInsertion stickerGroupInsertion;
    public final StickerGroupUpdateAdapter stickerGroupUpdateAdapter;
    public final StickerGroupDeletion stickerGroupDeletion;
    /**
     * A reusable compiled statement rather than an entity adapter: deleteStickerGroupByName
     * acquires it, binds one argument and releases it on every call.
     */
    public final StickerDeleteStatement stickerDeleteStatement;
    public final FreeGroupInsertion freeGroupInsertion;
    public final FreeGroupUpdateAdapter freeGroupUpdateAdapter;
    public final FreeStickerInsertAdapter freeStickerInsertAdapter;
    public final FreeStickerUpdateAdapter freeStickerUpdateAdapter;
    public final PosterGroupInsertAdapter posterGroupInsertAdapter;
    public final PosterGroupUpdateAdapter posterGroupUpdateAdapter;
    public final PosterStickerInsertAdapter posterStickerInsertAdapter;
    public final PosterStickerUpdateAdapter posterStickerUpdateAdapter;
    public final SplicingGroupInsertAdapter splicingGroupInsertAdapter;
    public final SplicingGroupUpdateAdapter splicingGroupUpdateAdapter;
    public final SplicingStickerInsertAdapter splicingStickerInsertAdapter;
    public final SplicingStickerUpdateAdapter splicingStickerUpdateAdapter;
    public final CutoutBackgroundGroupInsertAdapter cutoutBackgroundGroupInsertAdapter;
    public final CutoutBackgroundGroupUpdateAdapter cutoutBackgroundGroupUpdateAdapter;
    public final CutoutBackgroundInsertAdapter cutoutBackgroundInsertAdapter;
    public final CutoutBackgroundUpdateAdapter cutoutBackgroundUpdateAdapter;
    public final CutoutStencilGroupInsertionAdapter cutoutStencilGroupInsertAdapter;
    public final CutoutStencilGroupUpdateAdapter cutoutStencilGroupUpdateAdapter;
    public final CutoutStencilInsertionAdapter cutoutStencilInsertAdapter;
    public final CutoutStencilUpdateAdapter cutoutStencilUpdateAdapter;
    public final MosaicGroupInsertionAdapter mosaicGroupInsertAdapter;
    public final MosaicGroupUpdateAdapter mosaicGroupUpdateAdapter;
    public final MosaicInsertionAdapter mosaicInsertAdapter;
    public final MosaicUpdateAdapter mosaicUpdateAdapter;
    public final FontGroupInsertionAdapter fontGroupInsertAdapter;
    public final FontGroupUpdateAdapter fontGroupUpdateAdapter;
    public final FontInsertion fontInsertAdapter;
    public final FontUpdateAdapter fontUpdateAdapter;

    /**
     * Builds all the adapters and statements once, each against the same database passed in, so a
     * DAO holds a single instance of each for its whole life.
     */
    protected CollageConfigDatabase(DownLoadDatabase database) {
        this.database = database;
        stickerInsertionAdapter = new StickerInsertionAdapter(database);
        stickerInsertAdapter = new StickerInsertAdapter(database);
        stickerUpdateAdapter = new StickerUpdate(database);
        stickerDeletion = new StickerDeletion(database);
        stickerGroupInsertion = new StickerGroupInsertion(database);
        stickerGroupUpdateAdapter = new StickerGroupUpdateAdapter(database);
        stickerGroupDeletion = new StickerGroupDeletion(database);
        stickerDeleteStatement = new StickerDeleteStatement(database);
        freeGroupInsertion = new FreeGroupInsertion(database);
        freeGroupUpdateAdapter = new FreeGroupUpdateAdapter(database);
        freeStickerInsertAdapter = new FreeStickerInsertAdapter(database);
        freeStickerUpdateAdapter = new FreeStickerUpdateAdapter(database);
        posterGroupInsertAdapter = new PosterGroupInsertAdapter(database);
        posterGroupUpdateAdapter = new PosterGroupUpdateAdapter(database);
        posterStickerInsertAdapter = new PosterStickerInsertAdapter(database);
        posterStickerUpdateAdapter = new PosterStickerUpdateAdapter(database);
        splicingGroupInsertAdapter = new SplicingGroupInsertAdapter(database);
        splicingGroupUpdateAdapter = new SplicingGroupUpdateAdapter(database);
        splicingStickerInsertAdapter = new SplicingStickerInsertAdapter(database);
        splicingStickerUpdateAdapter = new SplicingStickerUpdateAdapter(database);
        cutoutBackgroundGroupInsertAdapter = new CutoutBackgroundGroupInsertAdapter(database);
        cutoutBackgroundGroupUpdateAdapter = new CutoutBackgroundGroupUpdateAdapter(database);
        cutoutBackgroundInsertAdapter = new CutoutBackgroundInsertAdapter(database);
        cutoutBackgroundUpdateAdapter = new CutoutBackgroundUpdateAdapter(database);
        cutoutStencilGroupInsertAdapter = new CutoutStencilGroupInsertionAdapter(database);
        cutoutStencilGroupUpdateAdapter = new CutoutStencilGroupUpdateAdapter(database);
        cutoutStencilInsertAdapter = new CutoutStencilInsertionAdapter(database);
        cutoutStencilUpdateAdapter = new CutoutStencilUpdateAdapter(database);
        mosaicGroupInsertAdapter = new MosaicGroupInsertionAdapter(database);
        mosaicGroupUpdateAdapter = new MosaicGroupUpdateAdapter(database);
        mosaicInsertAdapter = new MosaicInsertionAdapter(database);
        mosaicUpdateAdapter = new MosaicUpdateAdapter(database);
        fontGroupInsertAdapter = new FontGroupInsertionAdapter(database);
        fontGroupUpdateAdapter = new FontGroupUpdateAdapter(database);
        fontInsertAdapter = new FontInsertion(database);
        fontUpdateAdapter = new FontUpdateAdapter(database);
    }

    // ---- writes: each runs in its own transaction ----

    private void write(EntityAdapter adapter, Iterable<?> entities) {
        // Runs the check before the transaction opens, so a call from the wrong context fails
        // before anything is written.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            adapter.insertAll(entities);
            // Reached only if insertAll returns; if it throws, endTransaction in the finally block
            // ends the transaction without the success mark and SQLite rolls the batch back. An
            // empty iterable still opens and commits an empty transaction.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Wraps the single entity in an immutable one-element list so the list overload's transaction
     * logic is reused; a null entity becomes a list holding one null.
     */
    private void write(EntityAdapter adapter, Object entity) {
        write(adapter, java.util.Collections.singletonList(entity));
    }

    /** Inserts new sticker groups. */
    public final void saveCutoutBackgrounds(List<TransitionLayer> groups) {
        // Uses the StickerGroup insertion adapter, despite what the method name suggests; the
        // whole list goes in one transaction, so a failing row rolls back the earlier ones too.
        write(stickerGroupInsertion, groups);
    }

    public final void saveStickerGroupList(List<TransitionLayer> groups) {
        // Passes the list to the StickerGroup update adapter in one transaction; saveStickerGroup
        // below is the same call with a single group.
        write(stickerGroupUpdateAdapter, groups);
    }

    public final void saveStickerGroup(TransitionLayer group) {
        write(stickerGroupUpdateAdapter, group);
    }

    /** Deletes the sticker groups. */
    public final void saveMosaicList(List<TransitionLayer> groups) {
        // Routes the list to the StickerGroup deletion adapter, so calling this removes rows
        // rather than saving them.
        write(stickerGroupDeletion, groups);
    }

    /** Deletes every sticker of the group. */
    public final void deleteStickerGroupByName(String groupName) {
        // The order is acquire, bind, begin, execute, end, release: the argument is bound before
        // the transaction opens, and the finally block ends the transaction before handing the
        // statement back.
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = stickerDeleteStatement.acquire();
        // Position 1 is the statement's only placeholder; a null name binds SQL NULL rather than
        // an empty string.
        if (groupName == null) statement.bindNull(1);
        else statement.bindString(1, groupName);
        database.beginTransaction();
        try {
            // The count of deleted rows that executeUpdateDelete returns is dropped, so no
            // matching sticker and many matching stickers look the same to the caller.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released even when the delete throws, so the shared statement is always returned for
            // the next caller.
            stickerDeleteStatement.release(statement);
        }
    }

    public final void saveStickerItem(KeyframeLayer sticker) {
        // The same KeyframeLayer goes to the insertion adapter here and to the update adapter in
        // saveSticker and saveStickerList.
        write(stickerInsertionAdapter, sticker);
    }

    public final void saveSticker(KeyframeLayer sticker) {
        write(stickerUpdateAdapter, sticker);
    }

    public final void saveStickerList(List<KeyframeLayer> stickers) {
        write(stickerUpdateAdapter, stickers);
    }

    /** Deletes the stickers. */
    public final void saveStickerBatch(List<KeyframeLayer> stickers) {
        // Sends the stickers to the Sticker deletion adapter, in one transaction like the other
        // list writes.
        write(stickerDeletion, stickers);
    }

    /** Inserts new free groups. */
    public final void saveFontList(List<AudioLayer> groups) {
        // Writes AudioLayer rows through the FreeGroup insertion adapter; the font table is not
        // touched by this method.
        write(freeGroupInsertion, groups);
    }

    /** Updates free groups. */
    public final void saveSplicingGroups(List<AudioLayer> groups) {
        write(freeGroupUpdateAdapter, groups);
    }

    public final void saveFreeStickerItem(MaskLayer sticker) {
        write(freeStickerInsertAdapter, sticker);
    }

    public final void saveFreeSticker(MaskLayer sticker) {
        write(freeStickerUpdateAdapter, sticker);
    }

    public final void saveFreeStickers(List<MaskLayer> stickers) {
        write(freeStickerUpdateAdapter, stickers);
    }

    /** Inserts new poster groups. */
    public final void saveFreeGroups(List<LottieLayer> groups) {
        // Writes LottieLayer rows through the PosterGroup insertion adapter.
        write(posterGroupInsertAdapter, groups);
    }

    /** Updates poster groups. */
    public final void saveMosaics(List<LottieLayer> groups) {
        write(posterGroupUpdateAdapter, groups);
    }

    /** Updates poster stickers. */
    public final void savePosterGroups(List<DoodleLayer> stickers) {
        // Takes DoodleLayer stickers, not groups, and sends them to the PosterSticker update
        // adapter.
        write(posterStickerUpdateAdapter, stickers);
    }

    public final void savePosterStickerItem(DoodleLayer sticker) {
        write(posterStickerInsertAdapter, sticker);
    }

    public final void savePosterSticker(DoodleLayer sticker) {
        write(posterStickerUpdateAdapter, sticker);
    }

    /** Inserts new splicing groups. */
    public final void savePosterStickers(List<ColorLayer> groups) {
        // Takes ColorLayer rows and sends them to the SplicingGroup insertion adapter.
        write(splicingGroupInsertAdapter, groups);
    }

    /** Updates splicing groups. */
    public final void saveStickerGroups(List<ColorLayer> groups) {
        // Sends ColorLayer rows to the SplicingGroup update adapter; StickerGroup rows are written
        // through saveStickerGroupList instead.
        write(splicingGroupUpdateAdapter, groups);
    }

    public final void saveSplicingStickerItem(BlurLayer sticker) {
        write(splicingStickerInsertAdapter, sticker);
    }

    public final void saveSplicingSticker(BlurLayer sticker) {
        write(splicingStickerUpdateAdapter, sticker);
    }

    public final void saveSplicingStickers(List<BlurLayer> stickers) {
        write(splicingStickerUpdateAdapter, stickers);
    }

    public final void saveCutoutBackground(TextLayer background) {
        // Same adapter as updateCutoutBackground below, so the two calls behave alike.
        write(cutoutBackgroundUpdateAdapter, background);
    }

    public final void saveCutoutStencil(ElementLayer stencil) {
        write(cutoutStencilUpdateAdapter, stencil);
    }

    public final void saveMosaic(FilterLayer mosaic) {
        write(mosaicUpdateAdapter, mosaic);
    }

    public final void saveFont(ShapeLayer font) {
        write(fontUpdateAdapter, font);
    }

    // ---- reads ----

    private <T> List<T> list(Callable<?> query) {
        // Runs the loader synchronously on the calling thread and casts its result without a
        // check; a loader that returns a different element type fails only later, where an element
        // is used.
        try {
            @SuppressWarnings("unchecked")
            List<T> rows = (List<T>) query.call();
            return rows;
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown as they are, while checked ones from Callable.call
            // are wrapped in IllegalStateException so no read method has to declare them.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T first(List<T> rows) {
        // An empty result gives null; with several matching rows only the first one returned is
        // kept and the rest are dropped.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static SqlQuery query(String sql, Object arg) {
        // Acquires a query with one argument slot, matching the single question mark in every SQL
        // string passed here.
        SqlQuery query = SqlQuery.acquire(1, sql);
        // The branch follows the boxed type: getSticker(7) boxes 7 to a Long and binds it as a
        // long, getStickerGroupByFileName("a.zip") binds a string, a null name binds NULL, and any
        // other type such as an Integer is bound as its toString text.
        if (arg == null) query.bindNull(1);
        else if (arg instanceof Long) query.bindLong(1, (Long) arg);
        else query.bindString(1, arg.toString());
        return query;
    }

    public final TransitionLayer getStickerGroup(long id) {
        // The cast to DownloadDao throws ClassCastException unless this object is that subclass,
        // and the same holds for every loader-based read below.
        return first(list(new StickerGroupQuery((DownloadDao) this, query("SELECT * FROM StickerGroup WHERE id = ?", id))));
    }

    public final TransitionLayer getStickerGroupByFileName(String fileName) {
        return first(list(new StickerGroupQuery((DownloadDao) this, query("SELECT * FROM StickerGroup WHERE fileName = ?", fileName))));
    }

    public final KeyframeLayer getSticker(long id) {
        return first(list(new StickerQuery((DownloadDao) this, query("SELECT * FROM Sticker WHERE id = ?", id))));
    }

    public final ArrayList<KeyframeLayer> getStickersByGroupName(String groupName) {
        // Copies the loader's rows into a new ArrayList, keeping the position order of the SQL; no
        // match gives an empty list, not null.
        return new ArrayList<>(list(new StickerQuery((DownloadDao) this, query("SELECT * FROM Sticker WHERE groupName = ? ORDER BY position", groupName))));
    }

    public final MaskLayer getFreeSticker(long id) {
        return first(list(new FreeItemQuery((DownloadDao) this, query("SELECT * FROM FreeSticker WHERE id = ?", id))));
    }

    public final DoodleLayer getPosterSticker(long id) {
        return first(list(new PosterItemQuery((DownloadDao) this, query("SELECT * FROM PosterSticker WHERE id = ?", id))));
    }

    public final BlurLayer getSplicingSticker(long id) {
        return first(list(new SplicingStickerListQuery((DownloadDao) this, query("SELECT * FROM SplicingSticker WHERE id = ?", id))));
    }

    public final TextLayer getCutoutBackground(long id) {
        return first(list(new CutoutBackgroundLoader((DownloadDao) this, query("SELECT * FROM CutoutBackground WHERE id = ?", id))));
    }

    public final void updateCutoutBackground(TextLayer background) {
        // Written in its own transaction, exactly like saveCutoutBackground.
        write(cutoutBackgroundUpdateAdapter, background);
    }

    public final ElementLayer getCutoutStencil(long id) {
        return first(list(new CutoutStencilLoader((DownloadDao) this, query("SELECT * FROM CutoutStencil WHERE id = ?", id))));
    }

    public final FilterLayer getMosaic(long id) {
        return first(list(new MosaicLoader((DownloadDao) this, query("SELECT * FROM Mosaic WHERE id = ?", id))));
    }

    public final FilterLayer getMosaicByDownloadPath(String downloadPath) {
        return first(list(new MosaicLoader((DownloadDao) this, query("SELECT * FROM Mosaic WHERE downloadPath = ?", downloadPath))));
    }

    /** Every Mosaic row in position order, read again whenever the Mosaic table changes. */
    public final androidx.lifecycle.LiveData<List<FilterLayer>> getMosaics() {
        // The query is acquired with zero argument slots because its SQL has no placeholder, and
        // the false flag tells the tracker not to wrap each reload in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"Mosaic"}, false,
                new MosaicLoader((DownloadDao) this, SqlQuery.acquire(0, "SELECT * FROM Mosaic ORDER BY position")));
    }

    /** The Font row whose downloadPath is given, or null. */
    public final ShapeLayer getFontByDownloadPath(String downloadPath) {
        // Reads the cursor by hand instead of through a loader; only the first row is used and any
        // later rows are ignored.
        Cursor cursor = FrameworkDbUtil.query(database, query("SELECT * FROM Font WHERE downloadPath = ?", downloadPath), false);
        try {
            // No matching row returns null, and the finally block still closes the cursor on that
            // path.
            if (!cursor.moveToFirst()) return null;
            // The constructor takes id, downloadType and fileName in that order, the same order
            // that groups() uses for its layer classes.
            ShapeLayer font = new ShapeLayer(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")), cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "downloadType")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "fileName")));
            // Font columns are copied into ShapeLayer fields that have other names: downloadPath
            // into title, downloaded into selected, localPath into path, and so on down the list.
            font.title = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath"));
            // Integer flag columns become booleans by comparing with zero, so 0 gives false and
            // any other value, such as 1 or 2, gives true.
            font.selected = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "downloaded")) != 0;
            font.path = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "localPath"));
            font.label = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "groupName"));
            font.remark = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath"));
            font.extra = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "versionCode"));
            // fontType and position fill shapeWidth and shapeHeight, so code reading those fields
            // on a font gets these two columns.
            font.shapeWidth = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "fontType"));
            font.shapeHeight = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "position"));
            font.filled = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "needPay")) != 0;
            // progress and downloadState are stored in startTime and endTime as plain integers.
            font.startTime = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "progress"));
            font.endTime = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "downloadState"));
            font.stroked = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isHot")) != 0;
            font.shapeColor = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "fontName"));
            font.cornerType = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition"));
            return font;
        } finally {
            cursor.close();
        }
    }

    public final AudioLayer getFreeGroup(long id) {
        // freeType is the per-table type column; its value reaches the lambda as row.type and ends
        // up in audioVolume, next to storeImg in audioPath and needPay in looped.
        return first(groups("FreeGroup", "freeType", id, (c, row) -> {
            AudioLayer g = new AudioLayer(row.id, row.downloadType, row.fileName);
            g.audioPath = row.storeImg;
            g.looped = row.needPay;
            g.audioVolume = row.type;
            g.audioDuration = row.position;
            g.audioCodec = row.bgColor;
            g.audioTitle = row.enName;
            return g;
        }));
    }

    public final LottieLayer getPosterGroup(long id) {
        // Same row shape as FreeGroup, but the type comes from posterType and the values land in
        // the lottie fields.
        return first(groups("PosterGroup", "posterType", id, (c, row) -> {
            LottieLayer g = new LottieLayer(row.id, row.downloadType, row.fileName);
            g.lottiePath = row.storeImg;
            g.lottieLooped = row.needPay;
            g.lottieSpeed = row.type;
            g.lottieDuration = row.position;
            g.lottieCodec = row.bgColor;
            g.lottieTitle = row.enName;
            return g;
        }));
    }

    public final ColorLayer getSplicingGroup(long id) {
        // splicingType supplies row.type, which becomes colorWidth, while position becomes
        // colorHeight.
        return first(groups("SplicingGroup", "splicingType", id, (c, row) -> {
            ColorLayer g = new ColorLayer(row.id, row.downloadType, row.fileName);
            g.colorName = row.storeImg;
            g.gradient = row.needPay;
            g.colorWidth = row.type;
            g.colorHeight = row.position;
            g.colorCodec = row.bgColor;
            g.colorTitle = row.enName;
            return g;
        }));
    }

    /** One row of a group table (FreeGroup, PosterGroup, SplicingGroup ...): they share their columns. */
    static final class GroupRow {
        /**
         * Holds the columns that the group tables share; type carries whichever table-specific
         * type column groups() was given.
         */
        long id;
        String fileName, downloadType, storeImg, bgColor, enName;
        boolean needPay;
        int type, position;
    }

    interface GroupMaker<T extends LayerBase> {
        /**
         * Builds the table's own layer class from the shared row; the cursor is passed in too, so
         * a maker can read columns beyond GroupRow if it needs them.
         */
        T make(Cursor cursor, GroupRow row);
    }

    /**
     * The table name is joined into the SQL text while the id is bound as a parameter, so table
     * has to be a literal table name such as the three callers above pass.
     */
    private <T extends LayerBase> List<T> groups(String table, String typeColumn, long id, GroupMaker<T> maker) {
        Cursor cursor = FrameworkDbUtil.query(database, query("SELECT * FROM " + table + " WHERE id = ?", id), false);
        try {
            // The type column index is looked up once before the loop, so a table that lacks that
            // column throws here even when no row matches.
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, typeColumn);
            List<T> rows = new ArrayList<>();
            // The cursor starts before its first row, so moveToNext visits every row in turn and
            // the loop does not run at all when the id matches nothing.
            while (cursor.moveToNext()) {
                GroupRow row = new GroupRow();
                row.id = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
                row.fileName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "fileName"));
                row.downloadType = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "downloadType"));
                row.storeImg = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "storeImg"));
                row.needPay = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "needPay")) != 0;
                row.type = cursor.getInt(typeIndex);
                row.position = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "position"));
                row.bgColor = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "bgColor"));
                row.enName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "enName"));
                // Hands the filled row to the table-specific maker before the shared LayerBase
                // fields are set below.
                T group = maker.make(cursor, row);
                // These shared fields are set after make returns, so any value a maker put in
                // title, selected, path, label, remark or extra is overwritten from the row.
                group.title = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath"));
                group.selected = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "downloaded")) != 0;
                group.path = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "localPath"));
                group.label = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "groupName"));
                group.remark = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath"));
                group.extra = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "versionCode"));
                rows.add(group);
            }
            return rows;
        } finally {
            // Closed in the finally block, so the cursor is freed even when a column lookup throws
            // partway through the rows.
            cursor.close();
        }
    }
}
