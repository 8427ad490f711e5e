package app.gallery.detail;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

// [joins with gallery viewers] import app.detail.DetailItemFragment;
import app.gallery.callbacks.ProgressControl;
// [joins with gallery viewers] import app.gallery.callbacks.SelectionCallback;

// [joins with gallery viewers] import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
// [joins with gallery viewers] import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
// [joins with gallery viewers] import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;

import di.g_2;

import holder.ClickHolder;

/**
 * Dispatches clicks by kind. Each kind expects a different owner type, and a mismatched owner
 * fails with a ClassCastException.
 */
public final class ControlClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    public ControlClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            // [joins with gallery viewers] case 0:
                // [joins with gallery viewers] BaseGalleryDetailFragment fragment = (BaseGalleryDetailFragment) owner;
                        // [joins with gallery viewers] int noId = BaseGalleryDetailFragment.NO_ID;
                        // [joins with gallery viewers] g_2.f(fragment, "this$0");
                        // [joins with gallery viewers] MediaItem currentItem2 = fragment.getCurrentItem2();
                        // [joins with gallery viewers] // With no current item, no label dialog opens.
                        // [joins with gallery viewers] if (currentItem2 != null) {
                            // [joins with gallery viewers] fragment.showAddLabelDialog(currentItem2);
                        // [joins with gallery viewers] }
                // [joins with gallery viewers] break;
            // [joins with gallery viewers] case 1:
                // [joins with gallery viewers] GalleryDetailBottomControlBar bottomControlBar = (GalleryDetailBottomControlBar) owner;
                // [joins with gallery viewers] int defaultFlags = GalleryDetailBottomControlBar.DEFAULT_FLAGS;
                // [joins with gallery viewers] g_2.f(bottomControlBar, "this$0");
                // [joins with gallery viewers] SelectionCallback mCallback = bottomControlBar.getMCallback();
                // [joins with gallery viewers] // The bar may have no callback, in which case the click does nothing.
                // [joins with gallery viewers] if (mCallback != null) {
                    // [joins with gallery viewers] mCallback.onFinish();
                // [joins with gallery viewers] }
                // [joins with gallery viewers] break;
            case 2:
                LibCameraHomeActivity activity = (LibCameraHomeActivity) owner;
                        int defaultTabIndex = LibCameraHomeActivity.DEFAULT_TAB_INDEX;
                        g_2.f(activity, "this$0");
                        activity.onBackPressed();
                break;
            // [joins with gallery viewers] case 3:
                // [joins with gallery viewers] CameraSimpleDetailFragment simpleDetailFragment = (CameraSimpleDetailFragment) owner;
                        // [joins with gallery viewers] int defaultIndex = CameraSimpleDetailFragment.DEFAULT_INDEX;
                        // [joins with gallery viewers] g_2.f(simpleDetailFragment, "this$0");
                        // [joins with gallery viewers] DetailItemFragment currentPage = simpleDetailFragment.getCurrentPage();
                        // [joins with gallery viewers] if (currentPage != null) {
                            // [joins with gallery viewers] // The button's selected state means "playing". A selected button
                            // [joins with gallery viewers] // pauses, and an unselected one plays.
                            // [joins with gallery viewers] boolean selected = view.isSelected();
                            // [joins with gallery viewers] boolean paused;
                            // [joins with gallery viewers] if (selected) {
                                // [joins with gallery viewers] currentPage.pauseVideo();
                                // [joins with gallery viewers] paused = true;
                            // [joins with gallery viewers] } else {
                                // [joins with gallery viewers] currentPage.playVideo();
                                // [joins with gallery viewers] paused = false;
                            // [joins with gallery viewers] }
                            // [joins with gallery viewers] // Store the paused flag before flipping the button, so both describe
                            // [joins with gallery viewers] // the same new state.
                            // [joins with gallery viewers] simpleDetailFragment.isPaused = paused;
                            // [joins with gallery viewers] view.setSelected(!selected);
                        // [joins with gallery viewers] }
                // [joins with gallery viewers] break;
            case 4:
                ClickHolder clickHolder = (ClickHolder) owner;
                int viewType = ClickHolder.VIEW_TYPE;
                g_2.f(clickHolder, "this$0");
                ProgressControl progressControl = clickHolder.mediaSelectListener;
                if (progressControl != null) {
                    progressControl.onSeekStart();
                }
                break;
            // Every kind above 4 is handled here, so owner must be the dialog type for those
            // kinds.
            default:
                ((AppCompatDialog) owner).dismiss();
                break;
        }
    }
}
