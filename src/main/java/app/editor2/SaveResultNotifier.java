/*
 * Runs on the thread that built the FinalProcessor and passes the save outcome to the task owner's
 * callback, as a file Uri on success or an error otherwise.
 */
package app.editor2;

import android.net.Uri;

import java.io.File;

import app.edit.Callback;

import org.apache.commons.io.FileUtils;

public final class SaveResultNotifier implements Runnable {
    public final File file;
    public final FinalProcessor processor;

    public SaveResultNotifier(FinalProcessor finalProcessor, File file) {
        this.processor = finalProcessor;
        this.file = file;
    }

    @Override
    public void run() {
        // With no owner set the outcome is dropped and nothing else happens.
        Callback<Uri> callback = this.processor.task.owner;
        if (callback != null) {
            File file = this.file;
            if (file != null) {
                // The file comes only when writing it succeeded; a failed write comes as null.
                callback.onResult(Uri.fromFile(file));
            } else {
                FileUtils.deleteQuietly(this.file);
                callback.onError();
            }
        }
    }
}
