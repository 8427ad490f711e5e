/*
 * Answers the style-change tip dialog on the settings screen: confirm commits the style picked in
 * the list, and cancel rolls the list's highlight back.
 */
package app.editor.listeners;

import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

import editor.ui.TipDialog;

public final class StyleDialogListener implements TipDialog.TipListener {
    public final EditorSettingActivity activity;
    public final TipDialog dialog;
    public final int pos;

    @Override
    public final void onCancel() {
        // Once the activity is finishing or destroyed nothing runs, not even dismiss.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            EditorSettingActivity activity = this.activity;
            // isWhiteMode still holds the last confirmed index, so the highlight returns there.
            activity.styleAdapter.setSelectedIndex(activity.isWhiteMode);
            dialog.dismiss();
        }

    }

    @Override
    public final void onConfirm() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            EditorSettingActivity activity = this.activity;
            activity.isChanged = true;
            EditorSettingActivity current = this.activity;
            // Confirm stores the picked position as the confirmed index. It saves styleType, which
            // was set before the dialog opened, both to preferences and to
            // EditorLauncher.defaultStyle.
            current.isWhiteMode = pos;
            current.savePrefString("key_editor_style", EditorLauncher.defaultStyle = current.styleType);
            dialog.dismiss();
        }

    }

    public StyleDialogListener(EditorSettingActivity activity, TipDialog tipDialog, int pos) {
        this.activity = activity;
        this.dialog = tipDialog;
        this.pos = pos;
    }
}
