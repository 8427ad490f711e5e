/*
 * Relays download progress from background work to the free sticker shop list. onChanged takes the
 * first WorkInfo in the RUNNING state and reads its progress value and group name from the
 * progress Data. It then finds the owner's item whose type equals that name, stores the progress
 * in it, and asks the owner's adapter to redraw only that row.
 */
package sticker;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import app.layout.model2.MaskLayer;

import java.util.List;

public final class DownloadObserver implements Observer {

    public final FreeStickerShopFragment owner;

    public DownloadObserver(FreeStickerShopFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onChanged(Object o) {
        // LiveData delivers the observed work list untyped, so it is cast back; a null or empty
        // list skips the whole update.
        List<WorkInfo> workInfos = (List<WorkInfo>) o;
        if (workInfos != null && workInfos.size() > 0) {
            int workSize = workInfos.size();
            WorkInfo workInfo = null;
            for (int j = 0; j < workSize; j++) {
                WorkInfo tmp = workInfos.get(j);
                if (tmp.getState() == WorkInfo.State.RUNNING) {
                    workInfo = tmp;
                    break;
                }
            }
            // Entries in any other state are ignored, so with no running entry nothing is redrawn.
            if (workInfo == null) {
                return;
            }
            Data progress = workInfo.getProgress();
            int downloadProgress = progress.getInt("key-download-progress", 0);
            String downloadGroupName = progress.getString("key-download-group-name");
            // -1 means no match. It stays -1 when items is null or empty, when the group name is
            // null or empty, or when no item's type equals the name, and then no row changes.
            int modifyPosition = -1;
            if (owner.items != null
                    && owner.items.size() > 0) {
                if (!TextUtils.isEmpty(downloadGroupName)) {
                    for (int i2 = 0; i2 < owner.items.size(); i2++) {
                        if (downloadGroupName.equals(owner.items.get(i2).type)) {
                            modifyPosition = i2;
                            break;
                        }
                    }
                }
            }
            if (modifyPosition != -1) {
                if (owner.adapter != null) {
                    MaskLayer modifyGroup = owner.items.get(modifyPosition);
                    // Progress is kept in startTime: a reported 40 makes startTime 40 before
                    // updateProgress redraws row modifyPosition.
                    modifyGroup.startTime = downloadProgress;
                    owner.adapter.updateProgress(modifyGroup, modifyPosition);
                }
            }
        }
    }
}
