package app.gallery.lib.ui.photos.library.listener;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.photos.gallery.library.activitys.CGallerySlideShowActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Takes the list that the gallery's view model loaded into the slide show, as SlideShowItemsObserver
 * does.
 */
public class SlideShowItemsConsumer implements Consumer<List<MediaItem>> {
    private final CGallerySlideShowActivity activity;

    public SlideShowItemsConsumer(CGallerySlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<MediaItem> items) {
        SlideShowItemsObserver.show(activity, items);
    }
}
