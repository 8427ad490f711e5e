package app.gallery.lib.ui.photos.library.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fenvaro.lib.photos.gallery.library.activitys.PermissionActivity;

/**
 * Storage permissions refused for good are granted in the system settings: opens the app's page
 * there, and the screen asks again when it resumes.
 */
public class PermissionConfirmListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionConfirmListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.needsSetup = true;
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
