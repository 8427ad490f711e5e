/*
 * Applies the state of one download work to the sticker at a fixed list index of a
 * PosterShopFragment, using the fragment's downloadProgress as scratch space. Success sets the
 * percent to 100 and endTime to 2. Running copies the reported percent and sets endTime to 1.
 * Failure resets the sticker and shows a toast. The percent is then written into startTime and the
 * adapter redraws the row.
 */
package sticker;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.layout.model2.DoodleLayer;

public class DownloadStateObserver2 implements Observer<WorkInfo> {
    private final PosterShopFragment fragment;
    private final int position;

    public DownloadStateObserver2(PosterShopFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onChanged(WorkInfo info) {
        if (info.getProgress() != null) {
            if (fragment.stickers != null && position < fragment.stickers.size()) {
                DoodleLayer layer = fragment.stickers.get(position);
                // Seeding from startTime means any other state, such as enqueued, writes the old
                // percent back unchanged.
                fragment.downloadProgress = layer.startTime;
                if (info.getState() == WorkInfo.State.SUCCEEDED) {
                    fragment.downloadProgress = 100;
                    layer.endTime = 2;
                } else if (info.getState() == WorkInfo.State.RUNNING) {
                    fragment.downloadProgress = info.getProgress().getInt("key-download-progress", 0);
                    layer.endTime = 1;
                } else if (info.getState() == WorkInfo.State.FAILED) {
                    layer.doodleWidth = 1;
                    layer.startTime = 0;
                    layer.endTime = 0;
                    fragment.downloadProgress = 0;
                    Toast.makeText(fragment.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                }
                layer.startTime = fragment.downloadProgress;
                fragment.adapter.updateProgress(layer, position);
            }
        }
    }
}
