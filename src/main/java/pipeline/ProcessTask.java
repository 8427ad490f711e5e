package pipeline;

import com.fenvaro.photos.imageprocs.PipeType;

/**
 * Runs the jobs of one pipe type on the dispatcher's thread: process makes the result, then
 * onSuccess or onFailure hands it on.
 */
public abstract class ProcessTask {
    public final TaskDispatcher dispatcher;

    public ProcessTask(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public abstract Object process(AnimationInfo job);

    public abstract PipeType getPipeType();

    public abstract void onSuccess(Object result);

    public abstract void onFailure(Object result);

    public boolean submit(AnimationInfo job) {
        return dispatcher.handler.post(() -> {
            Object result = null;
            try {
                result = process(job);
            } catch (RuntimeException e) {
                onFailure(result);
                return;
            }
            if (result != null) {
                onSuccess(result);
            } else {
                onFailure(null);
            }
        });
    }
}
