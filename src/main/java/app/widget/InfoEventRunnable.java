/*
 * Carries one media player info event so it can be delivered later, on whatever thread runs it, to
 * the info listener held by the owner's video view. The player, what and extra values are fixed at
 * construction and passed through unchanged.
 */
package app.widget;

import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView$InfoListener;

public final class InfoEventRunnable implements Runnable {

    public final MediaPlayer player;
    public final CompatVideoView$InfoListener owner;
    public final int what;
    public final int extra;

    public InfoEventRunnable(CompatVideoView$InfoListener owner, MediaPlayer player, int what, int extra) {
        this.owner = owner;
        this.player = player;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public final void run() {
        CompatVideoView$InfoListener owner = this.owner;
        MediaPlayer player = this.player;

        int what = this.what;
        int extra = this.extra;

        MediaPlayer.OnInfoListener onInfoListener = owner.this$0.onInfoListener;

        onInfoListener.onInfo(player, what, extra);
    }
}
