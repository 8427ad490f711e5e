// Stand-in for ExoPlayer 2's media session extension (see com.google.android.exoplayer2.MediaItem):
// the session's play and pause buttons drive the connected player.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;

public final class MediaSessionConnector {
    public final MediaSessionCompat mediaSession;
    public Player player;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    public void setPlayer(Player player) {
        this.player = player;
        mediaSession.setCallback(player == null ? null : new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPause() {
                player.setPlayWhenReady(false);
            }
        });
    }
}
