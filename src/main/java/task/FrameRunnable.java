/*
 * Adapts a Runnable to Choreographer.FrameCallback, running it on each frame callback and ignoring
 * the frame time.
 */
package task;

import android.view.Choreographer;

public final class FrameRunnable implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public FrameRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        this.runnable.run();
    }
}
