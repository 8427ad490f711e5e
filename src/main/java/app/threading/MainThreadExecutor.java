/*
 * Runs submitted tasks one at a time through a serial wrapper around the given service, and keeps
 * a handler on the main looper.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

import androidx.work.impl.utils.SerialExecutorImpl;

public final class MainThreadExecutor implements TaskRunner {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SerialExecutorImpl executor;
    /**
     * Field initializers run before the constructor body, so PendingCallbacks receives this while
     * executor is still null.
     */
    public final PendingCallbacks pendingCallbacks = new PendingCallbacks(this);

    public MainThreadExecutor(ExecutorService service) {
        executor = new SerialExecutorImpl(service);
    }

    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
