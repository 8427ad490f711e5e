/*
 * Runnable that reports a save outcome to the owner FinalProcessor's task callback. A non-null uri
 * is passed to onResult. Otherwise, an existing file is deleted quietly before onError is called.
 * Nothing happens without a callback, or when the uri is null and no file exists.
 */
package app.edit;

import android.net.Uri;

import com.fenvaro.photos.imageprocs.FinalProcessor;

import java.io.File;

import org.apache.commons.io.FileUtils;

public final class ImageDeleteTask implements Runnable{
    public final FinalProcessor owner;
    public final Uri uri;
    public final File file;
    public ImageDeleteTask(FinalProcessor owner, Uri uri, File file) {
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
