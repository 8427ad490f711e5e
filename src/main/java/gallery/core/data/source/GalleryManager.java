package gallery.core.data.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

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
    private static final String TAG = "GalleryManager";
    private static GalleryManager instance;

    /** Hears the media of one load, newest first, on the main thread. */
    public interface MediaCallback {
        void onMediaLoaded(List<MediaItem> media);
    }

    private final List<Lifecycle> hosts = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /** What the requests (requestMedia, requestImage, requestVideo) read. */
    private final List<MediaItem> requestedMedia = new ArrayList<>();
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
            requestedMedia.clear();
            keptMedia = null;
        }
    }

    /** The media that the requests have read so far. */
    public synchronized List<MediaItem> getMediaItems() {
        return new ArrayList<>(requestedMedia);
    }

    /**
     * Reads every picture and video of the store in place of what was read before; the requester
     * hears when it is done (on the manager's thread), whatever was found.
     */
    public void requestMedia(MediaRequester requester) {
        worker.execute(() -> {
            List<MediaItem> found = readStore(requester.getApplicationContext().getContentResolver());
            synchronized (this) {
                if (!hosts.isEmpty()) {
                    requestedMedia.clear();
                    requestedMedia.addAll(found);
                }
            }
            requester.onRequestMediaItem();
        });
    }

    /** Reads the picture (or pictures) that the media-store URI names. */
    public void requestImage(Uri uri, MediaRequester requester) {
        request(uri, true, requester);
    }

    /** Reads the video (or videos) that the media-store URI names. */
    public void requestVideo(Uri uri, MediaRequester requester) {
        request(uri, false, requester);
    }

    private void request(Uri uri, boolean image, MediaRequester requester) {
        worker.execute(() -> {
            List<MediaItem> found = query(requester.getApplicationContext().getContentResolver(), uri, image);
            synchronized (this) {
                if (!hosts.isEmpty()) {
                    // A row read again replaces the copy read before.
                    for (MediaItem item : found) {
                        requestedMedia.removeIf(old -> old.id == item.id && old.getClass() == item.getClass());
                        requestedMedia.add(item);
                    }
                }
            }
            requester.onRequestMediaItem();
        });
    }

    private static List<MediaItem> query(ContentResolver resolver, Uri uri, boolean image) {
        List<MediaItem> found = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, image ? ImageItem.PROJECTION : VideoItem.PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = image ? ImageItem.fromCursor(cursor) : VideoItem.fromCursor(cursor);
                if (item != null) {
                    found.add(item);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // No storage access, or a URI that the media store doesn't serve: nothing is found.
            Log.w(TAG, "query " + uri + ": " + e.getMessage());
        }
        return found;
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
        List<MediaItem> media = query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true);
        media.addAll(query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false));
        Collections.sort(media);
        return media;
    }
}
