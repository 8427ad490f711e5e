/*
 * Reacts to a pick in the editor-style list by setting the pending style name and asking for
 * confirmation in a tip dialog; StyleDialogListener then saves the choice or rolls it back.
 */
package app.editor.listeners;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

import editor.adapter.SettingAdapter;
import editor.ui.TipDialog;

public final class StyleSettingListener implements SettingAdapter.OnSettingSelectedListener {
    public final EditorSettingActivity activity;

    @Override
    public final void onSettingSelected(final int pos) {
        // Position 0 sets "default" and 1 sets "white"; any other position leaves styleType as it
        // was but still opens the dialog.
        if (pos != 0) {
            if (pos == 1) {
                this.activity.styleType = "white";
            }
        } else {
            this.activity.styleType = "default";
        }

        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            EditorSettingActivity activity = this.activity;
            int flags = EditorSettingActivity.defaultFlags;
            final TipDialog dialog = new TipDialog(activity, -1, -16777216, activity.getString(R.string.fenvaro_tooltip), activity.getString(R.string.editor_style_tip), false, false, "", -1, true);

            // The dialog's listener gets the position so that confirming can record it as the
            // selected index.
            dialog.listener = new StyleDialogListener(activity, dialog, pos);
            dialog.show();
        }

    }

    public StyleSettingListener(EditorSettingActivity activity) {
        this.activity = activity;
    }
}
