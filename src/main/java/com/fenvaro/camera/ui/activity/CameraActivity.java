/*
 * Starts the camera screen once the runtime permissions are granted. onCreate reads the save path
 * and action extras and sets see-through system bars. For the camera-app action only, it also
 * starts the promotion library, which onActivityResult, onDestroy and onBackPressed use under the
 * same check. checkPermissionsAndStart either asks for the missing permissions or adds a
 * CameraFragment that carries the action and save path. The permission result sets
 * permissionsGranted or shows a dialog. onResume runs the check again whenever permissionsGranted
 * or pendingPermissionRetry is set.
 */
package com.fenvaro.camera.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import collage.photocollage.editor.collagemaker.R;

import com.umeng.analytics.MobclickAgent;

import lib.camera.app.common.page.CameraFragment;
import lib.camera.app.common.page.DontAskAgainCancelListener;
import lib.camera.app.common.page.DontAskAgainConfirmListener;
import lib.camera.app.common.page.RationaleCancelListener;
import lib.camera.app.common.page.RationaleConfirmListener;
import lib.camera.compat.config.store.defaults.DefaultConfig;

import promo.sdk.android.core.ProductInfo;
import promo.sdk.android.core.ProductListCallback;
import promo.sdk.android.core.PromotionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fenvaro.android.xmlparser.update.UpdateManager;

public class CameraActivity extends AppCompatActivity implements ProductListCallback {
    /**
     * Back stack size that must be exceeded before checkPermissionsAndStart pops entries.
     */
    public static final int defaultValue = 0;
    /**
     * Checked for every action; checkPermissionsAndStart adds RECORD_AUDIO for every action except
     * image capture.
     */
    public final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };
    /**
     * Read from the "action" extra in onCreate; most later methods compare it against action
     * strings, so it must be set before they run.
     */
    public String action;
    public String savePath;
    /**
     * Either flag makes onResume run checkPermissionsAndStart again; both are cleared first, so
     * one setting of a flag causes one rerun.
     */
    public boolean pendingPermissionRetry;
    public boolean permissionsGranted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        savePath = extra.getString("key-save-path");
        action = extra.getString("action");
        Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decor = win.getDecorView();
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(ui);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.parseColor("#96000000"));
        getWindow().setStatusBarColor(Color.parseColor("#80000000"));

        setContentView(R.layout.activity_camera);
        if (action.equals("fenvaro.camera.action.CAMERA_APP")) {
            // Only this action starts the promotion library, so its later calls in this class are
            // guarded by the same action check.
            PromotionManager.init(getApplicationContext(), "/PhotoAppList.xml");
            PromotionManager.loadProductList(this, this);
        }
        // Both flags start false, so the first onResume after onCreate does not repeat the check
        // that the next line runs.
        pendingPermissionRetry = false;
        permissionsGranted = false;
        checkPermissionsAndStart();
    }

    /**
     * For the image-capture action, 4 permissions are checked; for any other action, 5 are
     * checked, including RECORD_AUDIO. Only the ones not yet granted are requested, under request
     * code 1, which onRequestPermissionsResult matches.
     */
    public void checkPermissionsAndStart() {
        List<String> permArray = new ArrayList<>();
        Collections.addAll(permArray, requiredPermissions);
        if (!action.equals("fenvaro.camera.action.IMAGE_CAPTURE")) {
            permArray.add(Manifest.permission.RECORD_AUDIO);
        }
        ArrayList<String> failList = new ArrayList<>();
        for (String permission : permArray) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                failList.add(permission);
            }
        }

        if (failList.size() > 0) {
            String[] perms = new String[failList.size()];
            failList.toArray(perms);
            ActivityCompat.requestPermissions(this, perms,
                    1);
        }
        else {
            // The default config is initialized before the fragment that uses it is created.
            DefaultConfig.init(getApplicationContext());
            final Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("save_path", savePath);
            Fragment f = new CameraFragment();
            f.setArguments(bundle);

            // Pops entries left on the back stack by an earlier start before a new fragment is
            // added.
            if (getSupportFragmentManager().getBackStackEntryCount() > defaultValue) {
                for (int ix = 0; ix < getSupportFragmentManager().getBackStackEntryCount(); ix++) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.camera_container, f);
            // Adding the fragment to the back stack makes the count 1. onBackPressed treats that
            // as the last screen and finishes instead of popping.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setPrimaryNavigationFragment(f);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onProductListLoaded(ArrayList<ProductInfo> productList) {
        PromotionManager.setProductList(productList);
        PromotionManager.showPromotion(this);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera-app action started the promotion library, so results are forwarded to
        // its update manager only then, and only if one exists.
        if (action.equals("fenvaro.camera.action.CAMERA_APP")) {
            UpdateManager updateManager = PromotionManager.updateManager;
            if (updateManager != null) {
                updateManager.onActivityResult(this, requestCode, resultCode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingPermissionRetry || permissionsGranted) {
            pendingPermissionRetry = false;
            permissionsGranted = false;
            checkPermissionsAndStart();
        }
        // Paired with MobclickAgent.onPause in onPause to mark the analytics session.
        MobclickAgent.onResume(this);

        // Promotion work that the library marked as pending is carried out once the activity is
        // back in front.
        if (PromotionManager.resumePending) {
            PromotionManager.handleResume(this);
        }

        if (PromotionManager.pendingPromotion != null) {
            PromotionManager.showPromotion(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the promotion library only under the same action that started it in onCreate.
        if (action.equals("fenvaro.camera.action.CAMERA_APP")) {
            PromotionManager.release();
        }

        if (Build.VERSION.SDK_INT == 29) {
            finishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // For other actions, the activity finishes only when the back stack holds 1 entry or less;
        // otherwise the top entry is popped instead.
        if (action.equals("fenvaro.camera.action.CAMERA_APP")) {
            // For the camera-app action, the promotion library's exit handling decides what back
            // does.
            PromotionManager.handleExit(this);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Splits the refused permissions: the system still offers a rationale for those
                // that can be asked again, but not for those refused permanently. For example,
                // camera refused with "don't ask again" and storage refused plainly puts one
                // permission in each list.
                ArrayList<String> showRationalePerms = new ArrayList<>();
                ArrayList<String> dontAskAgainPerms = new ArrayList<>();
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            showRationalePerms.add(permissions[i]);
                        } else {
                            dontAskAgainPerms.add(permissions[i]);
                        }
                    }
                }

                // A permanently refused permission gets its dialog even when others could still be
                // asked. Both dialogs share one message and cannot be cancelled by back or an
                // outside touch, so the user must press a button.
                if (dontAskAgainPerms.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.hint_for_permission_grant);
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.cancel, new DontAskAgainCancelListener(this));
                    builder.setPositiveButton(R.string.ok, new DontAskAgainConfirmListener(this));
                    builder.create().show();
                } else if (showRationalePerms.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.hint_for_permission_grant);
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.cancel, new RationaleCancelListener(this));
                    builder.setPositiveButton(R.string.ok, new RationaleConfirmListener(this));
                    builder.create().show();
                } else {
                    // Also reached when grantResults is empty, as with an interrupted request.
                    // onResume then reruns the check, which asks again for anything still missing.
                    permissionsGranted = true;
                }

            }
        }
    }
}
