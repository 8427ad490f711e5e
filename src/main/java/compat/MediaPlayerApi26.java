package compat;

import android.media.MediaPlayer;

/** MediaPlayer calls of API 26 and later. */
public final class MediaPlayerApi26 {
    private MediaPlayerApi26() {
    }

    /** Seeks to the frame closest to the position (ms), not only to a sync frame. */
    public static void seekTo(MediaPlayer mediaPlayer, long position) {
        mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
    }
}
