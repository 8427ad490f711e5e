/*
 * Hosts NewAlbumFragment under a light status bar and light navigation bar, passing it the
 * "key-new-album-name" extra on a fresh start. Back presses go to the weakly held listeners
 * registered through addCallback, stop at the first one that consumes the press, and otherwise
 * reach the back dispatcher. Storage permissions are checked on every resume, but
 * PermissionActivity is started at most once per instance. GalleryManager is registered with the
 * lifecycle in onCreate and unregistered in onDestroy.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import collage.photocollage.editor.collagemaker.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gallery.core.callback.BackPressListener;
import gallery.core.callback.GalleryHost;
import gallery.core.data.source.GalleryManager;
import gallery.ui.fragment.NewAlbumFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CGalleryMultiPickerActivity extends AppCompatActivity implements GalleryHost {
    /**
     * Listeners are held weakly and accessed under the list's own lock. Cleared entries are
     * skipped, not pruned.
     */
    public final List<WeakReference<BackPressListener>> callbacks = new ArrayList<>();
    public FragmentManager fragmentManager;
    /**
     * This flag is not saved in instance state, so a recreated activity can start
     * PermissionActivity once more.
     */
    private boolean permissionActivityStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryManager.getInstance().register(getLifecycle());
        setContentView(R.layout.cgallery_activity_multi_picker);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdk = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        // No extras are read here. Light status and navigation flags are always ORed in on API
        // levels that support them.
        int option = decorView.getSystemUiVisibility();
        if (sdk >= 23) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (sdk >= 26) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_navigation_bar_color));
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_status_bar_color));



        fragmentManager = getSupportFragmentManager();
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one.
        if (null == savedInstanceState) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            NewAlbumFragment newAlbumFragment = null;
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra yields null, which is still put into the fragment's arguments.
                String newAlbumName = intent.getStringExtra("key-new-album-name");
                newAlbumFragment = new NewAlbumFragment();
                Bundle newAlbumBundle = new Bundle();
                newAlbumBundle.putString("key-new-album-name", newAlbumName);
                newAlbumFragment.setArguments(newAlbumBundle);
            } else {
                newAlbumFragment = new NewAlbumFragment();
            }
            fragmentTransaction.add(R.id.cgallery_multi_picker_fragment, newAlbumFragment);
            fragmentTransaction.commit();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GalleryManager.getInstance().unregister(getLifecycle());
    }

    /**
     * Unlike the other gallery hosts, the loop stops at the first listener that returns true. For
     * example, with listeners A and B, if A consumes the press then B is never asked and the
     * dispatcher is skipped.
     */
    @Override
    public void onBackPressed() {
        boolean isBackPress = false;
        synchronized (callbacks) {
            for (WeakReference<BackPressListener> reference : callbacks) {
                BackPressListener listener = reference.get();
                if (null != listener) {
                    boolean isCurrentBackPress = listener.handleBackPress();
                    if (isCurrentBackPress) {
                        isBackPress = true;
                        break;
                    }
                }
            }
        }
        if (isBackPress) {
            return;
        }

        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void addCallback(BackPressListener listener) {
        synchronized (callbacks) {
            callbacks.add(new WeakReference<>(listener));
        }

    }

    @Override
    public void removeCallback(BackPressListener listener) {
        synchronized (callbacks) {
            // The loop finds the index first and removes afterwards, so the list is never changed
            // while it is being walked. A value of -1 means no entry matched, and nothing is
            // removed.
            int removeIndex = -1;
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                WeakReference<BackPressListener> reference = callbacks.get(i);
                if (reference != null && reference.get() == listener) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex != -1)
                callbacks.remove(removeIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, but PermissionActivity is started only once, so returning from
        // it without a grant does not start it again.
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

}
