/*
 * Serves GalleryDataSource over a Room database. Writes go through the Room adapters built in the
 * constructor; reads go through raw SELECTs whose rows become items. Every write is one
 * transaction per call, so a list is stored whole, or not at all if an adapter throws. Every item
 * read goes through query, which makes the item from the row's _id through a Maker and fills its
 * fields in read; first narrows that to one item, and count reads a single number. The table and
 * flag a method touches are set by its SQL or adapter, not by its name.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import app.model2.TimedItem;

/**
 * The DAO of the "cgallery-db" database over its seven tables, with the statements of this package's
 * adapters. In ImageItem and VideoItem, `private` marks items in the private album and `recycled`
 * items in the recycle bin; Featured* hold the favourites and Cache* the files outside the media store.
 */
public final class MediaDaoImpl implements GalleryDataSource {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<Object> imageInsert, videoInsert, featuredImageInsert, featuredVideoInsert,
            cacheImageInsert, cacheVideoInsert, topAlbumInsert;
    private final EntityDeletionOrUpdateAdapter<Object> imageDelete, videoDelete, imageUpdate, videoUpdate,
            featuredImageDelete, featuredVideoDelete, featuredImageUpdate, featuredVideoUpdate, cacheImageDelete,
            cacheVideoDelete, topAlbumDelete;

    /**
     * Each adapter is built once here and binds its own statements to db; the fields only pick
     * which adapter a method uses.
     */
    public MediaDaoImpl(RoomDatabase db) {
        this.db = db;
        imageInsert = new ImageItemInsertAdapter(db);
        videoInsert = new VideoItemInsertionAdapter(db);
        featuredImageInsert = new FeaturedImageItemInsertionAdapter(db);
        featuredVideoInsert = new FeaturedVideoItemInsertionAdapter(db);
        cacheImageInsert = new CacheImageItemInsertionAdapter(db);
        cacheVideoInsert = new CacheVideoItemInsertionAdapter(db);
        topAlbumInsert = new TopAlbumInsertionAdapter(db);
        imageDelete = new ImageItemDeletionAdapter(db);
        videoDelete = new VideoItemDeletionAdapter(db);
        imageUpdate = new ImageItemUpdateAdapter(db);
        videoUpdate = new VideoItemUpdateAdapter(db);
        featuredImageDelete = new FeaturedImageDeleteAdapter(db);
        featuredVideoDelete = new FeaturedVideoDeleteAdapter(db);
        featuredImageUpdate = new FeaturedImageItemUpdateAdapter(db);
        featuredVideoUpdate = new FeaturedVideoItemUpdateAdapter(db);
        cacheImageDelete = new CacheImageDeleteAdapter(db);
        cacheVideoDelete = new CacheVideoDeleteAdapter(db);
        topAlbumDelete = new TopAlbumDeleteAdapter(db);
    }

    // ---- writing through the adapters ----

    private void insert(EntityInsertionAdapter<Object> adapter, Object item) {
        // Room's check that this thread is not inside a suspending transaction, made before the
        // blocking begin.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            adapter.insert(item);
            // Without this mark, endTransaction rolls the insert back. An exception from the
            // adapter skips the mark, so finally ends the transaction unmarked.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insertAll(EntityInsertionAdapter<Object> adapter, List<?> items) {
        // A null list does nothing; an empty list commits an empty transaction.
        if (items == null) return;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            for (Object item : items) adapter.insert(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes or updates each item, depending on the adapter, all inside one transaction.
     */
    private void handle(EntityDeletionOrUpdateAdapter<Object> adapter, List<?> items) {
        if (items == null) return;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            for (Object item : items) adapter.handle(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void handle(EntityDeletionOrUpdateAdapter<Object> adapter, Object item) {
        // A single item is wrapped in a one-element list so it gets the same transaction handling.
        handle(adapter, java.util.Collections.singletonList(item));
    }

    // ---- reading rows ----

    private interface Maker<T extends MediaItem> {
        /**
         * Builds an empty item of a table from its row's _id, read as an int.
         */
        T make(int id);
    }

    private <T extends MediaItem> ArrayList<T> query(Maker<T> maker, String sql, Object... args) {
        ArrayList<T> result = new ArrayList<>();
        // args are bound in order to the ? marks. try-with-resources closes the cursor even when
        // read throws. A SELECT without an _id column throws from getColumnIndexOrThrow.
        try (Cursor c = db.query(new SimpleSQLiteQuery(sql, args))) {
            while (c.moveToNext()) result.add(read(c, maker.make(c.getInt(c.getColumnIndexOrThrow("_id")))));
        }
        return result;
    }

    private <T extends MediaItem> T first(Maker<T> maker, String sql, Object... args) {
        ArrayList<T> list = query(maker, sql, args);
        // Every matching row is read and only the first kept; the result is null when none
        // matches.
        return list.isEmpty() ? null : list.get(0);
    }

    private int count(String sql, Object... args) {
        try (Cursor c = db.query(new SimpleSQLiteQuery(sql, args))) {
            // The first column of the first row, or 0 for an empty result.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static String text(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A column the table lacks and an SQL NULL both give null here, and 0 in number, so read
        // works on every table whatever its columns.
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static long number(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    /** The columns back into the fields, as the insert adapters write them. */
    private static <T extends MediaItem> T read(Cursor c, T m) {
        // Each field must stay paired with the column its insert adapter writes it to; the
        // pairing, not the field's name, decides what survives a round trip.
        m.displayTitle = text(c, "title");
        m.displayName = text(c, "_display_name");
        m.folderName = text(c, "mime_type");
        m.width = (int) number(c, "width");
        m.height = (int) number(c, "height");
        m.orientation = (int) number(c, "_size");
        m.path3 = text(c, "_data");
        m.bucketId = (int) number(c, "bucket_id");
        m.mimeType2 = text(c, "bucket_display_name");
        // Unlike the other columns, latitude and longitude are looked up with
        // getColumnIndexOrThrow, so a table without them makes read throw.
        m.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
        m.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
        // Any nonzero value reads as true: private sets trashed and recycled sets hidden.
        m.favorite = number(c, "favorite") != 0;
        m.trashed = number(c, "private") != 0;
        m.trashPath = text(c, "privatePath");
        m.hidden = number(c, "recycled") != 0;
        m.hiddenTime = number(c, "recycledDate");
        m.hiddenPath = text(c, "recycleBinPath");
        m.cameraMake = text(c, "address");
        m.cameraModel = text(c, "admin");
        m.exposure = text(c, "locality");
        m.description = text(c, "thoroughfare");
        m.tags = text(c, "countryName");
        m.type = (int) number(c, "clickTimes");
        m.checksum = text(c, "label");
        m.dateTaken = number(c, "datetaken");
        m.dateAdded2 = number(c, "date_added");
        m.dateModified2 = number(c, "date_modified");
        m.title3 = text(c, "mediaYear");
        m.address = text(c, "mediaMonth");
        m.location = text(c, "mediaDay");
        m.tag = text(c, "mediaTimelineMonth");
        // Each instanceof check adds that type's own columns; an item matching more than one check
        // gets all of them.
        if (m instanceof ImageItem) ((ImageItem) m).orientation2 = (int) number(c, "orientation");
        if (m instanceof VideoItem) {
            ((VideoItem) m).duration = number(c, "duration");
            ((VideoItem) m).resolution = text(c, "resolution");
        }
        if (m instanceof FeaturedImageItem) ((FeaturedImageItem) m).label = text(c, "featuredYear");
        if (m instanceof FeaturedVideoItem) ((FeaturedVideoItem) m).label = text(c, "featuredYear");
        return m;
    }

    /**
     * Constructor references that take the row's int _id, one for each table that query reads.
     */
    private static final Maker<ImageItem> IMAGE = ImageItem::new;
    private static final Maker<VideoItem> VIDEO = VideoItem::new;
    private static final Maker<FeaturedImageItem> FEATURED_IMAGE = FeaturedImageItem::new;
    private static final Maker<FeaturedVideoItem> FEATURED_VIDEO = FeaturedVideoItem::new;
    private static final Maker<CacheImageItem> CACHE_IMAGE = CacheImageItem::new;
    private static final Maker<CacheVideoItem> CACHE_VIDEO = CacheVideoItem::new;

    // ---- images ----

    @Override
    public void setImageList(List<? extends ImageItem> imageList) {
        // The whole list is inserted in one transaction; what happens to a row that already exists
        // is up to the image insert adapter.
        insertAll(imageInsert, imageList);
    }

    @Override
    public ImageItem getImageById(long id) {
        return first(IMAGE, "SELECT * FROM ImageItem WHERE _id = ?", id);
    }

    /** Images in the private album. */
    @Override
    public int getImageTotal() {
        return count("SELECT COUNT(*) FROM ImageItem WHERE private = 1");
    }

    /** Videos in the private album. */
    @Override
    public int getImageCount() {
        return count("SELECT COUNT(*) FROM VideoItem WHERE private = 1");
    }

    @Override
    public ArrayList<ImageItem> getRecentImages() {
        // Only images clicked at least once, most clicked first; read puts clickTimes into type.
        return query(IMAGE, "SELECT * FROM ImageItem WHERE clickTimes > 0 ORDER BY clickTimes DESC");
    }

    @Override
    public ImageItem getImageAt(int index) {
        // The int argument is bound against _id, so it looks up a row's id, not a position in a
        // list.
        return first(IMAGE, "SELECT * FROM ImageItem WHERE _id = ?", index);
    }

    @Override
    public ArrayList<ImageItem> getAlbumImages(long albumId) {
        return query(IMAGE, "SELECT * FROM ImageItem WHERE bucket_id = ?", albumId);
    }

    /** Videos put in the recycle bin since the given time. */
    @Override
    public int countImagesInAlbum(long albumId) {
        // albumId is bound as a time, and the strict > leaves out a video recycled at exactly that
        // time.
        return count("SELECT COUNT(*) FROM VideoItem WHERE recycled = 1 AND recycledDate > ?", albumId);
    }

    @Override
    public void deleteImage(ImageItem image) {
        handle(imageDelete, image);
    }

    @Override
    public void deleteImages(List<? extends ImageItem> imageList) {
        handle(imageDelete, imageList);
    }

    @Override
    public void insertImage(ImageItem image) {
        insert(imageInsert, image);
    }

    @Override
    public void updateImage(ImageItem image) {
        handle(imageUpdate, image);
    }

    @Override
    public void updateImages(List<? extends ImageItem> imageList) {
        handle(imageUpdate, imageList);
    }

    // ---- videos ----

    @Override
    public void setVideoCacheList(List<? extends ImageItem> videos) {
        // Goes through the image update adapter, so these rows are updated in the ImageItem table.
        handle(imageUpdate, videos);
    }

    @Override
    public void setVideoList(List<? extends VideoItem> videoList) {
        insertAll(videoInsert, videoList);
    }

    @Override
    public VideoItem getVideoById(long id) {
        return first(VIDEO, "SELECT * FROM VideoItem WHERE _id = ?", id);
    }

    @Override
    public VideoItem getVideoAt(int index) {
        // As with getImageAt, the argument is matched against _id.
        return first(VIDEO, "SELECT * FROM VideoItem WHERE _id = ?", index);
    }

    /** Images put in the recycle bin since the given time. */
    @Override
    public ArrayList<VideoItem> getAlbumVideos(long albumId) {
        // The strict > leaves out a row recycled at exactly the given time.
        return query(VIDEO, "SELECT * FROM VideoItem WHERE recycled = 1 AND recycledDate > ?", albumId);
    }

    /** Images put in the recycle bin since the given time. */
    @Override
    public int countVideosInAlbum(long albumId) {
        // Reads the ImageItem table, and uses the same strict > on recycledDate.
        return count("SELECT COUNT(*) FROM ImageItem WHERE recycled = 1 AND recycledDate > ?", albumId);
    }

    @Override
    public void deleteVideos(List<? extends VideoItem> videoList) {
        handle(videoDelete, videoList);
    }

    @Override
    public void deleteVideo(VideoItem video) {
        handle(videoDelete, video);
    }

    @Override
    public void insertVideo(VideoItem video) {
        insert(videoInsert, video);
    }

    @Override
    public void updateVideo(VideoItem video) {
        handle(videoUpdate, video);
    }

    /** The cached images of one folder (its bucket id). */
    @Override
    public ArrayList<CacheImageItem> getVideosPage(int page) {
        return query(CACHE_IMAGE, "SELECT * FROM CacheImageItem WHERE bucket_id = ?", page);
    }

    // ---- private album, recycle bin, favourites ----

    @Override
    public ArrayList<ImageItem> getTrashList() {
        return query(IMAGE, "SELECT * FROM ImageItem WHERE private = 1");
    }

    @Override
    public void setTrashList(ArrayList<ImageItem> trashList) {
        // Updates the ImageItem rows, writing back whatever flags each item holds now.
        handle(imageUpdate, trashList);
    }

    @Override
    public void setAlbumList(List<FeaturedVideoItem> albums) {
        // Updates rows of the FeaturedVideoItem table.
        handle(featuredVideoUpdate, albums);
    }

    @Override
    public ArrayList<ImageItem> getFavoriteList() {
        // Reads ImageItem's favorite flag, while setFavoriteList inserts into the
        // FeaturedImageItem table.
        return query(IMAGE, "SELECT * FROM ImageItem WHERE favorite = 1");
    }

    @Override
    public void setFavoriteList(ArrayList<ImageItem> favorites) {
        // Each image is inserted through the featured image adapter, all in one transaction.
        insertAll(featuredImageInsert, favorites);
    }

    @Override
    public void setFeaturedList(List<FeaturedImageItem> featuredItems) {
        insertAll(featuredImageInsert, featuredItems);
    }

    @Override
    public void deleteFeaturedVideo(FeaturedVideoItem video) {
        handle(featuredVideoDelete, video);
    }

    /** The private album's videos: its two callers (the private page, the restore) add getPrivateItems' pictures. */
    @Override
    public ArrayList<VideoItem> getFavoriteVideos() {
        return query(VIDEO, "SELECT * FROM VideoItem WHERE private = 1");
    }

    @Override
    public ArrayList<FeaturedVideoItem> getFeaturedVideos() {
        // There is no ORDER BY, so rows come in SQLite's order; the same holds for
        // getFeaturedImages.
        return query(FEATURED_VIDEO, "SELECT * FROM FeaturedVideoItem");
    }

    @Override
    public ArrayList<FeaturedImageItem> getFeaturedImages() {
        return query(FEATURED_IMAGE, "SELECT * FROM FeaturedImageItem");
    }

    @Override
    public void deleteFeaturedImage(FeaturedImageItem image) {
        handle(featuredImageDelete, image);
    }

    @Override
    public void insertFeaturedImage(FeaturedImageItem image) {
        insert(featuredImageInsert, image);
    }

    @Override
    public void insertFeaturedVideo(FeaturedVideoItem video) {
        insert(featuredVideoInsert, video);
    }

    @Override
    public FeaturedVideoItem getFeaturedVideoAt(int index) {
        return first(FEATURED_VIDEO, "SELECT * FROM FeaturedVideoItem WHERE _id = ?", index);
    }

    @Override
    public FeaturedImageItem getFeaturedImageAt(int index) {
        return first(FEATURED_IMAGE, "SELECT * FROM FeaturedImageItem WHERE _id = ?", index);
    }

    @Override
    public void updateFeaturedImage(FeaturedImageItem image) {
        handle(featuredImageUpdate, image);
    }

    @Override
    public void updateFeaturedVideo(FeaturedVideoItem video) {
        handle(featuredVideoUpdate, video);
    }

    // ---- mixed lists ----

    /** Drops the cached videos whose files are gone. */
    @Override
    public void setAllMedia(List<CacheVideoItem> mediaList) {
        handle(cacheVideoDelete, mediaList);
    }

    @Override
    public ArrayList<MediaItem> getAlbumItems(long albumId) {
        // The bucket's images come first, then its videos; the two lists are appended, not merged
        // by date.
        ArrayList<MediaItem> result = new ArrayList<>(query(IMAGE, "SELECT * FROM ImageItem WHERE bucket_id = ?", albumId));
        result.addAll(query(VIDEO, "SELECT * FROM VideoItem WHERE bucket_id = ?", albumId));
        return result;
    }

    @Override
    public void setPrivateItems(List<? extends MediaItem> privateItems) {
        // Every item of the mixed list goes through the video update adapter.
        handle(videoUpdate, privateItems);
    }

    @Override
    public ArrayList<MediaItem> getPrivateItems() {
        // Only images; private videos come from getFavoriteVideos.
        return new ArrayList<>(query(IMAGE, "SELECT * FROM ImageItem WHERE private = 1"));
    }

    @Override
    public ArrayList<MediaItem> getHiddenItems() {
        // Recycled images come first, then recycled videos.
        ArrayList<MediaItem> result = new ArrayList<>(query(IMAGE, "SELECT * FROM ImageItem WHERE recycled = 1"));
        result.addAll(query(VIDEO, "SELECT * FROM VideoItem WHERE recycled = 1"));
        return result;
    }

    @Override
    public void setHiddenItems(List<FeaturedImageItem> hiddenItems) {
        // Updates rows of the FeaturedImageItem table.
        handle(featuredImageUpdate, hiddenItems);
    }

    /** The cached videos of one folder (its bucket id). */
    @Override
    public ArrayList<CacheVideoItem> getImagesPage(int page) {
        return query(CACHE_VIDEO, "SELECT * FROM CacheVideoItem WHERE bucket_id = ?", page);
    }

    @Override
    public ArrayList<MediaItem> getDuplicateItems() {
        // All cached images come first, then all cached videos, with no filter.
        ArrayList<MediaItem> result = new ArrayList<>(query(CACHE_IMAGE, "SELECT * FROM CacheImageItem"));
        result.addAll(query(CACHE_VIDEO, "SELECT * FROM CacheVideoItem"));
        return result;
    }

    /** Drops the cached images whose files are gone. */
    @Override
    public void setDuplicateItems(List<CacheImageItem> items) {
        handle(cacheImageDelete, items);
    }

    @Override
    public ArrayList<MediaItem> getRecycleItems() {
        // The same rows, in the same order, as getHiddenItems.
        return getHiddenItems();
    }

    /** Videos put in the recycle bin since the given time. */
    @Override
    public ArrayList<MediaItem> getAlbumMedia(long albumId) {
        return new ArrayList<>(query(VIDEO, "SELECT * FROM VideoItem WHERE recycled = 1 AND recycledDate > ?", albumId));
    }

    // ---- pinned albums (TopAlbum: bucket id, path, time pinned) ----

    /** Removes the given pins: its callers pass the stale ones, which matched no album. */
    @Override
    public void setEditItems(List<TimedItem> list) {
        // Deletes the given pins through the pin deletion adapter, in one transaction.
        handle(topAlbumDelete, list);
    }

    @Override
    public void insertEditItem(TimedItem item) {
        insert(topAlbumInsert, item);
    }

    @Override
    public ArrayList<TimedItem> getEditItems() {
        ArrayList<TimedItem> result = new ArrayList<>();
        // Pins come in bucket_id order. Each TimedItem is made from its bucket_id, with _data as
        // label and add_time as size.
        try (Cursor c = db.query(new SimpleSQLiteQuery("SELECT * FROM TopAlbum ORDER BY bucket_id"))) {
            while (c.moveToNext()) {
                TimedItem item = new TimedItem(c.getLong(c.getColumnIndexOrThrow("bucket_id")));
                item.label = text(c, "_data");
                item.size = number(c, "add_time");
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void updateEditItem(TimedItem item) {
        // Writes through the insert adapter, as insertEditItem does.
        insert(topAlbumInsert, item);
    }

    @Override
    public TimedItem getEditItemAt(int index) {
        // Rereads the whole pin list from the database on each call and scans it; null when no
        // pin's timestamp equals index.
        for (TimedItem item : getEditItems()) if (item.timestamp == index) return item;
        return null;
    }

    // ---- the media outside the private album and the recycle bin, and every stored row ----

    @Override
    public ArrayList<ImageItem> getLocalImages() {
        // A row whose private or recycled is NULL fails the = 0 test and is left out.
        return query(IMAGE, "SELECT * FROM ImageItem WHERE private = 0 AND recycled = 0");
    }

    @Override
    public ArrayList<VideoItem> getLocalVideos() {
        return query(VIDEO, "SELECT * FROM VideoItem WHERE private = 0 AND recycled = 0");
    }

    /** Every stored row, in the order that the media store merge binary-searches them (by media id, descending). */
    @Override
    public ArrayList<ImageItem> getAllImages() {
        // Newest media id first.
        return query(IMAGE, "SELECT * FROM ImageItem ORDER BY _id DESC");
    }

    @Override
    public ArrayList<VideoItem> getAllVideos() {
        return query(VIDEO, "SELECT * FROM VideoItem ORDER BY _id DESC");
    }

    /** Images whose time in the recycle bin ran out before the given time. */
    @Override
    public List<ImageItem> getExpiredImages(long time) {
        // The comparison is strict: with time T, a row whose recycledDate is exactly T is not
        // returned.
        return query(IMAGE, "SELECT * FROM ImageItem WHERE recycled = 1 AND recycledDate < ?", time);
    }

    /** Videos whose time in the recycle bin ran out before the given time. */
    @Override
    public List<VideoItem> getExpiredVideos(long time) {
        return query(VIDEO, "SELECT * FROM VideoItem WHERE recycled = 1 AND recycledDate < ?", time);
    }

    @Override
    public void removeImages(List<? extends ImageItem> imageList) {
        // Uses the same adapter as deleteImages, so the rows are removed in the same way.
        handle(imageDelete, imageList);
    }
}
