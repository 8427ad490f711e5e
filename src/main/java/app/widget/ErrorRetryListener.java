/*
 * Handles a click on the video view's error dialog by scheduling a refresh of the video view, but
 * only when it still has a current media item. The refresh runnable is posted to the view's
 * handler rather than run inside the click callback.
 */
package app.widget;

import android.content.DialogInterface;
import android.os.Handler;

import app.detail.ViewRefreshRunnable;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView$ErrorListener;

public final class ErrorRetryListener implements DialogInterface.OnClickListener {

    public final CompatVideoView$ErrorListener owner;

    public ErrorRetryListener(CompatVideoView$ErrorListener owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CompatVideoView$ErrorListener owner = this.owner;
        CompatVideoView videoView = owner.this$0;

        if (videoView.currentMedia != null) {
            Handler handler = owner.this$0.handler;
            Runnable runnable = new ViewRefreshRunnable(owner, 2);

            handler.post(runnable);
        }
    }
}
