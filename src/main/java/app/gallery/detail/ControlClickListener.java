package app.gallery.detail;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.detail.DetailItemFragment;
import app.gallery.callbacks.ProgressControl;
// [joins with gallery viewers] import app.gallery.callbacks.SelectionCallback;

// [joins with gallery viewers] import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
// [joins with gallery viewers] import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;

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
            case 3:
                CameraSimpleDetailFragment simpleDetailFragment = (CameraSimpleDetailFragment) owner;
                        int defaultIndex = CameraSimpleDetailFragment.DEFAULT_INDEX;
                        g_2.f(simpleDetailFragment, "this$0");
                        DetailItemFragment currentPage = simpleDetailFragment.getCurrentPage();
                        if (currentPage != null) {
                            // The button's selected state means "playing". A selected button
                            // pauses, and an unselected one plays.
                            boolean selected = view.isSelected();
                            boolean paused;
                            if (selected) {
                                currentPage.pauseVideo();
                                paused = true;
                            } else {
                                currentPage.playVideo();
                                paused = false;
                            }
                            // Store the paused flag before flipping the button, so both describe
                            // the same new state.
                            simpleDetailFragment.isPaused = paused;
                            view.setSelected(!selected);
                        }
                break;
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
