/*
 * Reads the media store's pictures and videos into lists for the older gallery and filters them by
 * bucket or by album folder. The two public loaders hand their query to load, which runs it on an
 * RxJava io thread when subscribed and delivers the list on the main thread. queryMedia and locate
 * are static, and SlideShowViewModel reuses them on its own executor. locate reports where the
 * opening item stands before the list is delivered.
 */
package app.gallery.lib.ui.photos.library.data.viewmodel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModel;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;

import app.gallery.lib.ui.photos.library.listener.InitialItemCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The older gallery's media lists, read from the media store off the main thread and handed to the
 * main thread. displayMode 1 keeps the pictures, 2 the videos, 0 both; the lists are newest first.
 */
public class GalleryViewModel extends ViewModel {

    /** All media of one bucket (0: of every bucket). */
    public Observable<List<MediaItem>> getMediaItems(Context context, final Pair<MediaItem, InitialItemCallback> initialItem, final int bucketId, final int displayMode) {
        // The resolver comes from the application context, and the query lambda captures only that
        // resolver.
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        return load(context, () -> {
            List<MediaItem> items = queryMedia(resolver, displayMode);
            // Bucket 0 keeps every item. Any other id keeps only the items whose albumId equals
            // it; for example, bucketId 5 keeps the items with albumId 5 and drops the rest.
            if (bucketId != 0) {
                List<MediaItem> inBucket = new ArrayList<>();
                for (MediaItem item : items) {
                    if (item.albumId == bucketId) {
                        inBucket.add(item);
                    }
                }
                items = inBucket;
            }
            // locate runs here on the io thread, so onInitialItemFound is called from that thread,
            // before the list reaches the main thread.
            return locate(items, initialItem);
        });
    }

    /**
     * The media of an album: type 1 (all pictures) and 2 (all videos) narrow the display mode,
     * any other album keeps what lies in its folder.
     */
    public Observable<List<MediaItem>> getAlbumItems(Context context, final int displayMode, final AlbumItem album, final Pair<MediaItem, InitialItemCallback> initialItem) {
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        return load(context, () -> {
            List<MediaItem> items;
            // For types 1 and 2 the album type doubles as a display mode. A picture album (1)
            // under displayMode 2 yields an empty list, while under displayMode 0 or 1 it queries
            // pictures only.
            if (album.albumType == 1 || album.albumType == 2) {
                items = displayMode == 0 || displayMode == album.albumType ? queryMedia(resolver, album.albumType) : new ArrayList<>();
            } else {
                items = new ArrayList<>();
                for (MediaItem item : queryMedia(resolver, displayMode)) {
                    // Only the file's direct parent directory is compared with album.path, as an
                    // exact string, so items in subfolders of the album are left out.
                    File parent = new File(item.path).getParentFile();
                    if (parent != null && parent.getPath().equals(album.path)) {
                        items.add(item);
                    }
                }
            }
            return locate(items, initialItem);
        });
    }

    private static Observable<List<MediaItem>> load(Context context, java.util.concurrent.Callable<List<MediaItem>> query) {
        // Nothing runs until subscription, and each subscriber triggers its own query on the io
        // scheduler. The result, or an exception thrown by the callable, is delivered through the
        // main executor.
        return Observable.fromCallable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)));
    }

    /** The pictures and the videos of the media store that displayMode keeps, newest first. */
    public static List<MediaItem> queryMedia(ContentResolver resolver, int displayMode) {
        List<MediaItem> items = new ArrayList<>();
        // displayMode 2 skips the picture query and 1 skips the video query; any other value, 0
        // included, reads both tables.
        if (displayMode != 2) {
            // A null cursor gives no rows from that table, and try-with-resources does not try to
            // close a null resource.
            try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    ImageItem item = ImageItem.fromCursor(cursor);
                    // Rows for which fromCursor returns null are skipped.
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }
        if (displayMode != 1) {
            try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.PROJECTION, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    VideoItem item = VideoItem.fromCursor(cursor);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }
        // Pictures and videos are appended table by table, so this sort in MediaItem's natural
        // order is what merges them into a single order.
        Collections.sort(items);
        return items;
    }

    /** Tells the initial item's callback where that item stands in the list. */
    public static List<MediaItem> locate(List<MediaItem> items, Pair<MediaItem, InitialItemCallback> initialItem) {
        // A null pair reports nothing. The first item with the same runtime class and the same id
        // wins, so an image and a video sharing an id are told apart. If the item is absent, no
        // callback runs.
        if (initialItem != null) {
            for (int i = 0; i < items.size(); i++) {
                MediaItem item = items.get(i);
                if (item.getClass() == initialItem.first.getClass() && item.id == initialItem.first.id) {
                    initialItem.second.onInitialItemFound(i);
                    break;
                }
            }
        }
        return items;
    }
}
