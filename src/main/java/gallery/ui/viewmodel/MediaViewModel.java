package gallery.ui.viewmodel;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;

import gallery.core.data.source.GalleryManager;

import java.util.List;

public class MediaViewModel extends AndroidViewModel {

    public MediaViewModel(Application application) {
        super(application);
    }

    /**
     * The item that the URI names among the media that GalleryManager has loaded, or null (which
     * observers get too) when it holds none: the screen then asks the manager to load it.
     */
    public LiveData<MediaItem> getMediaItem(Context context, Uri uri) {
        MutableLiveData<MediaItem> mediaItem = new MutableLiveData<>();
        mediaItem.setValue(find(GalleryManager.getInstance().getMediaItems(), uri));
        return mediaItem;
    }

    /**
     * A file URI names the item at its path. A media-store URI (volume external or
     * external_primary) names a picture or a video by its id: .../images/media/ID or
     * .../video/media/ID. Any other URI names nothing.
     */
    public static MediaItem find(List<MediaItem> items, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            for (MediaItem item : items) {
                if (item.path != null && item.path.equals(uri.getPath())) {
                    return item;
                }
            }
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (!"media".equals(uri.getAuthority()) || segments.size() != 4 || !"media".equals(segments.get(2))
                || !segments.get(3).matches("\\d{1,9}")) {
            return null;
        }
        Class<? extends MediaItem> type = "images".equals(segments.get(1)) ? ImageItem.class
                : "video".equals(segments.get(1)) ? VideoItem.class : null;
        int id = Integer.parseInt(segments.get(3));
        for (MediaItem item : items) {
            if (item.getClass() == type && item.id == id) {
                return item;
            }
        }
        return null;
    }
}
