/*
 * Maps a pick in the save-quality list to a percentage, marks the settings screen as changed and
 * persists the value under "save_image_quality".
 */
package app.editor.listeners;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

import editor.adapter.SettingAdapter;

public final class QualitySettingListener implements SettingAdapter.OnSettingSelectedListener {
    public final EditorSettingActivity activity;

    @Override
    public final void onSettingSelected(int position) {
        EditorSettingActivity activity = this.activity;
        activity.isChanged = true;
        // Position 0 gives 100, 1 gives 60 and 2 gives 30; any other position keeps the previous
        // quality, which is still saved again.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    activity.saveQuality = 30;
                }
            } else {
                activity.saveQuality = 60;
            }
        } else {
            activity.saveQuality = 100;
        }

        EditorSettingActivity.savePrefInt(this.activity, "save_image_quality", this.activity.saveQuality);
    }

    public QualitySettingListener(EditorSettingActivity activity) {
        this.activity = activity;
    }
}
