/*
 * Follows one sticker's download work and maps its state onto the item at a fixed position in the
 * fragment's stickerItems, then redraws that row. endTime records the state: 2 for succeeded, 1
 * for running and 0 for failed. startTime holds the percent shown, mirrored in the fragment's
 * downloadProgress.
 */
package sticker;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import app.layout.model2.BlurLayer;

public final class DownloadStateObserver3 implements Observer {
    public final SplicingStickerFragment fragment;
    public final int position;

    public DownloadStateObserver3(SplicingStickerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onChanged(Object o) {
        WorkInfo workInfo = (WorkInfo) o;
        Data progress = workInfo.getProgress();
        if (progress != null) {
            // The position was fixed when observing began; if the list has since shrunk below it,
            // the update is dropped.
            if (fragment.stickerItems != null && position < fragment.stickerItems.size()) {
                BlurLayer sticker = fragment.stickerItems.get(position);
                // Seeding with the stored percent means other states, such as ENQUEUED, keep their
                // last value, since it is written back unchanged below.
                fragment.downloadProgress = sticker.startTime;
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    fragment.downloadProgress = 100;
                    sticker.endTime = 2;
                } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
                    fragment.downloadProgress = progress.getInt("key-download-progress", 0);
                    sticker.endTime = 1;
                } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                    // On failure the item is reset: blurWidth 1, progress 0 and the not-downloaded
                    // state, followed by a toast.
                    sticker.blurWidth = 1;
                    sticker.startTime = 0;
                    sticker.endTime = 0;
                    fragment.downloadProgress = 0;
                    Toast.makeText(fragment.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                }
                sticker.startTime = fragment.downloadProgress;
                fragment.adapter.updateProgress(sticker,position);
            }
        }
    }
}
