/*
 * Relays download progress from WorkManager to the splicing sticker grid. From the work items for
 * a tag, it takes the first one that is RUNNING and reads its progress percent and group name. It
 * then finds the first entry in the fragment's stickerItems whose type equals that name, stores
 * the percent in its startTime and asks the adapter to redraw that row.
 */
package sticker;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import app.layout.model2.BlurLayer;

import java.util.List;

public final class DownloadProgressObserver3 implements Observer {

    public final SplicingStickerFragment fragment;

    public DownloadProgressObserver3(SplicingStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        List<WorkInfo> workInfos = (List<WorkInfo>) o;
        if (workInfos != null && workInfos.size() > 0) {
            WorkInfo workInfo = null;
            for (WorkInfo info : workInfos
            ) {
                if (info.getState() == WorkInfo.State.RUNNING) {
                    workInfo = info;
                    break;
                }
            }
            // With no running work, for example when everything is enqueued or finished, the
            // update is ignored and no row changes.
            if (workInfo == null) {
                return;
            }
            Data progress = workInfo.getProgress();
            int progressCount = progress.getInt("key-download-progress", 0);
            String type = progress.getString("key-download-group-name");
            // Stays -1 when the group name is empty or no item matches, which skips the update.
            int position = -1;
            if (fragment.stickerItems != null && fragment.stickerItems.size() > 0
                    && !TextUtils.isEmpty(type)) {
                for (int i = 0; i < fragment.stickerItems.size(); i++) {
                    if (type.equals(fragment.stickerItems.get(i).type)) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1 && fragment.adapter != null) {
                BlurLayer item = fragment.stickerItems.get(position);
                item.startTime = progressCount;
                fragment.adapter.updateProgress(item,position);
            }
        }
    }
}
