package pipeline;

/**
 * Hears the progress (0 to 100) that a job reports.
 */
public interface ChildProgressListener {
    void onChildProgress(AnimationInfo job, int progress);
}
