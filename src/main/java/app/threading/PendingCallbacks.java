package app.threading;

import java.util.concurrent.Executor;

/**
 * Runs each command on the main thread, posted through the owner's main handler.
 */
public final class PendingCallbacks implements Executor {
    public final MainThreadExecutor owner;

    public PendingCallbacks(MainThreadExecutor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(Runnable command) {
        owner.mainHandler.post(command);
    }
}
