/*
 * Dialog button listener that dismisses the rationale dialog and then calls the activity's
 * checkPermissionsAndStart, so the permission check runs once more.
 */
package lib.camera.app.common.page;

import android.content.DialogInterface;

import com.fenvaro.camera.ui.activity.CameraActivity;

/**
 * After the explanation, the permissions are asked for again.
 */
public class RationaleConfirmListener implements DialogInterface.OnClickListener {
    public final CameraActivity activity;

    public RationaleConfirmListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.checkPermissionsAndStart();
    }
}
