/*
 * Completion callback for media scans that does nothing when a scan finishes.
 */
package editor.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
