package pipeline;

import android.util.JsonWriter;

import app.edit.Callback;
import task.TaskQueue;

/**
 * Base of every job that goes through the processing pipeline: its pipe type picks the task that
 * runs it, owner receives the result, parent is the group it belongs to, and progressListener
 * hears its progress.
 */
public abstract class AnimationInfo<T extends TaskQueue.Valued, R, C> {
    public final T pipeType;
    public Callback<R> owner;
    public ProgressListener parent;
    public ChildProgressListener progressListener;
    public int progress;
    public boolean finished;

    public AnimationInfo(T pipeType) {
        this.pipeType = pipeType;
    }

    public abstract void serialize(JsonWriter writer);

    public void onPrepared() {
    }

    public final void setProgressListener(ChildProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Reports progress to the listener and, when the parent group counts children's progress, to
     * the parent.
     */
    public final void updateProgress(int progress) {
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onChildProgress(this, progress);
        }
        if (parent instanceof ChildProgressListener && parent != progressListener) {
            ((ChildProgressListener) parent).onChildProgress(this, progress);
        }
    }

    public final void complete() {
        finish();
    }

    /**
     * Marks the job done once and tells the parent group that one more child has finished.
     */
    public final void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (parent != null) {
            parent.onItemFinished();
        }
    }
}
