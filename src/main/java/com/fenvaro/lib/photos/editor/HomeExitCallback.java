package com.fenvaro.lib.photos.editor;

import android.content.Intent;

import db.DialogCallback;

public final class HomeExitCallback implements DialogCallback {
    public final PhotoEditorActivity.ExitDialogListener host;

    public HomeExitCallback(PhotoEditorActivity.ExitDialogListener listener) {
        this.host = listener;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("key_go_home", false);
        intent.putExtra("key_go_home_type", "onBackPressed");
        // -1 is Activity.RESULT_OK; the result is set even when the activity is already finishing.
        this.host.activity.setResult(-1, intent);
        if (!this.host.activity.isFinishing() && !this.host.activity.isDestroyed()) {
            this.host.dialog.dismiss();
            this.host.activity.finish();
        }
    }
}
