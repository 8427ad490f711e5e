/*
 * Drives the download progress view of a ShopDetailFragment from the state of a single work.
 * Running work shows the reported percent. Success shows 100%, clears the downloading flag, marks
 * the item downloaded, then applies or opens it. Failure resets the view to 0% and shows a toast,
 * and other states change nothing.
 */
package sticker;

import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

public class DownloadWorkObserver implements Observer<WorkInfo> {
    private final ShopDetailFragment fragment;

    public DownloadWorkObserver(ShopDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WorkInfo info) {
        if (info.getState() == WorkInfo.State.SUCCEEDED) {
            fragment.progress = 100;
            fragment.downloading = false;
            fragment.downloadProgress.setProgress(100);
            fragment.downloadProgress.setText(fragment.progress + "%");
            fragment.updateDownloadState(true);
            // A NullPointerException from applyOrOpen is logged rather than thrown out of the
            // observer callback, after the state has already been updated.
            try {
                fragment.applyOrOpen();
            } catch (NullPointerException exception) {
                Log.e("ShopDetailFragment", "" + exception);
            }

        } else if (info.getState() == WorkInfo.State.RUNNING) {
            fragment.progress = info.getProgress().getInt("key-download-progress", 0);
            fragment.downloadProgress.setProgress(fragment.progress);
            fragment.downloadProgress.setText(fragment.progress + "%");
        } else if (info.getState() == WorkInfo.State.FAILED) {
            fragment.progress = 0;
            fragment.downloading = false;
            fragment.downloadProgress.setProgress(0);
            fragment.downloadProgress.setText(fragment.progress + "%");
            fragment.updateDownloadState(false);
            Toast.makeText(fragment.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
        }
    }
}
