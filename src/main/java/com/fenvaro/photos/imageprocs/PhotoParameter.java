/*
 * Holds export settings for a rendered image (format, quality, size and folders) and builds
 * timestamped output paths. createPhotoPath targets the custom album or DCIM/Camera and falls back
 * to other existing folders, while createCutoutPath targets a subfolder of an app storage
 * directory. The static helpers resolve that storage directory and empty its editorCutout folder.
 * saveBitmap ties these together: it resolves storage, builds a cutout path, writes the compressed
 * bitmap, then posts a FileResultTask for the job and file on the given handler. PhotoSize
 * supplies square base sizes and converts them to edge lengths for an AspectRatio.
 */
package com.fenvaro.photos.imageprocs;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.edit.ExportJob;
import app.edit.FileResultTask;

public final class PhotoParameter {
    public       boolean                saveToGallery   = false;
    public       boolean                notifyMediaScan = true;
    public       boolean                deleteAfterSave = false;
    public       String                 fileName;
    public       PhotoSize              photoSize       = PhotoSize.P1920;
    /**
     * Field initializers run in order, so photoSize is set first; width and height are copied
     * once, and later changes to photoSize do not update them.
     */
    public       int                    width           = photoSize.getWidth();
    public       int                    height          = photoSize.getHeight();
    public       Bitmap.CompressFormat  compressFormat  = Bitmap.CompressFormat.JPEG;
    public       int                    quality         = 100;
    /**
     * Evaluated on every construction, so each instance reflects the storage paths at creation
     * time.
     */
    public       String                 defaultAlbumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
    public       String                 externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public       String                 customAlbumDir;
    public       Uri                    uri;

    static {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    }

    /**
     * A null albumDir makes createPhotoPath fall back to defaultAlbumDir.
     */
    public PhotoParameter(String albumDir) {
        this.customAlbumDir = albumDir;
    }

    /**
     * Deletes only the direct entries of editorCutout under the app Pictures directory, ignoring
     * failures; the folder itself remains, and File.delete cannot remove a non-empty subfolder.
     */
    public static void clearCutouts(ProcessingService context) {
        String storageDir = PhotoParameter.getStorageDirectory(context, Environment.DIRECTORY_PICTURES);
        File file = new File(storageDir + "/editorCutout");
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (null != f && f.exists()) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns null only for a null contextWrapper; otherwise it returns the app-specific external
     * directory for type, creating it if needed, or the internal files directory when that cannot
     * be used.
     */
    public static String getStorageDirectory(ContextWrapper contextWrapper, String type) {
        if (null == contextWrapper) return null;
        String direcotry = null;
        try {
            // External storage is tried when it is mounted or built in; otherwise the lookup is
            // skipped and the internal directory is used.
            if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
                File example = contextWrapper.getExternalFilesDir(type);
                if ((null != example)) {
                    if (example.exists()) {
                        direcotry = example.getPath();
                    } else {
                        try {
                            if (example.mkdirs()) {
                                direcotry = example.getPath();
                            }
                        } catch (SecurityException e) {
                            Log.e("TAG", "SecurityException  " + e.getMessage());
                        }
                    }
                }
            }
        } catch (NullPointerException nullPointerException) {
            Log.e("TAG", "NullPointerException " + nullPointerException.getMessage());
        }
        // Reached when storage is unavailable, getExternalFilesDir returns null, mkdirs fails or a
        // SecurityException or NullPointerException was caught.
        if (direcotry == null) {
            direcotry = contextWrapper.getFilesDir().getPath();
        }
        return direcotry;
    }

    /**
     * The name is COLLAGE_ followed by yyyyMMdd_HHmmss in the default time zone, so two calls
     * within the same second yield the same path.
     */
    public final String createPhotoPath(long timestamp) {
        Date date = new Date(timestamp);
        DateFormat dateFormat = DateFormat.getDateInstance();
        String format = new SimpleDateFormat("'COLLAGE'_yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
        StringBuilder builder;
        if (this.customAlbumDir != null) {
            builder = new StringBuilder(this.customAlbumDir);
        } else {
            builder = new StringBuilder(this.defaultAlbumDir);
        }
        File dir = new File(builder.toString());
        boolean exists = dir.exists();
        if (!exists) exists = dir.mkdirs();
        // Fallbacks do not create folders: defaultAlbumDir is used only if it already exists, then
        // externalRootDir, and if neither exists an IllegalStateException is thrown.
        if (!exists) {
            builder = new StringBuilder(this.defaultAlbumDir);
            if (!new File(builder.toString()).exists()) {
                builder = new StringBuilder(this.externalRootDir);
                if (!new File(builder.toString()).exists()) {
                    throw new IllegalStateException("Album dir is not exists and mkdirs() failed.");
                }
            }
        }

        int length = builder.length();
        char[] lastChar = new char[1];
        builder.getChars(length - 1, length, lastChar, 0);
        // Adds a separator only when missing, so ".../Camera" becomes ".../Camera/" while
        // ".../Camera/" is left unchanged.
        if (lastChar[0] != '/') {
            builder.append(File.separatorChar);
        }

        builder.append(format);
        // Any format other than PNG and WEBP, including JPEG, gets ".jpg".
        switch (this.compressFormat) {
            case PNG:
                builder.append(".png");
                break;
            case WEBP:
                builder.append(".webp");
                break;
            case JPEG:
            default:
                builder.append(".jpg");
        }

        return builder.toString();
    }

    public final String createCutoutPath(long timestamp, String targetDir, String fileName, Bitmap.CompressFormat compressFormat) {
        Date date = new Date(timestamp);
        DateFormat dateFormat = DateFormat.getDateInstance();
        String format = new SimpleDateFormat("'cutout'_yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
        StringBuilder builder;
        // An empty or null fileName selects the editorCutout folder that clearCutouts empties;
        // otherwise fileName becomes the subfolder name.
        if (TextUtils.isEmpty(fileName)) {
            builder = new StringBuilder(targetDir + "/editorCutout");
        } else {
            builder = new StringBuilder(targetDir + "/" + fileName);
        }
        File dir = new File(builder.toString());
        boolean exists = dir.exists();
        if (!exists) exists = dir.mkdirs();
        if (!exists) {
            builder = new StringBuilder(this.defaultAlbumDir);
            if (!new File(builder.toString()).exists()) {
                builder = new StringBuilder(this.externalRootDir);
                if (!new File(builder.toString()).exists()) {
                    throw new IllegalStateException("Album dir is not exists and mkdirs() failed.");
                }
            }
        }

        // The separator is added unconditionally here, unlike in createPhotoPath.
        builder.append(File.separatorChar);
        builder.append(format);
        switch (compressFormat) {
            case PNG:
                builder.append(".png");
                break;
            case WEBP:
                builder.append(".webp");
                break;
            case JPEG:
            default:
                builder.append(".jpg");
        }

        return builder.toString();
    }

    /**
     * Names are matched exactly and case-sensitively; an unknown name keeps the current format,
     * and a null name throws NullPointerException from the String switch.
     */
    public final Bitmap.CompressFormat setCompressFormat(String formatName) {
        switch (formatName) {
            case "WEBP":
                this.compressFormat = Bitmap.CompressFormat.WEBP;
                break;
            case "PNG":
                this.compressFormat = Bitmap.CompressFormat.PNG;
                break;
            case "JPEG":
                this.compressFormat = Bitmap.CompressFormat.JPEG;
                break;
        }
        return compressFormat;
    }

    /**
     * The FileResultTask is posted even if opening the file or compressing failed, so its receiver
     * may get a missing or partial file; a null handler throws after the write.
     */
    public final void saveBitmap(ProcessingService context, long now, Bitmap bitmap, String subDir, Handler handler, ExportJob exportJob, Bitmap.CompressFormat compressFormat) {
        String storageDirectory = getStorageDirectory(context, Environment.DIRECTORY_PICTURES);
        String path = createCutoutPath(now, storageDirectory, subDir, compressFormat);
        File file = new File(path);
        // On API levels above 29 every Exception is caught and logged; below that only IOException
        // is caught, so a SecurityException propagates and nothing is posted.
        if (Build.VERSION.SDK_INT > 29) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                bitmap.compress(compressFormat, 100, outputStream);
            } catch (SecurityException ex) {
                Log.e("TAG", "securityException = " + ex.getMessage());
            } catch (Exception e) {
                Log.e("TAG", "securityException = " + e.getMessage());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Log.e("TAG", "IOException = " + e.getMessage());
                    }
                }
            }
        } else {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(compressFormat, 100, fileOutputStream);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Posted after the stream is closed in both branches, so the file is complete when
        // compression succeeded.
        handler.post(new FileResultTask(exportJob, file));
    }

    /**
     * Sets this parameter's own output size. The shared PhotoSize constants keep their sizes.
     */
    public final void setOutputSize(int width, int height) {
        // photoSize is not changed, so it can disagree with width and height afterwards.
        this.width = width;
        this.height = height;
    }

    /**
     * Every constant starts square; setPhotoSize changes a constant for the whole process.
     */
    public enum PhotoSize {
        P720(720, 720),
        P1024(1024, 1024),
        P1080(1080, 1080),
        P1660(1660, 1660),
        P1920(1920, 1920),
        P2048(2048, 2048),
        P3200(3200, 3200),
        P4096(4096, 4096);

        private int width;
        private int height;

        PhotoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * The short edge stays at the base size and the long edge scales: with P1080, 16:9 gives
         * width (int)(1080 × 1.778) = 1920 and height 1080, while 9:16 gives width 1080 and height
         * (int)(1080 / 0.5625) = 1920. The NaN ratio of Free or Origin gives (1080, 0). The pair's
         * first value is width and the second is height.
         */
        public androidx.core.util.Pair<Integer, Integer> convert(AspectRatio ratio) {
            float ratioFloat = ratio.ratio();
            int edgeHeight = ratioFloat > 1f ? this.width : (int) (this.height * 1 / ratioFloat);
            int edgeWidth = ratioFloat > 1 ? (int) (this.width * ratioFloat) : this.height * 1;
            return new androidx.core.util.Pair<>(edgeWidth, edgeHeight);
        }

        public int getHeight() {
            return this.height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Mutates the shared enum constant, affecting every later convert() and getter call, but
         * it does not update PhotoParameter instances already built from it.
         */
        public void setPhotoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

}
