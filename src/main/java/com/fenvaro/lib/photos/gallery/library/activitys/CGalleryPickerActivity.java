/*
 * Lets the user pick an album or a media item and returns it as the activity result.
 * PickerFragment is shown for the requested media type, and this activity, as the
 * MediaSelectListener, handles each pick. With the ALBUM-PICK action an album is returned at once;
 * otherwise an album opens an AlbumChildrenFragment on the back stack. A media item is returned
 * either as a Parcelable extra for the MEDIA-PICK action or as the intent data URI. Storage
 * permissions are checked on create and on every resume, but PermissionActivity is started at most
 * once.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gallery.core.SystemBarUtils;
import gallery.core.callback.MediaSelectListener;
import lib.media.gallery.core.data.model.SelectableItem;
import gallery.ui.fragment.AlbumChildrenFragment;
import gallery.ui.fragment.PickerFragment;

import java.util.ArrayList;
import java.util.List;

public class CGalleryPickerActivity extends AppCompatActivity implements MediaSelectListener {
    public FragmentManager fragmentManager;
    /**
     * Read from "key-media-type", defaulting to 0, and forwarded to both PickerFragment and
     * AlbumChildrenFragment.
     */
    public int mediaType;
    public boolean statusLightMode = true;
    public boolean navigationLightMode = true;
    /**
     * This flag keeps checkStoragePermission from starting PermissionActivity more than once per
     * instance.
     */
    private boolean permissionActivityStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before anything else and again on every resume, but PermissionActivity is started
        // only once. This activity stays open behind PermissionActivity.
        checkStoragePermission();
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Once any extras exist, a missing key reads as false and turns the light mode
                // off.
                statusLightMode = bundle.getBoolean("key-status-light");
                navigationLightMode = bundle.getBoolean("key-navigation-light");
            }

            mediaType = intent.getIntExtra("key-media-type", 0);
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdk = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        // Flags are only ORed in, so a light flag that is already set is never cleared.
        int option = decorView.getSystemUiVisibility();
        if (sdk >= 23) {
            if (statusLightMode) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            if (sdk >= 26) {
                if (navigationLightMode) {
                    option |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
        } else {
            if (statusLightMode) {
                SystemBarUtils.setStatusBarLightMode(this, true);
                SystemBarUtils.setStatusBarLightModeCompat(this, true);
            } else {
                SystemBarUtils.setStatusBarLightMode(this, false);
                SystemBarUtils.setStatusBarLightModeCompat(this, false);
            }
        }
        option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        // This flag is needed for the bar colors set below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_navigation_bar_color));
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_status_bar_color));
        setContentView(R.layout.cgallery_activity_picker);
        fragmentManager = getSupportFragmentManager();
        // Only a fresh start adds PickerFragment; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment pickerFragment = new PickerFragment();
            // Arguments are set only when an intent exists; otherwise the fragment gets none.
            if (null != intent) {
                Bundle albumBundle = new Bundle();
                albumBundle.putInt("key-media-type", mediaType);
                pickerFragment.setArguments(albumBundle);
            }
            fragmentTransaction.add(R.id.cgallery_picker_fragment, pickerFragment);
            fragmentTransaction.commit();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkStoragePermission();
    }

    /**
     * Collects the storage permissions that are not granted and starts PermissionActivity only if
     * any are missing and it has not been started yet.
     */
    public final void checkStoragePermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permissionList = new ArrayList<>();
        for (String p : permissions) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(this, p)
                    == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                permissionList.add(p);
            }
        }
        if (permissionList.size() > 0 && !permissionActivityStarted) {
            permissionActivityStarted = true;
            Intent intent = new Intent(this, PermissionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemPicked(View sharedView, SelectableItem... selectableItems) {
        if (selectableItems != null && selectableItems.length > 0) {
            Intent intent = getIntent();
            if (selectableItems[0] instanceof AlbumItem) {
                // For ALBUM-PICK the chosen album is returned as "key-result-pick-album" and the
                // picker closes.
                if (null != intent && "cgallery.intent.action.ALBUM-PICK".equals(intent.getAction())) {
                    Intent data = new Intent();
                    data.putExtra("key-result-pick-album", (AlbumItem) selectableItems[0]);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    // The album's children are added on top of the picker and recorded on the back
                    // stack as "main2AlbumChildren", so back pops back to the picker. The whole
                    // request intent is passed as a Parcelable under "intent-package-action".
                    FragmentManager fragmentManager = this.fragmentManager;
                    FragmentTransaction fragmentTransition = fragmentManager.beginTransaction();
                    AlbumItem albumItem = (AlbumItem) selectableItems[0];
                    Intent requestIntent = getIntent();
                    int mediaType = this.mediaType;
                    Fragment albumChildFragment = new AlbumChildrenFragment();
                    Bundle albumBundle = new Bundle();
                    albumBundle.putInt("args-album-children-action", 1);
                    albumBundle.putParcelable("args-album", albumItem);
                    albumBundle.putInt("layout-mode", 1);
                    albumBundle.putParcelable("intent-package-action", requestIntent);
                    albumBundle.putInt("key-media-type", mediaType);
                    albumChildFragment.setArguments(albumBundle);
                    fragmentTransition.add(R.id.cgallery_picker_fragment, albumChildFragment);
                    fragmentTransition.addToBackStack("main2AlbumChildren");
                    fragmentTransition.commit();
                }
            } else if (selectableItems[0] instanceof MediaItem) {
                Intent data = new Intent();
                // MEDIA-PICK receives the full MediaItem as an extra. Any other action receives
                // only the item's URI as the result intent's data.
                if (null != intent && "cgallery.intent.action.MEDIA-PICK".equals(intent.getAction())) {
                    data.putExtra("key-result-pick-media", (MediaItem) selectableItems[0]);
                } else
                    data.setData(((MediaItem) selectableItems[0]).getUri());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }

    }

    @Override
    public void onItemChanged(SelectableItem selectableItem, int resultAction) {

    }

    @Override
    public void onBackPressed() {

        // The picker registers no back listeners, so back always goes straight to the back dispatcher.
        getOnBackPressedDispatcher().onBackPressed();

    }

}
