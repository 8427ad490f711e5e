/*
 * Compresses queued bitmaps to JPEG and stores them through the media store on one daemon thread,
 * oldest first, then reports each result on the main thread. It also reports when the queue goes
 * from full to not full. Anything that adds a task must put it in tasks while holding lock and
 * then notify lock, because the worker waits on lock while the list is empty. The worker takes
 * each bitmap's bytes back off memoryUsed after its save, whether or not the save worked, so
 * whatever adds a task is the one to add those bytes.
 */
package app.camera.compat.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pictures waiting to be written to the media store, saved one after another on a worker thread.
 * The bitmaps' bytes are counted while they wait, and the queue is full past MAX_MEMORY.
 */
public class SaveQueue {
    private static final String TAG = "SaveQueue";
    /**
     * 50 MiB is 52,428,800 bytes. A task weighs its bitmap's getByteCount, so a 3000×1000
     * ARGB_8888 picture at 4 bytes a pixel weighs 12,000,000.
     */
    public static final long MAX_MEMORY = 50L * 1024 * 1024;

    /**
     * The worker takes and checks this list while holding lock, and remove(0) makes the oldest
     * task the next one saved.
     */
    public final List<SaveTask> tasks = new CopyOnWriteArrayList<>();
    public final Object lock = new Object();
    public long memoryUsed;
    public QueueListener queueListener;
    /**
     * Both listener calls are posted here, so listeners run on the main thread, not on the worker.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Saves the queued pictures; interrupted, it ends once the queue is empty. */
    public final Thread worker = new Thread(this::run, "SaveQueue");

    /**
     * Field initialisers run before this body, so tasks, lock and mainHandler exist when the
     * worker starts. As a daemon thread, the worker does not keep the VM alive while pictures are
     * still queued.
     */
    public SaveQueue() {
        worker.setDaemon(true);
        worker.start();
    }

    public boolean isQueueFull() {
        // Reaching MAX_MEMORY exactly counts as full. This is read without taking lock, as the
        // main-thread post in run does.
        return memoryUsed >= MAX_MEMORY;
    }

    private void run() {
        while (true) {
            SaveTask task;
            synchronized (lock) {
                // A loop rather than an if, so the list is checked again after any wake-up. wait
                // releases lock while sleeping, so adders can get in.
                while (tasks.isEmpty()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                task = tasks.remove(0);
            }
            // Saving runs outside lock, so adders are not held up while the bitmap compresses.
            Uri uri = task.save();
            boolean wasFull;
            synchronized (lock) {
                // Fullness is read before the subtraction, so the listener hears only of crossing
                // the limit. With 52,428,800 used and a 12,000,000-byte task, wasFull is true,
                // then 40,428,800 is not full, so onQueueStatus(false) is called.
                wasFull = isQueueFull();
                memoryUsed -= task.bitmap.getByteCount();
            }
            mainHandler.post(() -> {
                // Fullness is checked again on the main thread, because tasks added after this
                // save may have filled the queue again.
                if (wasFull && !isQueueFull() && queueListener != null) {
                    queueListener.onQueueStatus(false);
                }
                if (task.listener != null) {
                    task.listener.onMediaSaved(uri);
                }
            });
        }
    }

    public interface OnSaveListener {
        /** The saved picture's Uri, or null when it could not be written. */
        void onMediaSaved(Uri uri);
    }

    public interface QueueListener {
        void onQueueStatus(boolean full);
    }

    public class SaveTask {
        public final Bitmap bitmap;
        public final String path;
        public final String title;
        public final long dateTaken;
        public final Location location;
        public final int orientation;
        public final ContentResolver resolver;
        public final OnSaveListener listener;
        public final String format;

        /**
         * path is the media store's relative folder (above API 29) or the folder of the file to
         * write; format is the picture's format name ("jpeg").
         */
        public SaveTask(Bitmap bitmap, String path, String title, long dateTaken, Location location, int orientation,
                        ContentResolver resolver, OnSaveListener listener, String format) {
            this.bitmap = bitmap;
            this.path = path;
            this.title = title;
            this.dateTaken = dateTaken;
            this.location = location;
            this.orientation = orientation;
            this.resolver = resolver;
            this.listener = listener;
            this.format = format;
        }

        /**
         * Returns the inserted Uri, a file Uri, or null. IOException and RuntimeException are
         * caught here, because letting one escape would end the worker thread.
         */
        Uri save() {
            // The extension and the encoding are JPEG at quality 90 whatever format holds; format
            // only sets the MIME type.
            String name = title + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.TITLE, title);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + format);
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.Media.ORIENTATION, orientation);
            File file = null;
            // Above API 29 the media store places the picture by RELATIVE_PATH and the bytes go
            // through its stream. Up to and including 29, the file is written at path/name and its
            // absolute path goes in DATA.
            if (Build.VERSION.SDK_INT > 29) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, path);
            } else {
                file = new File(path, name);
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            }
            Uri uri = null;
            try {
                if (file != null) {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // The file is already written, so when the insert gives no row the listener
                    // still gets a Uri for the file.
                    return uri != null ? uri : Uri.fromFile(file);
                }
                // The row is inserted first here because its Uri is what the output stream is
                // opened on.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return null;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                return uri;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "save " + title, e);
                // Only a row from the resolver branch is deleted, so a failed write leaves no
                // empty entry. The file branch inserts last, after the file is already written.
                if (file == null && uri != null) {
                    resolver.delete(uri, null, null);
                }
                return null;
            }
        }
    }
}
