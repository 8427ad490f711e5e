/*
 * One click listener that dispatches on kind to one of six actions, casting owner to the type that
 * action needs. Kinds 0 to 4 expect, in order, a gallery detail fragment, a bottom control bar,
 * the home activity, a simple detail fragment and a click holder. Any other kind treats owner as a
 * dialog and dismisses it. If kind and owner type do not match, the failure is a
 * ClassCastException at click time, not at construction.
 */
package app.gallery.detail;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.detail.DetailItemFragment;
import app.gallery.callbacks.ProgressControl;
import app.gallery.callbacks.SelectionCallback;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;

import kotlin.jvm.internal.Intrinsics;

import holder.ClickHolder;

public final class ControlClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; values outside 0 to 4 fall through to dismissing a dialog.
     */
    public final int kind;
    public final Object owner;

    public ControlClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BaseGalleryDetailFragment fragment = (BaseGalleryDetailFragment) owner;
                        int noId = BaseGalleryDetailFragment.NO_ID;
                        // A cast of null succeeds, so this check is what rejects a null owner
                        // before any member is used.
                        Intrinsics.checkNotNullParameter(fragment, "this$0");
                        MediaItem currentItem2 = fragment.getCurrentItem();
                        // Without a current item there is nothing to label, so the click does
                        // nothing.
                        if (currentItem2 != null) {
                            fragment.showAddLabelDialog(currentItem2);
                        }
                break;
            case 1:
                GalleryDetailBottomControlBar bottomControlBar = (GalleryDetailBottomControlBar) owner;
                int defaultFlags = GalleryDetailBottomControlBar.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(bottomControlBar, "this$0");
                SelectionCallback mCallback = bottomControlBar.getMCallback();
                // The callback may be unset; the click is then ignored.
                if (mCallback != null) {
                    mCallback.onFinish();
                }
                break;
            case 2:
                LibCameraHomeActivity activity = (LibCameraHomeActivity) owner;
                        int defaultTabIndex = LibCameraHomeActivity.DEFAULT_TAB_INDEX;
                        Intrinsics.checkNotNullParameter(activity, "this$0");
                        activity.onBackPressed();
                break;
            case 3:
                CameraSimpleDetailFragment simpleDetailFragment = (CameraSimpleDetailFragment) owner;
                        int defaultIndex = CameraSimpleDetailFragment.DEFAULT_INDEX;
                        Intrinsics.checkNotNullParameter(simpleDetailFragment, "this$0");
                        DetailItemFragment currentPage = simpleDetailFragment.getCurrentPage();
                        if (currentPage != null) {
                            // The view's selected state tracks playback: selected means playing,
                            // so a click pauses. Example: selected true calls pauseVideo, sets
                            // isPaused true and deselects the view, so the next click plays.
                            boolean selected = view.isSelected();
                            boolean paused;
                            if (selected) {
                                currentPage.pauseVideo();
                                paused = true;
                            } else {
                                currentPage.playVideo();
                                paused = false;
                            }
                            simpleDetailFragment.isPaused = paused;
                            // Flipped only when a page exists, which keeps the button in step with
                            // the video.
                            view.setSelected(!selected);
                        }
                break;
            case 4:
                ClickHolder clickHolder = (ClickHolder) owner;
                int viewType = ClickHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(clickHolder, "this$0");
                ProgressControl progressControl = clickHolder.mediaSelectListener;
                // With no listener attached, the seek start is not reported.
                if (progressControl != null) {
                    progressControl.onSeekStart();
                }
                break;
            // Any other kind: owner must be an AppCompatDialog.
            default:
                ((AppCompatDialog) owner).dismiss();
                break;
        }
    }
}
