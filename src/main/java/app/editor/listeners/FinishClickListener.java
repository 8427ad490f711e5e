/*
 * Closes the zoom screen when the bound view is clicked, using finishAfterTransition so any
 * shared-element return transition runs before the activity ends.
 */
package app.editor.listeners;

import android.view.View;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final ZoomImageActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }

    public FinishClickListener(ZoomImageActivity zoomImageActivity) {
        this.activity = zoomImageActivity;
    }
}
