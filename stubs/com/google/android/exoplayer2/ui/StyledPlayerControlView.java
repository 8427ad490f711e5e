// Stand-in for ExoPlayer 2's control view listener type (see com.google.android.exoplayer2.MediaItem).
package com.google.android.exoplayer2.ui;

public final class StyledPlayerControlView {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private StyledPlayerControlView() {
    }
}
