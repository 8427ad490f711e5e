package media.gallery.library.select.ui.gallery.data.viewmodel;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The select screen's albums and media, read from the media store: media type 1 is pictures, 2 is
 * videos. Album type 6 is "Recent", every item of the type; the others are the media store's
 * folders (their type is the bucket id).
 */
public class AlbumViewModel extends AndroidViewModel {
    public AlbumViewModel(Application application) {
        super(application);
    }

    /**
     * The albums of the media type, newest first, delivered on the main thread. The page size was
     * that of the paged list this list replaces (the paging library is not served): the albums
     * come in one list.
     */
    public Flowable<List<AlbumItem>> loadAlbums(int pageSize, int mediaType, boolean withRecent) {
        Context context = getApplication();
        return Flowable.fromCallable(() -> albums(queryMedia(context, mediaType, null), withRecent))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)));
    }

    /** One album for each folder, in the order of their newest items, after "Recent" when asked. */
    public static List<AlbumItem> albums(List<MediaItem> newestFirst, boolean withRecent) {
        Map<Integer, AlbumItem> folders = new LinkedHashMap<>();
        for (MediaItem item : newestFirst) {
            AlbumItem album = folders.get(item.albumId);
            if (album == null) {
                folders.put(item.albumId, album = new AlbumItem(item));
            }
            album.mediaCount.incrementAndGet();
        }
        List<AlbumItem> albums = new ArrayList<>();
        if (withRecent && !newestFirst.isEmpty()) {
            AlbumItem recent = new AlbumItem(6, null, null, new AtomicInteger(newestFirst.size()), new AtomicInteger(0));
            recent.mediaItem = newestFirst.get(0);
            albums.add(recent);
        }
        albums.addAll(folders.values());
        return albums;
    }

    /**
     * The pictures (1) or videos (2) of one folder, or of all when the album is null or "Recent", newest
     * first; none without storage access.
     */
    public static List<MediaItem> queryMedia(Context context, int mediaType, AlbumItem album) {
        boolean video = mediaType == 2;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] args = null;
        if (album != null && album.albumType != 6) {
            selection = MediaStore.MediaColumns.BUCKET_ID + " = ?";
            args = new String[]{String.valueOf(album.albumType)};
        }
        List<MediaItem> items = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, video ? VideoItem.PROJECTION : ImageItem.PROJECTION,
                selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC, " + MediaStore.MediaColumns._ID + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = video ? VideoItem.fromCursor(cursor) : ImageItem.fromCursor(cursor);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (SecurityException e) {
            // Without storage access (the screen then closes) the media store lists nothing.
        }
        return items;
    }
}
