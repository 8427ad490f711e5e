package lib.common.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to change system settings (the screen brightness of the front flash), which the
 * user gives on the system's settings page.
 */
public final class WriteSettingsPermission {
    private WriteSettingsPermission() {
    }

    public static boolean isGranted(Context context) {
        return Settings.System.canWrite(context);
    }

    /** Opens the system page where the user allows it; onCancel is told when it can't open. */
    public static void request(Activity activity, DialogInterface.OnClickListener onCancel) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else if (onCancel != null) {
            onCancel.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
