/*
 * Saves the final edited bitmap to a temporary PNG on its own background thread and reports the
 * outcome through SaveResultNotifier. The constructor starts a HandlerThread and binds a
 * SaveHandler to it, which holds the processor only weakly. Child progress is forwarded to the
 * task, and at 100 a message with what 3 asks the worker to write task.bitmap. Once that message
 * is handled the worker's looper quits, so a processor saves at most once.
 */
package app.editor2;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.collage.layer.DrawableSticker.EditorHost;
import com.fenvaro.photos.imageprocs.PhotoParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import pipeline.AnimationInfo;
import pipeline.ChildProgressListener;

public final class FinalProcessor implements ChildProgressListener {
    public FinalPipeTask task;
    public EditorHost editor;
    public final SaveHandler worker;
    /**
     * Bound to the constructing thread's looper, so that thread must have one; save results are
     * posted back to it.
     */
    public final Handler uiHandler = new Handler();

    public static final class SaveHandler extends Handler {
        /**
         * Weak so a queued save does not keep the processor alive; once it is collected the next
         * message shuts the thread down.
         */
        public WeakReference<FinalProcessor> weakRef;

        public SaveHandler(Looper looper, FinalProcessor finalTask) {
            super(looper);
            this.weakRef = new WeakReference<>(finalTask);
        }

        @Override
        public void handleMessage(Message message) {
            FinalProcessor finalTask = this.weakRef.get();
            if (finalTask == null) {
                getLooper().quitSafely();
                return;
            }
            // Messages other than 3 are ignored and leave the looper running.
            if (message.what != 3) {
                return;
            }
            try {
                Bitmap bitmap = finalTask.task.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Write the bitmap to a temporary PNG and report the file on the main thread.
                    PhotoParameter parameters = finalTask.task.parameters;
                    long currentTimeMillis = System.currentTimeMillis();
                    // editor must be a FragmentActivity; a failed cast here is not caught by the
                    // OutOfMemoryError handler below.
                    FragmentActivity activity = (FragmentActivity) finalTask.editor;
                    String str = Environment.DIRECTORY_PICTURES;
                    // The name is built from the parameters and the current time, inside the
                    // Pictures storage directory.
                    File file = new File(parameters.createCutoutPath(currentTimeMillis, PhotoParameter.getStorageDirectory(activity, str), "editorTempFile", Bitmap.CompressFormat.PNG));
                    FileOutputStream fileOutputStream = null;
                    boolean saved = false;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        // PNG is lossless, so the quality of 100 has no effect; saved stays false
                        // if opening or compressing throws.
                        saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (SecurityException e) {
                        Log.e("FinalProcessor", "securityException = " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("FinalProcessor", "securityException = " + e.getMessage());
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                Log.e("FinalProcessor", "IOException = " + e.getMessage());
                            }
                        }
                    }
                    // A failed write is posted without the file, so the notifier reports an error.
                    finalTask.uiHandler.post(new SaveResultNotifier(finalTask, saved ? file : null));
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.isRecycled();
                }
            } catch (OutOfMemoryError e) {
                Log.e("FinalProcessor", new StringBuilder(" e=").append(e.getMessage()).toString());
            }
            // Ending the thread after one attempt means a later 100 progress reaches no handler.
            getLooper().quitSafely();
        }
    }

    public FinalProcessor(FinalPipeTask task, EditorHost editor) {
        this.task = task;
        this.editor = editor;
        HandlerThread handlerThread = new HandlerThread("FinalProcessor");
        handlerThread.start();
        this.worker = new SaveHandler(handlerThread.getLooper(), this);
    }

    @Override
    public void onChildProgress(AnimationInfo child, int progress) {
        // The task sees 100 before the save is queued; lower values only update progress.
        if (progress == 100) {
            this.task.updateProgress(100);
            this.worker.obtainMessage(3).sendToTarget();
        } else {
            this.task.updateProgress(progress);
        }
    }
}
