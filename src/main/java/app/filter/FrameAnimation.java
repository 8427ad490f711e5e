/*
 * Drawable frames with a per-frame duration and the index of the current frame.
 */
package app.filter;

import android.graphics.drawable.Drawable;

public final class FrameAnimation {
    public Drawable[] frames;
    public int frameDuration;
    public int frameIndex;
}
