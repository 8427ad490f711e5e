package app.media.filters;

/**
 * Queued on the GL thread when the preview pauses: once the frames before it are done, it lets
 * the waiting pause go on.
 */
public class PauseRenderEvent implements Runnable {
    public final CEffectRenderer renderer;

    public PauseRenderEvent(CEffectRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.frameSemaphore.release();
    }
}
