/*
 * Records a player's new video dimensions on the GalleryVideoView and asks for a redraw by posting
 * a ViewRefreshRunnable with argument 3 to the view's UI handler.
 */
package app.gallery.player;

import android.media.MediaPlayer;

import app.detail.ViewRefreshRunnable;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final GalleryVideoView $videoView;

    public VideoSizeChangedListener(GalleryVideoView galleryVideoView) {
        this.$videoView = galleryVideoView;
    }

    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        GalleryVideoView galleryVideoView = this.$videoView;
        int initMarker = GalleryVideoView.ZERO_VALUE;
        Intrinsics.checkNotNullParameter(galleryVideoView, "this$0");
        // Width and height are stored before the post, so the refresh running later on the UI
        // handler reads the new size.
        galleryVideoView.setVideoWidth(width);
        galleryVideoView.setVideoHeight(height);
        galleryVideoView.getUiHandler().post(new ViewRefreshRunnable(galleryVideoView, 3));
    }
}
