/*
 * Runnable that reports a save outcome to the callback of the owner FinalProcessor's task. A
 * non-null uri is delivered as the result. Otherwise, if the file exists, it is deleted quietly
 * and onError is called. Nothing happens when there is no callback, or when the uri is null and
 * the file is absent.
 */
package app.edit;

import android.net.Uri;

import com.fenvaro.photos.imageprocs.FinalProcessor;

import java.io.File;

import org.apache.commons.io.FileUtils;

public final class ImageCleanupTask implements Runnable {
    public final FinalProcessor owner;
    public final Uri uri;
    public final File file;

    public ImageCleanupTask(FinalProcessor owner, Uri uri, File file) {
        this.owner = owner;
        this.uri = uri;
        this.file = file;
    }

    @Override
    public void run() {
        Callback<Uri> callback = owner.task.owner;
        if (callback != null) {
            Uri uri = this.uri;
            if (uri != null) {
                callback.onResult(uri);
            } else if (file.exists()) {
                FileUtils.deleteQuietly(file);
                callback.onError();
            }
        }
    }
}
