package app.media.filters;

/**
 * Runs an effect off the screen; its callback hears of the run.
 */
public class OffScreenRenderer {
    public Callback callback;

    public interface Callback {
    }
}
