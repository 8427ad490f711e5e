/*
 * Runs a runtime permission request for a caller and reports the outcome through the static
 * callback. start() stores the callback, then launches this activity with the permission names
 * under the param_permission extra. onCreate reads them back and either answers at once, when all
 * are already held, or asks the system. onRequestPermissionsResult sorts the answers, calls the
 * callback, then clears it and finishes. Because the callback is a single static field, a second
 * start() before the first result arrives replaces the earlier callback.
 */
package com.fenvaro.camera.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.permission.PermissionCallback;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.collage.view.HomePageActivity;
import com.google.android.play.core.appupdate.AppGlobals;

import compat.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionProxyActivity extends Activity {
    public String[] permissions;
    /**
     * Static so it carries over from start() to the activity instance the system creates; it is
     * set to null after each answer so the caller is not held past one request.
     */
    public static PermissionCallback callback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_proxy_layout);

        Window window = getWindow();
        // Edge-to-edge window: transparent status bar, black navigation bar, content laid out
        // under both; from Android P it may also extend into a display cutout on the short edges.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        Intent intent = getIntent();
        permissions = intent.getStringArrayExtra("param_permission");
        if (permissions == null) {
            finish();
        }
        // When every permission is already granted, no dialog is shown and allow() receives the
        // full requested array.
        if (AppGlobals.hasPermissions(this, permissions)) {
            if (callback != null) {
                callback.allow(permissions);
            }
            callback = null;
            finish();
            return;
        }
        // Request code 1 is passed, but onRequestPermissionsResult does not read the code.
        AnimationHelper.requestPermissions(this, permissions, 1);
    }

    @Override
    public final void finish() {
        super.finish();
        // Zero resources remove the exit animation; finish() is overridden so every exit path,
        // including the early ones in onCreate, gets it.
        overridePendingTransition(0, 0);
    }

    public static void start(HomePageActivity context, String[] permissions, HomePageActivity permissionCallback) {
        callback = permissionCallback;
        Intent intent = new Intent(context, PermissionProxyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads.
        bundle.putStringArray("param_permission", permissions);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissionAllow = new ArrayList<>();
        List<String> permissionDeny = new ArrayList<>();
        List<String> permissionDenyNotAskAgain = new ArrayList<>();
        // Each permission lands in exactly one list. A denied permission counts as not-ask-again
        // when shouldShowRationale returns false. An empty result array, as on a cancelled request,
        // fills no list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionAllow.add(permissions[i]);
            } else if (!AnimationHelper.shouldShowRationale(this, permissions[i])) {
                permissionDenyNotAskAgain.add(permissions[i]);
            } else {
                permissionDeny.add(permissions[i]);
            }
        }
        Log.e("permissionTest", "permissionAllow.size=" + permissionAllow.size());
        Log.e("permissionTest", "permissionDeny.size=" + permissionDeny.size());
        Log.e("permissionTest", "permissionDenyNotAskAgain.size=" + permissionDenyNotAskAgain.size());

        // Callbacks run in the order allow, deniAndNotAskAgain, deny, each only for a non-empty
        // list, so one result can trigger several calls: camera granted and storage denied with
        // rationale gives allow([camera]) then deny([storage]).
        if (callback != null) {
            if (permissionAllow.size() > 0) {
                callback.allow(permissionAllow.toArray(new String[0]));
            }

            if (permissionDenyNotAskAgain.size() > 0) {
                callback.deniAndNotAskAgain(permissionDenyNotAskAgain.toArray(new String[0]));
            }

            if (permissionDeny.size() > 0) {
                callback.deny(permissionDeny.toArray(new String[0]));
            }
        }
        callback = null;
        finish();

    }
}
