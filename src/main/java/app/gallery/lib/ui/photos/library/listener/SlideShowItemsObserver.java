package app.gallery.lib.ui.photos.library.listener;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.photos.gallery.library.activitys.CGallerySlideShowActivity;

import java.util.List;

/**
 * Puts each loaded list into the slide show's pages. The first list that holds items turns to the
 * page the show opened on and starts the show.
 */
public class SlideShowItemsObserver implements Observer<List<MediaItem>> {
    private final CGallerySlideShowActivity activity;

    public SlideShowItemsObserver(CGallerySlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<MediaItem> items) {
        show(activity, items);
    }

    static void show(final CGallerySlideShowActivity activity, final List<MediaItem> items) {
        ListAdapter<MediaItem, ?> adapter = null != activity.adapter ? activity.adapter : activity.videoAdapter;
        final boolean first = adapter.getCurrentList().isEmpty();
        adapter.submitList(items, () -> {
            if (first && !items.isEmpty()) {
                activity.viewPager.setCurrentItem(activity.savedPage, false);
                activity.viewPager.startSlideShow(true);
            }
        });
    }
}
