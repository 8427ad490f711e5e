package app.threading;

/**
 * Runs tasks off the caller's thread.
 */
public interface TaskRunner {
    void execute(Runnable runnable);
}
