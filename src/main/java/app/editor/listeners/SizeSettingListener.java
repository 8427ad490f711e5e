/*
 * Stores the chosen save resolution from a list pick and persists it, marking the settings screen
 * as changed.
 */
package app.editor.listeners;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

import app.filter.TextOption;

import editor.adapter.SettingAdapter;

public final class SizeSettingListener implements SettingAdapter.OnSettingSelectedListener {
    public final EditorSettingActivity activity;

    @Override
    public final void onSettingSelected(int position) {
        EditorSettingActivity activity = this.activity;
        activity.isChanged = true;
        // The saved size is the numeric value of the TextOption at that position, not its label.
        activity.saveSize = ((TextOption) activity.resolutionItems.get(position)).value;
        EditorSettingActivity current = this.activity;
        // Single-image editing keeps its own size under "save_single_image_size"; otherwise
        // "save_image_size" is written.
        if (current.singleEditor) {
            EditorSettingActivity.savePrefInt(current, "save_single_image_size", current.saveSize);
        } else {
            EditorSettingActivity.savePrefInt(current, "save_image_size", current.saveSize);
        }

    }

    public SizeSettingListener(EditorSettingActivity activity) {
        this.activity = activity;
    }
}
