package pipeline;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

/**
 * One worker thread per editor session; handlers maps a pipe type value to the task that runs
 * jobs of that type.
 */
public final class TaskDispatcher {
    public final HashMap<Integer, ProcessTask> handlers = new HashMap<>();
    public final HandlerThread thread;
    public final Handler handler;

    public TaskDispatcher() {
        thread = new HandlerThread("TaskDispatcher");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
