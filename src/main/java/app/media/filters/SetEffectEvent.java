package app.media.filters;

/**
 * Queued on the GL thread: the renderer draws with the effect from the next frame on.
 */
public class SetEffectEvent implements Runnable {
    public final CEffectRenderer renderer;
    public final CEffect effect;

    public SetEffectEvent(CEffectRenderer renderer, CEffect effect) {
        this.renderer = renderer;
        this.effect = effect;
    }

    @Override
    public void run() {
        renderer.effect = effect;
        renderer.glView.requestRender();
    }
}
