/*
 * An Android bound service that owns the editing state: a bitmap pool manager, one EditorSession
 * per image Uri, an edit history and a lazily created worker thread. Clients bind, obtain the
 * service through ProcessingBinder and pass jobs to dispatchTask, which routes them by runtime
 * type. onCreate must succeed before sessions can be created, because getProcessor needs the pool
 * manager. onDestroy releases the sessions, stops the worker, returns pooled bitmaps, recycles the
 * pool bins and releases the history.
 */
package com.fenvaro.photos.imageprocs;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.bitmap.BitmapPool;
import app.bitmap.BitmapPoolManager;
import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.edit.EditorSession;
import app.edit.ExportJob;
import app.edit.JobGroup;
import app.edit.PresetJob;
import app.edit.ProgressJobGroup;
import app.edit.ResultJob;

import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pipeline.AnimationInfo;
import task.TaskWorker;

public class ProcessingService extends Service {
    public final ProcessingBinder binder = new ProcessingBinder();

    public BitmapPoolManager pipeline;
    /**
     * Maps each Uri to its EditorSession; processorList holds the same sessions in creation order
     * so that onDestroy can release them.
     */
    public HashMap processors = new HashMap();
    public ArrayList processorList = new ArrayList();
    /**
     * Passed to each new session when it is created, so changing it affects only sessions created
     * afterwards.
     */
    public int previewSize = 1080;
    public HistorySteps history;
    public TaskWorker workerThread;

    /**
     * Caches one session per Uri, so repeated calls share it; returns null when pipeline is null,
     * such as when onCreate failed.
     */
    public final EditorSession getProcessor(Uri uri) {
        EditorSession processor = (EditorSession) this.processors.get(uri);
        if (processor == null) {
            BitmapPoolManager manager = this.pipeline;
            if (manager != null) {
                processor = new EditorSession(this, manager.getEntry(uri), this.previewSize, history);
                this.processors.put(uri, processor);
                ArrayList list = this.processorList;
                if (list != null) {
                    list.add(processor);
                }
            }
        }

        return processor;
    }

    /**
     * Locks on the service; recursive calls for group children re-enter the same lock. Branches
     * are tested in order, so a task matching several types takes the first, and a task matching
     * none is ignored.
     */
    public final synchronized void dispatchTask(AnimationInfo task) {
        if (task instanceof ExportJob) {
            // Each export gets its own FinalProcessor, and message code 1 is sent to that
            // processor's handler.
            Handler handler = (new FinalProcessor((ExportJob) task, this)).handler;
            handler.obtainMessage(1).sendToTarget();
        } else if (task instanceof PresetJob) {
            Uri uri = ((PresetJob) task).uri;
            EditorSession processor = getProcessor(uri);
            if (processor != null && task != null) {
                processor.dispatch(task);
            }
        } else if (task instanceof JobGroup) {
            // Extend groups are flattened and each child is dispatched on its own; other groups go
            // whole to the session for outputUri.
            if (task.pipeType == PipeType.Extend) {
                Iterator iterator = ((JobGroup<?>) task).iterator();
                while (iterator.hasNext()) {
                    AnimationInfo next = (AnimationInfo) iterator.next();
                    this.dispatchTask(next);
                }
            } else {
                Uri outputUri = ((JobGroup) task).outputUri;
                EditorSession processor = getProcessor(outputUri);
                if (processor != null) {
                    processor.dispatch(task);
                }
            }
        } else if (task instanceof ResultJob) {
            // The worker is created on the first ResultJob and reused; the job travels as
            // message.obj to the worker's handler.
            if (this.workerThread == null) {
                this.workerThread = new TaskWorker();
            }
            ResultJob resultJob = (ResultJob) task;
            TaskWorker worker = this.workerThread;
            if (worker != null) {
                Message message = worker.handler.obtainMessage();
                message.obj = resultJob;
                message.sendToTarget();
            }
        } else if (task instanceof ProgressJobGroup) {
            Iterator iterator = ((ProgressJobGroup<?>) task).iterator();
            while (iterator.hasNext()) {
                AnimationInfo next = (AnimationInfo) iterator.next();
                this.dispatchTask(next);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public final void onCreate() {
        // Failures are swallowed, leaving pipeline or history null; getProcessor then returns null
        // and preset and group jobs are dropped.
        try {
            this.pipeline = new BitmapPoolManager();
            history = new HistorySteps();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Sessions are released before the pools are drained below.
        Iterator iterator = this.processorList.iterator();

        while (iterator.hasNext()) {
            EditorSession processor = (EditorSession) iterator.next();
            processor.release();
        }

        this.processors.clear();
        this.processorList.clear();
        TaskWorker workerThread = this.workerThread;
        if (workerThread != null) {
            workerThread.thread.quit();
        }

        if (this.pipeline != null) {
            // Every registered element is returned to the pool, then each registry is emptied.
            Iterator label = this.pipeline.entries.entrySet().iterator();
            BitmapPoolManager.ReferenceTracker tracker;
            while (label.hasNext()) {
                ElementRegistry manager = (ElementRegistry) ((Map.Entry) label.next()).getValue();
                for (int i = 0; i < manager.elements.size(); i++) {
                    PooledBitmap bitmap = manager.getElement(i);
                    if (bitmap != null) {
                        bitmap.returnToPool();
                    }
                }
                manager.elements.clear();
            }
            tracker = this.pipeline.tracker;

            for (int i = 0; i < tracker.refs.size(); ++i) {
                // The reference may already be cleared, so null results are skipped.
                PooledBitmap pooled = tracker.refs.get(i).get();
                if (pooled != null) {
                    pooled.returnToPool();
                }
            }

            // Bitmaps in the pool bins are recycled, so no pooled bitmap can be reused after this
            // point.
            for (Map.Entry<Long, BitmapPool.Bin> entry : this.pipeline.pool.bins.entrySet()) {
                BitmapPool.Bin bucket = entry.getValue();
                // Walk backwards so removing an element does not skip the next one
                for (int i = bucket.refs.size() - 1; i >= 0; i--) {
                    Bitmap bitmap = bucket.refs.remove(i).get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        HistorySteps steps = this.history;
        if (null != steps) {
            steps.release();
        }
        System.gc();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public final class ProcessingBinder extends Binder {
        /**
         * Returns this service instance directly, so the binder works only for clients in the same
         * process.
         */
        public ProcessingService getService() {
            return ProcessingService.this;
        }
    }

    static {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }
}
