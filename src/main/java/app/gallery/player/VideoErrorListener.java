/*
 * Turns a MediaPlayer error into an ErrorDialogTask built from the error code, the constant 1, the
 * video view and the context. The task is posted to the view's UI handler instead of running on
 * the thread that reported the error.
 */
package app.gallery.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import task.ErrorDialogTask;

import kotlin.jvm.internal.Intrinsics;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final Context $context;
    public final GalleryVideoView $videoView;

    public VideoErrorListener(GalleryVideoView galleryVideoView, Context context) {
        this.$videoView = galleryVideoView;
        this.$context = context;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        GalleryVideoView galleryVideoView = this.$videoView;
        Context context = this.$context;
        int initMarker = GalleryVideoView.ZERO_VALUE;
        Intrinsics.checkNotNullParameter(galleryVideoView, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        galleryVideoView.getUiHandler().post(new ErrorDialogTask(what, 1, galleryVideoView, context));
        // Returning false tells MediaPlayer the error was not handled. Under the platform's
        // contract, the player then calls its OnCompletionListener, if one is set.
        return false;
    }
}
