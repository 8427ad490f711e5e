package lib.camera.app.common.page;

import android.content.DialogInterface;

import com.fenvaro.camera.ui.activity.CameraActivity;

/**
 * The camera can't run without the refused permissions: cancelling closes it.
 */
public class DontAskAgainCancelListener implements DialogInterface.OnClickListener {
    public final CameraActivity activity;

    public DontAskAgainCancelListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
