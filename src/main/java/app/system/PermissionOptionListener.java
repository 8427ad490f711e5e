/*
 * Handles the choice made in the permission dialog. The first option requests storage or media
 * read permissions suited to the platform, with request code 21. The second opens this app's
 * system details settings with request code 20. Whatever is chosen, the dialog is then dismissed.
 */
package app.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import app.media.util.StoragePaths;

import collage.photocollage.editor.collagemaker.R;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionOptionListener implements RadioGroup.OnCheckedChangeListener {

    public final AppCompatActivity activity;
    public final AlertDialog dialog;

    public PermissionOptionListener(AppCompatActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        AppCompatActivity activity = this.activity;
        AppCompatDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(activity, "$this_showPermissionDialog");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        if (checkedId == R.id.option1) {
            // The permission set narrows by platform: images, video and user-selected visual media
            // when isAndroid14OrLater holds; otherwise the two media permissions from API 33;
            // otherwise read external storage when isAndroid11OrLater holds; otherwise read and
            // write external storage.
            activity.requestPermissions(StoragePaths.isAndroid14OrLater() ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"} : Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : StoragePaths.isAndroid11OrLater() ? new String[]{"android.permission.READ_EXTERNAL_STORAGE"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 21);
        } else if (checkedId == R.id.option2) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 20);
        }
        // Dismissed for every checked id, including ids that match neither option.
        dialog.dismiss();
    }
}
