/*
 * Finishes the editor once an ad is dismissed, returning RESULT_OK (-1) with extras saying not to
 * go home, with the reason "onBackPressed".
 */
package com.fenvaro.lib.photos.editor;

import android.content.Intent;

import callback.AdShowCallback;

public final class HomeExitCallback implements AdShowCallback {
    public final PhotoEditorActivity.EditorExitListener host;

    public HomeExitCallback(PhotoEditorActivity.EditorExitListener listener) {
        this.host = listener;
    }

    @Override
    public final void onAdShowed() {
    }

    @Override
    public final void onAdDismissed() {
        Intent intent = new Intent();
        intent.putExtra("key_go_home", false);
        intent.putExtra("key_go_home_type", "onBackPressed");
        this.host.activity.setResult(-1, intent);
        // The result is set unconditionally, but the dialog is dismissed and the activity finished
        // only while it is still alive.
        if (!this.host.activity.isFinishing() && !this.host.activity.isDestroyed()) {
            this.host.dialog.dismiss();
            this.host.activity.finish();
        }
    }
}
