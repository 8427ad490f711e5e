// Stand-in for Google Mobile Ads' VideoController (the SDK is not served): an ad's video sound.
package com.google.android.gms.ads;

public final class VideoController {
    private boolean muted;

    public void mute(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
