package app.gallery.ui;

import android.view.View;

// [joins with gallery viewers] import com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewDetailFragment;

import app.gallery.dialog.MessageDialog;

// [joins with gallery viewers] import app.detail.DetailItemFragment;

import di.g_2;

public final class SelectionClickListener implements View.OnClickListener {
    public final int task;
    public final View.OnCreateContextMenuListener target;

    /**
     * task picks the action, and target is cast to match it.
     */
    public SelectionClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.task = i;
        this.target = onCreateContextMenuListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.task) {
            // [joins with gallery viewers] case 0:
                // [joins with gallery viewers] ActionViewDetailFragment actionViewDetailFragment = (ActionViewDetailFragment) this.target;
                // [joins with gallery viewers] g_2.f(actionViewDetailFragment, "this$0");
                // [joins with gallery viewers] DetailItemFragment currentPage = actionViewDetailFragment.getCurrentPage();
                // [joins with gallery viewers] // With no current page the click is ignored and the selection stays unchanged.
                // [joins with gallery viewers] if (currentPage != null) {
                    // [joins with gallery viewers] // A selected view means the video is paused, so a click plays it. An
                    // [joins with gallery viewers] // unselected view means it is playing, so a click pauses it.
                    // [joins with gallery viewers] boolean selected = view.isSelected();
                    // [joins with gallery viewers] boolean playing;
                    // [joins with gallery viewers] if (selected) {
                        // [joins with gallery viewers] currentPage.playVideo();
                        // [joins with gallery viewers] playing = true;
                    // [joins with gallery viewers] } else {
                        // [joins with gallery viewers] currentPage.pauseVideo();
                        // [joins with gallery viewers] playing = false;
                    // [joins with gallery viewers] }
                    // [joins with gallery viewers] // mVideoPlaying and the selection are updated together so they stay opposite.
                    // [joins with gallery viewers] actionViewDetailFragment.mVideoPlaying = playing;
                    // [joins with gallery viewers] view.setSelected(!selected);
                    // [joins with gallery viewers] return;
                // [joins with gallery viewers] }
                // [joins with gallery viewers] return;
            default:
                MessageDialog messageDialog = (MessageDialog) this.target;
                g_2.f(messageDialog, "this$0");
                messageDialog.cancel();
                return;
        }
    }
}
