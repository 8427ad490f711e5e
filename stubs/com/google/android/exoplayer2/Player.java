// Stand-in for ExoPlayer 2's Player interface (see MediaItem): the members the video player calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Only two callbacks are declared here; ExoPlayer's EventListener has many more, each with an
     * empty default.
     */
    interface EventListener {
        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }
    }

    void addListener(EventListener listener);

    void setMediaSource(MediaSource source);

    void prepare();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    boolean isPlaying();

    int getPlaybackState();

    void seekTo(int windowIndex, long positionMs);

    long getCurrentPosition();

    long getDuration();

    int getCurrentWindowIndex();

    PlaybackParameters getPlaybackParameters();

    void setPlaybackParameters(PlaybackParameters parameters);

    void stop(boolean reset);

    void release();
}
