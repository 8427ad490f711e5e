package gallery.core.data.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.Lifecycle;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older gallery's media, read from the media store on the manager's own thread. The gallery
 * screens register while they live; the media read for them is kept until the last one leaves, so
 * that their fragments share one read.
 */
public final class GalleryManager {
    private static GalleryManager instance;

    /** Hears the media of one load, newest first, on the main thread. */
    public interface MediaCallback {
        void onMediaLoaded(List<MediaItem> media);
    }

    private final List<Lifecycle> hosts = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GalleryManager");
        thread.setDaemon(true);
        return thread;
    });
    /** Images and videos of the store, newest first; null until read, and again once no host is left. */
    private List<MediaItem> keptMedia;

    public static synchronized GalleryManager getInstance() {
        if (instance == null) {
            instance = new GalleryManager();
        }
        return instance;
    }

    public synchronized void register(Lifecycle lifecycle) {
        hosts.add(lifecycle);
    }

    public synchronized void unregister(Lifecycle lifecycle) {
        hosts.remove(lifecycle);
        if (hosts.isEmpty()) {
            keptMedia = null;
        }
    }

    /** The store changed (this app wrote to it): the next load reads it again. */
    public synchronized void invalidate() {
        keptMedia = null;
    }

    /** The images (media type 1), videos (2) or both (0) of the store, newest first. */
    public void loadMedia(Context context, int mediaType, MediaCallback callback) {
        Context appContext = context.getApplicationContext();
        worker.execute(() -> {
            List<MediaItem> all;
            synchronized (this) {
                all = keptMedia;
            }
            if (all == null) {
                all = readStore(appContext.getContentResolver());
                synchronized (this) {
                    if (!hosts.isEmpty()) {
                        keptMedia = all;
                    }
                }
            }
            List<MediaItem> media = new ArrayList<>();
            for (MediaItem item : all) {
                if (mediaType == 0 || (mediaType == 1) == (item instanceof ImageItem)) {
                    media.add(item);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onMediaLoaded(media));
        });
    }

    /** One album a folder (bucket) of the media, in the order of their newest items, each with its newest as cover. */
    public static List<AlbumItem> toAlbums(List<MediaItem> media) {
        Map<Integer, List<MediaItem>> buckets = new LinkedHashMap<>();
        for (MediaItem item : media) {
            List<MediaItem> bucket = buckets.get(item.albumId);
            if (bucket == null) {
                bucket = new ArrayList<>();
                buckets.put(item.albumId, bucket);
            }
            bucket.add(item);
        }
        List<AlbumItem> albums = new ArrayList<>();
        for (List<MediaItem> bucket : buckets.values()) {
            albums.add(new AlbumItem(bucket.get(0), bucket.size(), 0));
        }
        return albums;
    }

    private static List<MediaItem> readStore(ContentResolver resolver) {
        List<MediaItem> media = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = ImageItem.fromCursor(cursor);
                if (item != null) {
                    media.add(item);
                }
            }
        }
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                VideoItem item = VideoItem.fromCursor(cursor);
                if (item != null) {
                    media.add(item);
                }
            }
        }
        Collections.sort(media);
        return media;
    }
}
