/*
 * Gates the gallery behind the storage permissions. It checks read and write external storage and
 * requests any that are missing with request code 1. Once both are granted it initializes
 * GalleryLibrary, forwards the launching intent to one of three screens by its action, and
 * finishes. A denial whose rationale can still be shown is requested again. A denial without one
 * shows a dialog that cannot be cancelled and whose buttons go to the listener classes. When
 * needsSetup is true at resume, the whole check runs again.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import collage.photocollage.editor.collagemaker.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.gallery.lib.ui.photos.library.GalleryLibrary;
import app.gallery.lib.ui.photos.library.listener.PermissionCancelListener;
import app.gallery.lib.ui.photos.library.listener.PermissionConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    public static final int NO_FLAG = 0;
    /**
     * When true, the next onResume re-runs the permission check and clears it; onCreate starts it
     * as false.
     */
    public boolean needsSetup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        needsSetup = false;
        requestStoragePermissions();
    }


    public final void requestStoragePermissions() {
        //Requests the storage permissions not granted yet, otherwise opens the target screen
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean permissionGranted = true;
        // Collects only the permissions still missing, so a partial grant asks just for the rest.
        List<String> unGrantedList = new ArrayList();
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, permission)) {
                permissionGranted = false;
                unGrantedList.add(permission);
            }
        }
        if (!permissionGranted) {
            String[] unGrantedPermissions = new String[unGrantedList.size()];
            unGrantedList.toArray(unGrantedPermissions);
            android.app.Activity activity = PermissionActivity.this;
            // Request code 1 is the only one onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(activity, unGrantedPermissions, 1);
        } else {
            // The library is initialized on this path before the target screen opens.
            GalleryLibrary.initialize(getApplicationContext());
            openTargetActivity();
            finish();
        }
    }

    public final void openTargetActivity() {
        // Disables the transition animation for the screen that opens next.
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        if (null != intent) {
            String action = intent.getAction();
            if (action != null) {
                // VIEW and QUICK_VIEW reuse the incoming intent, retargeted to the detail screen,
                // so its data and extras carry over.
                if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_QUICK_VIEW.equals(action)) {
                    intent.setClass(PermissionActivity.this, CGalleryDetailActivity.class);
                    startActivity(intent);
                } else if ("cgallery.intent.action.APP".equals(action)) {
                    // Builds a fresh intent that carries only the action and no extras.
                    Intent intent1 = new Intent(this, CGalleryActivity.class);
                    intent1.setAction("cgallery.intent.action.APP");
                    startActivity(intent1);
                } else if (action.contains("cgallery.intent.action.COLLAGE") || action.contains("cgallery.intent.action.SELECT") || action.contains("cgallery.intent.action.URI-PICK")) {
                    Intent intent2 = new Intent(this, CGallerySelectActivity.class);
                    intent2.setAction(action);
                    intent2.putExtras(intent);
                    startActivity(intent2);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (1 == requestCode) {
            final List<String> grantedPermissions = new ArrayList<>();
            final List<String> deniedPermissions = new ArrayList<>();
            String permission;
            // Only results that were not granted are sorted. For example, a read permission denied
            // with "don't ask again" has no rationale and lands in deniedPermissions, which shows
            // the dialog.
            for (int i = 0; i < grantResults.length; ++i) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    permission = permissions[i];
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        grantedPermissions.add(permission);
                    } else {
                        deniedPermissions.add(permission);
                    }
                }
            }
            // Even one permission that cannot be asked for again shows the dialog, and no
            // re-request is made.
            if (deniedPermissions.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.cgallery_hint_for_permission_grant);
                builder.setCancelable(false);
                builder.setNegativeButton(android.R.string.cancel, new PermissionCancelListener(this));
                builder.setPositiveButton(android.R.string.ok, new PermissionConfirmListener(this));
                builder.create().show();
            } else {
                if (grantedPermissions.size() > 0) {
                    // Permissions whose rationale can still be shown send the flow back through
                    // the check, which asks only for the ones still missing.
                    requestStoragePermissions();
                } else {
                    // Also reached when grantResults is empty, because both lists then stay empty.
                    GalleryLibrary.initialize(getApplicationContext());
                    openTargetActivity();
                    finish();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (needsSetup) {
            requestStoragePermissions();
            needsSetup = false;
        }
    }


}
