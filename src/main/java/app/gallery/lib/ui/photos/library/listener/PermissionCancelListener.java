package app.gallery.lib.ui.photos.library.listener;

import android.content.DialogInterface;

import com.fenvaro.lib.photos.gallery.library.activitys.PermissionActivity;

/**
 * The gallery can't open without the refused storage permissions: cancelling closes it.
 */
public class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionCancelListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
