package app.gallery.lib.ui.photos.library.listener;

import com.fenvaro.lib.photos.gallery.library.activitys.CGallerySlideShowActivity;

/**
 * Told where the item that the slide show opened on stands in the loaded list: the show starts
 * on that page.
 */
public class InitialItemCallback {
    private final CGallerySlideShowActivity activity;

    public InitialItemCallback(CGallerySlideShowActivity activity) {
        this.activity = activity;
    }

    public void onInitialItemFound(int position) {
        activity.savedPage = position;
    }
}
