/*
 * Forwards download progress from WorkManager to the poster list of a PosterShopFragment. Each
 * emitted list of work infos is scanned for the first running work, and its progress percent and
 * group name are read. The sticker whose type equals that group name gets the percent in
 * startTime, and the adapter redraws that row. For example, running work that reports 40 for the
 * group of the sticker at index 3 sets that sticker's startTime to 40 and calls
 * updateProgress(layer, 3).
 */
package sticker;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.layout.model2.DoodleLayer;

public class DownloadProgressObserver2 implements Observer<List<WorkInfo>> {
    private final PosterShopFragment fragment;

    public DownloadProgressObserver2(PosterShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable List<WorkInfo> workInfos) {
        if (workInfos == null || workInfos.size() <= 0)
            return;
        int size = workInfos.size();
        int i = 0;
        WorkInfo workInfo = null;
        // Only the first running work counts, so an emission that holds only enqueued or finished
        // work changes nothing.
        for (; i < size; i++) {
            WorkInfo info = workInfos.get(i);
            if (info.getState() == WorkInfo.State.RUNNING) {
                workInfo = info;
                break;
            }
        }
        if (workInfo == null)
            return;
        int progress = workInfo.getProgress().getInt("key-download-progress", 0);
        String typeName = workInfo.getProgress().getString("key-download-group-name");
        int position = -1;
        if (fragment.stickers != null && fragment.stickers.size() > 0 && !TextUtils.isEmpty(typeName)) {
            for (i = 0; i < fragment.stickers.size(); i++) {
                DoodleLayer layer = fragment.stickers.get(i);
                if (typeName.equals(layer.type)) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1 && fragment.adapter != null) {
            DoodleLayer layer = fragment.stickers.get(position);
            layer.startTime = progress;
            fragment.adapter.updateProgress(layer, position);
        }
    }
}
