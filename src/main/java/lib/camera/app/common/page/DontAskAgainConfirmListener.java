package lib.camera.app.common.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fenvaro.camera.ui.activity.CameraActivity;

/**
 * Permissions refused for good are granted in the system settings: opens the app's page there,
 * and the camera checks again when it resumes.
 */
public class DontAskAgainConfirmListener implements DialogInterface.OnClickListener {
    public final CameraActivity activity;

    public DontAskAgainConfirmListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pendingPermissionRetry = true;
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
