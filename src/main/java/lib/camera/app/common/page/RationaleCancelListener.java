/*
 * Dialog button listener that dismisses its dialog and then finishes the camera activity it was
 * built with.
 */
package lib.camera.app.common.page;

import android.content.DialogInterface;

import com.fenvaro.camera.ui.activity.CameraActivity;

/**
 * The user keeps refusing: the camera closes.
 */
public class RationaleCancelListener implements DialogInterface.OnClickListener {
    public final CameraActivity activity;

    public RationaleCancelListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
