package task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.edit.ResultJob;

/**
 * Worker thread for result jobs: each message carries a ResultJob, whose result goes to its owner
 * before the job finishes.
 */
public final class TaskWorker {
    public final HandlerThread thread;
    public final Handler handler;

    public TaskWorker() {
        thread = new HandlerThread("TaskWorker");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ResultJob job = (ResultJob) msg.obj;
                Object result = job.produceResult();
                if (job.owner != null) {
                    if (result != null) {
                        job.owner.onResult(result);
                    } else {
                        job.owner.onError();
                    }
                }
                job.finish();
            }
        };
    }
}
