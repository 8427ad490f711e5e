/*
 * Touch listener for scrubbing video on the detail screen. A press shows the time layout, pauses
 * the current page's video and marks the fragment as paused and prepared. Release, cancel or an
 * outside touch clears prepared and posts a delayed action to the time layout. It always returns
 * false, so the view's own touch handling still runs.
 */
package app.gallery.detail;

import android.view.MotionEvent;
import android.view.View;

import app.detail.DetailItemFragment;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class VideoTouchListener implements View.OnTouchListener {
    public final BaseGalleryDetailFragment fragment;

    public VideoTouchListener(BaseGalleryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BaseGalleryDetailFragment fragment = this.fragment;
        int noId = BaseGalleryDetailFragment.NO_ID;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        int actionMasked = motionEvent.getActionMasked();
        // Action codes are MotionEvent constants: 0 down, 1 up, 3 cancel, 4 outside. Move (2) and
        // any other action change nothing.
        if (actionMasked != 0) {
            if (actionMasked == 1 || actionMasked == 3 || actionMasked == 4) {
                fragment.isVideoPrepared = false;
                View timeLayout = fragment.videoTimeLayout;
                if (timeLayout != null) {
                    // DelayedAction with code 4 runs 400 ms later on the time layout's message
                    // queue.
                    timeLayout.postDelayed(new DelayedAction(fragment, 4), 400L);
                    return false;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mVideoTimeLayout");
                throw null;
            }
        } else {
            // Records in isAnimating whether the video was already paused before this touch,
            // before isVideoPaused is forced to true below.
            fragment.isAnimating = fragment.isVideoPaused;
            View timeLayout = fragment.videoTimeLayout;
            if (timeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mVideoTimeLayout");
                throw null;
            }
            timeLayout.setVisibility(View.VISIBLE);
            DetailItemFragment currentPage = fragment.getCurrentPage();
            if (currentPage != null) {
                currentPage.pauseVideo();
            }
            View playButton = fragment.playButton;
            if (playButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPlayBtn");
                throw null;
            }
            playButton.setSelected(false);
            fragment.isVideoPrepared = true;
            fragment.isVideoPaused = true;
        }
        return false;
    }
}
