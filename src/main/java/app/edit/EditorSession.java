/*
 * Builds the two processing tasks of an editing session and routes jobs to them. The constructor
 * creates one dispatcher and one renderer. It passes both to the GPU task and registers the two
 * tasks in the dispatcher's handler table, keyed by their pipe type's integer value. dispatch
 * looks a job's handler up by that same key and submits the job to it. release frees the renderers
 * the tasks expose, stops the dispatcher's thread and frees the session renderer.
 */
package app.edit;

import android.content.Context;

import app.bitmap.ElementRegistry;
import app.filter2.FilterManager;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import pipeline.AnimationInfo;
import pipeline.TaskDispatcher;

public final class EditorSession {
    public TaskDispatcher taskDispatcher = new TaskDispatcher();
    public GpuProcessTask filterTask;
    public FinalProcessTask presetTask;
    public FilterManager renderer;

    public EditorSession(Context context, ElementRegistry registry, int gpuMaxTextureSize, HistorySteps layerCache) {
        FilterManager filterManager = this.renderer = new FilterManager(context, true);
        this.filterTask = new GpuProcessTask(context, registry, filterManager, this.taskDispatcher, gpuMaxTextureSize, layerCache);
        this.presetTask = new FinalProcessTask(context, this.taskDispatcher, registry, layerCache);
        // Only jobs whose pipe type value equals one of these two keys find a handler in dispatch.
        this.taskDispatcher.handlers.put(this.filterTask.getPipeType().getValue(), this.filterTask);
        this.taskDispatcher.handlers.put(this.presetTask.getPipeType().getValue(), this.presetTask);
    }

    /**
     * Null checks cover each task and renderer. The GPU task's renderer and the session renderer
     * may be the same object, so this can reach one renderer twice.
     */
    public final void release() {
        if (this.filterTask != null) {
            FilterManager filterRenderer = this.filterTask.renderer;
            if (filterRenderer != null) {
                filterRenderer.release();
            }
        }

        if (this.presetTask != null) {
            FilterManager presetRenderer = this.presetTask.renderer;
            if (presetRenderer != null) {
                presetRenderer.release();
            }
        }

        // Stops the dispatcher's worker thread after the task renderers are released and before
        // the session renderer is.
        this.taskDispatcher.thread.quit();
        FilterManager sessionRenderer = this.renderer;
        if (sessionRenderer != null) {
            sessionRenderer.release();
        }

    }

    /**
     * A null job is ignored. Otherwise the job's pipe type value picks the registered task, which
     * receives the job through submit.
     */
    public final void dispatch(AnimationInfo refer) {
        TaskDispatcher dispatcher = this.taskDispatcher;
        if (dispatcher != null) {
            if (refer != null) {
                int index = refer.pipeType.getValue();
                dispatcher.handlers.get(index).submit(refer);
            }
        }
    }
}
