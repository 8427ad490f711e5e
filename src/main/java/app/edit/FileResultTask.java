/*
 * Hands an export's outcome to the job's owner callback. If a file is present, the owner gets a
 * file Uri; otherwise it gets an error. If the job has no owner, nothing happens.
 */
package app.edit;

import android.net.Uri;

import java.io.File;

import org.apache.commons.io.FileUtils;

public final class FileResultTask implements Runnable {
    public final ExportJob job;
    public final File file;

    public FileResultTask(ExportJob job, File file) {
        this.job = job;
        this.file = file;
    }

    @Override
    public final void run() {
        Callback<Uri> callback = job.owner;
        if (callback != null) {
            if (file != null) {
                callback.onResult(Uri.fromFile(file));
            } else {
                FileUtils.deleteQuietly(file);
                callback.onError();
            }
        }
    }
}
