package app.gallery.lib.core.event;

import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

/**
 * The older gallery's shared state between its screens: the item that a viewer or the slide show
 * shows now.
 */
public final class GalleryEventBus {
    private static GalleryEventBus instance;

    public final MutableLiveData<MediaItem> currentItem = new MutableLiveData<>();

    public static synchronized GalleryEventBus getInstance() {
        if (instance == null) {
            instance = new GalleryEventBus();
        }
        return instance;
    }
}
