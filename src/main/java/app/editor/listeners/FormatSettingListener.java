/*
 * Handles a pick in the save-format list: marks the settings screen as changed, takes that entry's
 * text as the format and persists it under "save_image_format".
 */
package app.editor.listeners;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

import app.filter.TextOption;

import editor.adapter.SettingAdapter;

public final class FormatSettingListener implements SettingAdapter.OnSettingSelectedListener {
    public final EditorSettingActivity activity;

    @Override
    public final void onSettingSelected(int position) {
        EditorSettingActivity activity = this.activity;
        activity.isChanged = true;
        // The position indexes formatItems directly, and the entry there must be a TextOption.
        activity.saveFormat = ((TextOption) activity.formatItems.get(position)).text;
        EditorSettingActivity current = this.activity;
        current.savePrefString("save_image_format", current.saveFormat);
    }

    public FormatSettingListener(EditorSettingActivity activity) {
        this.activity = activity;
    }
}
