/*
 * Mirrors WorkManager work-info updates for a sticker download onto a StickerDetailFragment's
 * progress view, download button and use button. Each update looks only at the first WorkInfo in
 * the list. Running updates post a ProgressUpdater to the progress view, which records the last
 * shown value in the fragment's syncState. A failure resets that value and brings back the
 * download button, and a success hides the progress and shows the use button. Along the way
 * downloadState is set to 2 while running, 3 after failure and 4 after success.
 */
package sticker;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import collage.photocollage.editor.collagemaker.R;

import java.util.List;

public final class DownloadStateObserver
        implements Observer
{
    public final StickerDetailFragment owner;

    public DownloadStateObserver(StickerDetailFragment stickerdetailfragment)
    {
        owner = stickerdetailfragment;
    }

    @Override
    public final void onChanged(Object obj)
    {
        List list = (List) obj;
        // A null or empty list means no work is tagged yet, so nothing changes.
        if (list != null && list.size() > 0)
        {
            WorkInfo info = (WorkInfo) list.get(0);
            if (info != null)
            {
                Data data = info.getProgress();
                String posName = data.getString("key-download-group-name");
                switch (info.getState())
                {
                case RUNNING:
                    // Running updates count only when the progress data names this fragment's
                    // group and carries state 2.
                    if (posName != null && posName.equals(owner.groupName)
                            && data.getInt("key-download-state", 0) == 2) {
                        int state = owner.downloadState;
                        // States 3 and 4 block further progress, so a late running update cannot
                        // reopen a failed or finished download; no network also suppresses it.
                        if (state != 3 && state != 4 && owner.isNetworkAvailable()) {
                            owner.downloadState = 2;
                            // The float is truncated, so 42.7 becomes 42.
                            int progress = (int) data.getFloat("key-download-progress", 0.0F);
                            owner.downloadProgress.setVisibility(View.VISIBLE);
                            owner.downloadButton.setVisibility(View.GONE);
                            // Only values above the last shown one are posted, so a repeated or
                            // out-of-order update such as 40 after 42 never moves the bar
                            // backwards.
                            if (progress > owner.syncState) {
                                owner.downloadProgress.post(new ProgressUpdater(
                                        this, progress));
                            }
                        }
                    }
                    break;

                case FAILED:
                    if (!TextUtils.isEmpty(posName)
                            && posName.equals(owner.groupName)) {
                        // A failure is acted on only if this fragment had recorded a running
                        // download, so a failure for an idle item changes nothing.
                        if (owner.downloadState == 2) {
                            // Resetting syncState to 0 lets the next attempt's first progress
                            // value pass the check in the running case.
                            owner.syncState = 0;
                            owner.downloadState = 3;
                            View view = owner.downloadProgress;
                            if (view != null) {
                                view.setVisibility(View.GONE);
                                owner.downloadProgress.setProgress(0);
                            }
                            View buttonView = owner.downloadButton;
                            if (buttonView != null) {
                                buttonView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;

                // Unlike the other cases, success is not filtered by group name and the views are
                // not null-checked.
                case SUCCEEDED:
                    owner.downloadState = 4;
                    owner.downloadProgress.setVisibility(View.GONE);
                    owner.downloadProgress.setProgress(0);
                    owner.downloadProgress.setText(R.string.sticker_download_completed);
                    owner.useButton.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
                }
            }
        }
    }
}
