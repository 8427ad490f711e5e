/*
 * Tracks one download's WorkManager progress. It writes a percentage and a status code into the
 * matching item of the owning fragment's list, then asks the adapter to redraw that row.
 */
package sticker;

import android.widget.Toast;

import androidx.work.WorkInfo;

import app.layout.model2.MaskLayer;

public final class DownloadProgressObserver implements androidx.lifecycle.Observer {
    public final FreeStickerShopFragment owner;
    /**
     * Position of the tracked item in owner.items. Updates are dropped when it is past the end of
     * the list.
     */
    public final int index;

    public DownloadProgressObserver(FreeStickerShopFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onChanged(Object value) {
        WorkInfo workInfo = (WorkInfo) value;
        androidx.work.Data outPutData = workInfo.getProgress();
        if (outPutData != null) {
            if (owner.items != null && index < owner.items.size()) {
                MaskLayer item = owner.items.get(index);
                // Seeded with the item's stored progress, so states that set nothing write the
                // same value back below.
                owner.unusedCounter = item.startTime;
                WorkInfo.State state = workInfo.getState();
                if (state == WorkInfo.State.SUCCEEDED) {
                    // Success forces 100 and status 2, whatever progress was last reported.
                    owner.unusedCounter = 100;
                    item.endTime = 2;
                } else if (state == WorkInfo.State.RUNNING) {
                    // Running reads the "key-download-progress" entry, which defaults to 0 when
                    // absent, and sets status 1.
                    owner.unusedCounter = outPutData.getInt("key-download-progress", 0);
                    item.endTime = 1;
                } else if (state == WorkInfo.State.FAILED) {
                    Toast.makeText(owner.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                }
                // Stored back before the adapter call so the redrawn row shows the new value.
                item.startTime = owner.unusedCounter;
                owner.adapter.updateProgress(item, index);
            }
        }
    }
}
