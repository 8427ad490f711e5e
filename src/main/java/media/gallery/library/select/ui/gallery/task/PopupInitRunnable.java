package media.gallery.library.select.ui.gallery.task;

import android.view.View;

import com.fenvaro.lib.photos.gallery.library.activitys.CGallerySelectActivity;

/**
 * Runs once the album pop-up has its first rows laid out: the card, measured while invisible, goes
 * up above its own top edge and out of sight with the mask, where the pop-up's enter animation starts.
 */
public class PopupInitRunnable implements Runnable {
    private final CGallerySelectActivity activity;

    public PopupInitRunnable(CGallerySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.popupCard.setTranslationY(-activity.popupCard.getHeight());
        activity.popupCard.setVisibility(View.GONE);
        activity.popupMask.setVisibility(View.GONE);
    }
}
