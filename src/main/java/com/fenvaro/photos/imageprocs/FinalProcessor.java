/*
 * Renders an export job's layers off the main thread and saves the rendered bitmap as an image
 * listed in the device's media store. A private HandlerThread runs ProcessorHandler, which works
 * through three messages in order. Message 1 rebuilds the layer pipeline from the job's JSON and
 * dispatches it to the service. Message 2 follows the pipeline's final progress report and
 * invalidates the output. Message 3 takes the rendered bitmap and writes it. Progress reports pass
 * through mainHandler, and the save uses a pending MediaStore row on API 30 and above or a plain
 * file plus a MediaStore insert below that.
 */
package com.fenvaro.photos.imageprocs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import app.edit.BaseEditView;
import app.edit.ExportJob;
import app.edit.ImageCleanupTask;
import app.edit.ImageDeleteTask;
import app.edit.ProgressJobGroup;
import app.edit.ViewCallback;
import editor.LayerEditorView;
import app.exif.ExifOutputStream;
import app.exif.ExifTag;
import app.exif.ExifWriter;
import com.alibaba.fastjson.JSON;
import pipeline.AnimationInfo;
import pipeline.ChildProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.commons.io.FilenameUtils;

/**
 * Both sides of the export use it: it owns the worker thread that builds and saves the image, and
 * it receives the pipeline's progress as its listener.
 */
public final class FinalProcessor implements ChildProgressListener {

   
    /**
     * Supplies the content resolver for every save, and runs the rebuilt pipeline through
     * dispatchTask.
     */
    public ProcessingService service;
    /**
     * Carries everything the handler reads: the input view, the output callback, the JSON source
     * and the save parameters.
     */
    public ExportJob task;



    /**
     * Started in the constructor. Each save path of message 3 calls quitSafely on it, so a
     * processor handles one export.
     */
    public final HandlerThread workerThread;
    /**
     * Bound to workerThread's looper, so every message it handles runs off the thread that built
     * the processor.
     */
    public final ProcessorHandler handler;


    public FinalProcessor(ExportJob task, ProcessingService service) {
        this.task = task;
        this.service = service;
        this.workerThread = new HandlerThread("FinalProcessor");
        // The thread must be started before getLooper, which waits until the looper exists.
        this.workerThread.start();
        this.handler = new ProcessorHandler(this.workerThread.getLooper(), this);
    }

    /**
     * Field initializers run before the constructor body, so this binds to the looper of whichever
     * thread builds the processor. The save paths post their follow-up tasks here.
     */
    public final Handler mainHandler = new Handler();

    @Override
    public final void onChildProgress(AnimationInfo job, int progress) {
        // The loads report from their worker threads; the report goes on from the main looper,
        // where the save screen shows it, and after what the loads have posted there before it
        // (the single photo layer hands its loaded bounds to the output, which sizes the render).
        mainHandler.post(() -> {
            // Exactly 100 both sets the job's progress and queues message 2 on the worker thread.
            // Lower values only update progress, and values above 100 are dropped.
            if (progress == 100) {
                this.task.updateProgress(100);
                this.handler.obtainMessage(2).sendToTarget();
            } else if (progress < 100) {
                this.task.updateProgress(progress);
            }
        });
    }

    /**
     * Builds the MediaStore row for a file already written to filePath, so _data and _size
     * describe that file. The extension follows the MIME string and the MIME itself is stored
     * unchanged.
     */
    public static ContentValues buildImageValues(String fileNameWithoutExt, long l, long fileSize, String filePath, int width, int height, String mime) {
        // The capacity matches the nine keys put below.
        ContentValues values = new ContentValues(9);
        values.put("title", fileNameWithoutExt);
        // Accepts either a bare format name or a full MIME type, ignoring case. For example,
        // "image/webp" with the name "IMG_1" gives "IMG_1.webp", and any unrecognised value falls
        // through to ".jpg".
        if (mime.equalsIgnoreCase("png") || mime.equalsIgnoreCase("image/png")) {
            values.put("_display_name", fileNameWithoutExt + ".png");
        } else if (mime.equalsIgnoreCase("webp") || mime.equalsIgnoreCase("image/webp")) {
            values.put("_display_name", fileNameWithoutExt + ".webp");
        } else {
            values.put("_display_name", fileNameWithoutExt + ".jpg");
        }

        values.put("datetaken", l);
        values.put("mime_type", mime);
        values.put("orientation", 0);
        values.put("_data", filePath);
        values.put("_size", fileSize);
        values.put("width", width);
        values.put("height", height);
        return values;
    }

    /**
     * Builds the values for a row whose bytes are written later through the resolver. It gives no
     * path or size, only a relative folder.
     */
    public static ContentValues buildCameraValues(String fileNameWithoutExt, long currentTimeMillis, int width, int height, String mimeType) {
        ContentValues values = new ContentValues();
        values.put("title",fileNameWithoutExt);
        if (mimeType.equalsIgnoreCase("png") || mimeType.equalsIgnoreCase("image/png")) {
            values.put("_display_name",fileNameWithoutExt + ".png");
        } else if (mimeType.equalsIgnoreCase("webp") || mimeType.equalsIgnoreCase("image/webp")) {
            values.put("_display_name",fileNameWithoutExt + ".webp");
        } else {
            values.put("_display_name",fileNameWithoutExt + ".jpg");
        }

        values.put("datetaken", currentTimeMillis);
        values.put("mime_type",mimeType);
        values.put("orientation", 0);
        // Places the image in DCIM/Camera under shared storage.
        values.put("relative_path", Environment.DIRECTORY_DCIM + "/Camera");
        values.put("width",width);
        values.put("height",height);
        return values;
    }



    /**
     * Runs the three export steps on the worker looper. It is static and holds the processor
     * weakly, so queued messages do not keep the processor alive.
     */
    public static final class ProcessorHandler extends Handler {
        public WeakReference<FinalProcessor> owner;

        public ProcessorHandler(Looper looper,FinalProcessor owner) {
            super(looper);
            this.owner=new WeakReference<FinalProcessor>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {
            FinalProcessor finalProcessor = owner.get();

            // Once the processor has been collected, any message still queued is ignored.
            if (finalProcessor == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                        ExportJob job = finalProcessor.task;
                        if (job != null) {
                            BaseEditView view = job.input;
                            ViewCallback callback = job.output;
                            if (view != null && callback!= null) {
                                // The job's sourceId holds the serialized layer document, which
                                // the input view turns back into a pipeline built for final
                                // output.
                                JSONObject jo = JSON.parseObject(job.sourceId);
                                AnimationInfo progressJob = (ProgressJobGroup) ((LayerEditorView) view).deserialize(jo, PipeType.Final);
                                // Registering the processor here is what later starts message 2,
                                // through onChildProgress at 100.
                                progressJob.setProgressListener(finalProcessor);
                                // Links the input view to the output callback, and lays out the
                                // output before the pipeline starts.
                                view.listener=callback;
                                callback.requestLayout();
                                finalProcessor.service.dispatchTask(progressJob);
                            }
                        }
                    break;
                case 2:
                    finalProcessor.task.output.invalidate();
                    // Saving waits for a message of its own, so it runs after anything already
                    // queued on the worker thread.
                    finalProcessor.handler.obtainMessage(3).sendToTarget();
                    break;
                case 3:
                    try {
                        ViewCallback callback = finalProcessor.task.output;
                        // This return leaves handleMessage at once, so onReady is never called
                        // without an output.
                        if (callback == null) {
                            return;
                        }
                        Bitmap photoBitmap = callback.getFinalBitmap();

                        if (photoBitmap != null) {
                            PhotoParameter photoParameter = finalProcessor.task.parameters;

                            long currentTimeMillis = System.currentTimeMillis();
                            // Without a media scan request, the save goes through the parameters'
                            // own saveBitmap after the stored cutouts are cleared. Only the other
                            // branch writes the file here.
                            if (!photoParameter.notifyMediaScan) {
                                PhotoParameter.clearCutouts(finalProcessor.service);
                                photoParameter.saveBitmap(
                                        finalProcessor.service,
                                        currentTimeMillis,
                                        photoBitmap,
                                        photoParameter.fileName,
                                        finalProcessor.mainHandler,
                                        finalProcessor.task,
                                        photoParameter.compressFormat);
                            } else {
                                String filePath = photoParameter.createPhotoPath(currentTimeMillis);
                                File photoFile = new File(filePath);

                                int outWidth = photoParameter.width;
                                int outHeight = photoParameter.height;

                                String mine;
                                // API 30 and above write through a MediaStore row, and API 29 and
                                // below write straight to the file path.
                                if (Build.VERSION.SDK_INT > 29) {
                                    ContentResolver contentResolver = null;
                                    ParcelFileDescriptor pfd =  null;
                                    FileOutputStream fos1 = null;
                                    Uri uri = null;
                                    // Set only after the row is marked ready. It tells the finally
                                    // block whether to remove the inserted row.
                                    boolean saved = false;
                                    try {
                                        String fileNameWithoutExt = FilenameUtils.getBaseName(filePath);
                                        switch (photoParameter.compressFormat){
                                            case JPEG:
                                                mine = "image/jpeg";
                                                break;
                                            case PNG:
                                                mine ="image/png";
                                                break;
                                            case WEBP:
                                                mine ="image/webp";
                                                break;
                                            default:
                                                mine = "image/jpeg";
                                                break;
                                        }
                                        ContentValues contentValues = buildCameraValues(fileNameWithoutExt, currentTimeMillis, outWidth, outHeight, mine);
                                        // A pending row stays hidden from other apps until
                                        // is_pending is set back to 0 below.
                                        contentValues.put("is_pending",1);
                                        uri = finalProcessor.service.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                        contentResolver = finalProcessor.service.getContentResolver();
                                        pfd = contentResolver.openFileDescriptor(uri, "w", null);
                                        fos1 = new FileOutputStream(pfd.getFileDescriptor());
                                        // A size of 0 in the parameters means the bitmap's own
                                        // size is used, as the EXIF tags below do.
                                        if (outWidth == 0) {
                                            outWidth = photoBitmap.getWidth();
                                        }

                                        if (outHeight == 0) {
                                            outHeight = photoBitmap.getHeight();


                                        }
                                        // EXIF from the source image at photoParameter.uri is
                                        // copied only for JPEG output that also sets
                                        // deleteAfterSave. The orientation is set to 1 because the
                                        // pixels are written as they stand, and the size tags are
                                        // set to the output size.
                                        if (photoParameter.compressFormat == Bitmap.CompressFormat.JPEG && photoParameter.deleteAfterSave) {
                                            try {
                                                // try to copy EXIF data to the  file
                                                ExifWriter exifWriter = new ExifWriter();
                                                InputStream in = contentResolver.openInputStream(photoParameter.uri);
                                                exifWriter.readExif(in);
                                                // set some properties on the exif object

                                                final ExifTag t1 = exifWriter.buildTag(ExifWriter.TAG_ORIENTATION, 1);
                                                final ExifTag t2 = exifWriter.buildTag(ExifWriter.TAG_IMAGE_WIDTH, outWidth);
                                                final ExifTag t3 = exifWriter.buildTag(ExifWriter.TAG_IMAGE_LENGTH, outHeight);

                                                exifWriter.setTag(t1);
                                                exifWriter.setTag(t2);
                                                exifWriter.setTag(t3);
                                                exifWriter.writeExif(photoBitmap, fos1, photoParameter.quality);
                                            } catch (Exception e) {
                                                // Truncating to 0 also moves the channel position to
                                                // 0, so the plain compress replaces any partly
                                                // written EXIF output rather than appending to it.
                                                fos1.getChannel().truncate(0);
                                                photoBitmap.compress(photoParameter.compressFormat, photoParameter.quality, fos1);
                                                Log.e("FinalProcessor", "IOException  =" + e.getMessage());
                                            }
                                        } else {
                                            photoBitmap.compress(photoParameter.compressFormat, photoParameter.quality, fos1);
                                        }

                                        // Clearing is_pending publishes the finished image.
                                        ContentValues value = new ContentValues();
                                        value.put("is_pending",0);
                                        contentResolver.update(uri,value,null,null);
                                        saved = true;
                                        // The delete task gets the new row and the path file on
                                        // the main looper.
                                        finalProcessor.mainHandler.post(new ImageDeleteTask(finalProcessor, uri, photoFile));
                                        // This is reached only after a successful save. After a
                                        // failure the finally block below quits the worker thread.
                                        finalProcessor.workerThread.quitSafely();
                                    } catch (SecurityException securityException) {
                                        Log.e("FinalProcessor", "securityException 1= " + securityException.getMessage());
                                    } catch (Exception e) {
                                        Log.e("FinalProcessor", "securityException 2= " + e.getMessage());
                                    }finally {

                                        try {
                                            if (fos1 != null) {
                                                fos1.close();
                                            }

                                            if (pfd != null) {
                                                pfd.close();
                                            }
                                        }catch (IOException e){
                                            Log.e("FinalProcessor", "IOException 3= " + e.getMessage());
                                        }
                                        finalProcessor.workerThread.quitSafely();
                                        // A failure after the insert removes the half-written row,
                                        // so no empty pending entry stays behind.
                                        if (!saved && uri != null) {
                                            try {
                                                finalProcessor.service.getContentResolver().delete(uri, null, null);
                                            } catch (Exception e) {
                                                Log.e("FinalProcessor", "delete failed= " + e.getMessage());
                                            }
                                        }

                                    }

                                } else {
                                    // Try-with-resources closes the stream on every path,
                                    // including when compress or the EXIF copy throws.
                                    try (final FileOutputStream fos = new FileOutputStream(photoFile)) {
                                        if (outWidth == 0) {
                                            outWidth = photoBitmap.getWidth();
                                        }

                                        if (outHeight == 0) {
                                            outHeight = photoBitmap.getHeight();
                                        }
                                        ContentResolver contentResolver = finalProcessor.service.getContentResolver();
                                        // On this path EXIF is copied when the image is saved to
                                        // the gallery, a source uri exists and the output is JPEG.
                                        // It is written through ExifOutputStream with the quality
                                        // fixed at 90.
                                        if (photoParameter.saveToGallery && photoParameter.uri != null && photoParameter.compressFormat == Bitmap.CompressFormat.JPEG) {
                                            // try to copy EXIF data to the  file
                                            ExifWriter exifWriter = new ExifWriter();
                                            InputStream in = contentResolver.openInputStream(photoParameter.uri);
                                            exifWriter.readExif(in);
                                            // set some properties on the exif object

                                            final ExifTag t1 = exifWriter.buildTag(ExifWriter.TAG_ORIENTATION, 1);
                                            final ExifTag t2 = exifWriter.buildTag(ExifWriter.TAG_IMAGE_WIDTH, outWidth);
                                            final ExifTag t3 = exifWriter.buildTag(ExifWriter.TAG_IMAGE_LENGTH, outHeight);

                                            exifWriter.setTag(t1);
                                            exifWriter.setTag(t2);
                                            exifWriter.setTag(t3);
                                            final ExifOutputStream imageOutput = new ExifOutputStream(fos, exifWriter);
                                            imageOutput.exifData = exifWriter.exifData;
                                            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOutput);
                                            imageOutput.flush();
                                        } else {
                                            photoBitmap.compress(photoParameter.compressFormat, photoParameter.quality, fos);
                                        }

                                        String fileNameWithoutExt = FilenameUtils.getBaseName(filePath);
                                        // The file length is read after the stream is flushed, and
                                        // it becomes the row's _size.
                                        long photoSize = photoFile.length();
                                        switch (photoParameter.compressFormat){
                                            case JPEG:
                                                mine = "image/jpeg";
                                                break;
                                            case PNG:
                                                mine ="image/png";
                                                break;
                                            case WEBP:
                                                mine ="image/webp";
                                                break;
                                            default:
                                                mine = "image/jpeg";
                                                break;
                                        }
                                        // The row points at the file through _data.
                                        ContentValues values1 = buildImageValues(fileNameWithoutExt, currentTimeMillis, photoSize, filePath, outWidth, outHeight, mine);
                                        Uri uri = finalProcessor.service.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values1);

                                        // The cleanup task gets the inserted row and the file on
                                        // the main looper, and the worker thread is then asked to
                                        // stop.
                                        finalProcessor.mainHandler.post(new ImageCleanupTask(finalProcessor, uri, photoFile));
                                        finalProcessor.workerThread.quitSafely();

                                    } catch (IOException e) {
                                        // When opening or writing the file fails, the stack trace
                                        // is printed and the worker thread still quits. No row has
                                        // been inserted at that point.
                                        e.printStackTrace();
                                        finalProcessor.workerThread.quitSafely();
                                    }

                                }
                            }
                        }

                        // Reached after any save attempt, and also when no bitmap was produced, so
                        // the output is told that the export has finished.
                        callback.onReady();
                        if (photoBitmap != null && !photoBitmap.isRecycled()){
                            photoBitmap.isRecycled();
                        }
                    } catch (OutOfMemoryError e){
                        Log.e("FinalProcessor", "OutOfMemoryError e=" +e.getMessage());
                    }

                    break;
            }
        }
    }
}
