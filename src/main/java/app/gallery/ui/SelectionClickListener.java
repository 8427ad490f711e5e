package app.gallery.ui;

import android.view.View;

import com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewDetailFragment;

import app.gallery.dialog.BaseDialog;

import app.detail.DetailItemFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionClickListener implements View.OnClickListener {
    public final int task;
    public final View.OnCreateContextMenuListener target;

    /**
     * task picks the action, and target is cast to match it.
     */
    public SelectionClickListener(View.OnCreateContextMenuListener target, int task) {
        this.task = task;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.task) {
            case 0:
                ActionViewDetailFragment actionViewDetailFragment = (ActionViewDetailFragment) this.target;
                Intrinsics.checkNotNullParameter(actionViewDetailFragment, "this$0");
                DetailItemFragment currentPage = actionViewDetailFragment.getCurrentPage();
                // With no current page the click is ignored and the selection stays unchanged.
                if (currentPage != null) {
                    // A selected view means the video is playing (the fragment selects it when
                    // playback resumes), so a click pauses it. An unselected view plays it.
                    boolean selected = view.isSelected();
                    boolean playing;
                    if (selected) {
                        currentPage.pauseVideo();
                        playing = false;
                    } else {
                        currentPage.playVideo();
                        playing = true;
                    }
                    // The paused flag and the selection are updated together so they stay opposite.
                    actionViewDetailFragment.setPaused(!playing);
                    view.setSelected(!selected);
                    return;
                }
                return;
            default:
                BaseDialog messageDialog = (BaseDialog) this.target;
                Intrinsics.checkNotNullParameter(messageDialog, "this$0");
                messageDialog.cancel();
                return;
        }
    }
}
