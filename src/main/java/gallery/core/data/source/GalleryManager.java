package gallery.core.data.source;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older gallery's media, read from the media store on request and kept while at least one
 * gallery screen is registered; the last screen to leave drops them, so the next one reads afresh.
 * Requests run one after another on the manager's own thread, and each requester is told when its
 * request is done, whether or not anything was found.
 */
public class GalleryManager {
    private static final String TAG = "GalleryManager";
    private static GalleryManager instance;

    private final List<Lifecycle> screens = new ArrayList<>();
    private final List<MediaItem> items = new ArrayList<>();
    private final ExecutorService loader = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized GalleryManager getInstance() {
        if (instance == null) {
            instance = new GalleryManager();
        }
        return instance;
    }

    public void register(Lifecycle lifecycle) {
        synchronized (items) {
            screens.add(lifecycle);
        }
    }

    public void unregister(Lifecycle lifecycle) {
        synchronized (items) {
            screens.remove(lifecycle);
            if (screens.isEmpty()) {
                items.clear();
            }
        }
    }

    /** The media loaded so far, images before videos. */
    public List<MediaItem> getMediaItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    /** Reads every picture and video of the media store, in place of what was loaded before. */
    public void requestMedia(MediaRequester requester) {
        loader.execute(() -> {
            ContentResolver resolver = requester.getApplicationContext().getContentResolver();
            List<MediaItem> found = query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true);
            found.addAll(query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false));
            synchronized (items) {
                if (!screens.isEmpty()) {
                    items.clear();
                    items.addAll(found);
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
        loader.execute(() -> {
            List<MediaItem> found = query(requester.getApplicationContext().getContentResolver(), uri, image);
            synchronized (items) {
                if (!screens.isEmpty()) {
                    // A row read again replaces the copy loaded before.
                    for (MediaItem item : found) {
                        Iterator<MediaItem> loaded = items.iterator();
                        while (loaded.hasNext()) {
                            MediaItem old = loaded.next();
                            if (old.id == item.id && old.getClass() == item.getClass()) {
                                loaded.remove();
                            }
                        }
                        items.add(item);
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
}
