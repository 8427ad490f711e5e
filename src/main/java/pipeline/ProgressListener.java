package pipeline;

/**
 * A job group that hears when one of its children starts and when one has finished.
 */
public interface ProgressListener {
    void onPrepared();

    void onItemFinished();

    default void start() {
        onPrepared();
    }
}
