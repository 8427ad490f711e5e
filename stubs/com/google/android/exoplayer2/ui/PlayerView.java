// Stand-in for ExoPlayer 2's older player view (see com.google.android.exoplayer2.MediaItem). Here it
// is the styled view with the ad-overlay hook, so a layout may use either.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlayerView extends StyledPlayerView {
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Views drawn over ads; the stand-in shows no ads. */
    @Deprecated
    public View[] getAdOverlayViews() {
        return new View[0];
    }
}
