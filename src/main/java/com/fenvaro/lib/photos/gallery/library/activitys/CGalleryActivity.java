/*
 * Hosts the gallery's main screen. On create it checks storage permissions and hands off to
 * PermissionActivity if any is missing; otherwise it styles the system bars from the launch extras
 * and adds a GalleryFragment that receives those extras as its arguments. Fragments that implement
 * FragmentCallback are tracked by weak reference as they attach, and the newest one still alive
 * handles onActivityReenter. Back presses go first to listeners registered through addCallback,
 * and fall through to AppListHelper or the back dispatcher only when none consumes them.
 * GalleryManager follows the lifecycle from onCreate to onDestroy, and AppListHelper is used only
 * on the app-launch path.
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
import androidx.fragment.app.Fragment;

import applist.AppListHelper;

import collage.photocollage.editor.collagemaker.R;

import com.umeng.analytics.MobclickAgent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gallery.core.SystemBarUtils;
import gallery.core.callback.BackPressListener;
import gallery.core.callback.FragmentCallback;
import gallery.core.callback.GalleryHost;
import gallery.core.data.source.GalleryManager;
import gallery.ui.fragment.AlbumChildrenFragment;
import gallery.ui.fragment.GalleryFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CGalleryActivity extends AppCompatActivity implements GalleryHost {
    /**
     * Listeners are held weakly, so a fragment can be collected without calling removeCallback.
     * Cleared entries stay in the list and are skipped in onBackPressed. All access synchronizes
     * on the list itself.
     */
    public final List<WeakReference<BackPressListener>> callbacks = new ArrayList<>();
    /**
     * Entries are added in attach order. onActivityReenter prunes cleared entries and then uses
     * the last one, which is the most recently attached fragment still alive.
     */
    public final List<WeakReference<FragmentCallback>> fragmentRefs = new ArrayList<>();
    public FragmentManager fragmentManager;
    /**
     * Set to false on entry to onCreate and to true on entry to onDestroy.
     */
    public boolean destroyed;
    /**
     * True only when the launch intent's action is "cgallery.intent.action.APP". It gates every
     * AppListHelper call in this class.
     */
    public boolean isAppLaunch = false;
    /**
     * The default of true holds only when the intent has no extras. If extras exist, getBoolean
     * returns false for a missing key, so an intent with extras but no light keys gets dark-mode
     * bars.
     */
    public boolean statusLightMode = true;
    public boolean navigationLightMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        destroyed = false;
        super.onCreate(savedInstanceState);
        // Registration happens before the permission check. On the finish() path onDestroy still
        // runs, so the unregister there always has a matching register.
        GalleryManager.getInstance().register(getLifecycle());

        // If either storage permission is missing, PermissionActivity is started and this activity
        // finishes. onCreate returns right after finish(), so the layout and fragment setup below
        // do not run.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permissionList = new ArrayList<>();
        for (String p : permissions) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(this, p)
                    == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                permissionList.add(p);
            }
        }
        if (permissionList.size() > 0) {
            Intent intent = new Intent(this, PermissionActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The layout is inflated only after both permissions are granted.
        setContentView(R.layout.cgallery_activity_gallery);
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                statusLightMode = bundle.getBoolean("key-status-light");
                navigationLightMode = bundle.getBoolean("key-navigation-light");
            }
        }

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdk = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        // The code starts from the decor view's current flags and only ORs bits in, so a light
        // flag that is already set is never cleared here.
        int option = decorView.getSystemUiVisibility();
        // On API 23 and above the light status bar is a visibility flag, and API 26 adds the light
        // navigation bar flag. Below 23, the SystemBarUtils helpers apply the mode in both
        // directions instead.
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
        // These flags let content lay out behind the status and navigation bars. LAYOUT_STABLE
        // keeps the insets fixed when the bars change.
        option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the two bar colors set below to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_navigation_bar_color));
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_status_bar_color));
        if (null != intent && "cgallery.intent.action.APP".equals(intent.getAction())) {
            isAppLaunch = true;
        }

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The whole extras bundle, including the light-mode keys, becomes the fragment's
        // arguments.
        GalleryFragment galleryFragment = new GalleryFragment();
        if (bundle != null) {
            galleryFragment.setArguments(bundle);
        }
        fragmentTransaction.add(R.id.cgallery_main_fragment_container, galleryFragment);
        fragmentTransaction.commit();
        // The app list is loaded and bound to the fragment only after the fragment transaction is
        // committed.
        if (isAppLaunch) {
            AppListHelper.loadAppList(this, "/PhotoAppList.xml");
            AppListHelper.bindFragment(this, galleryFragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Every FragmentCallback is recorded for re-entry handling, but only an
        // AlbumChildrenFragment also becomes the source of the exit shared element callback.
        if (fragment instanceof FragmentCallback) {
            if (fragment instanceof AlbumChildrenFragment)
                setExitSharedElementCallback(((FragmentCallback) fragment).getSharedElementCallback());
            synchronized (fragmentRefs) {
                fragmentRefs.add(new WeakReference<>((FragmentCallback) fragment));
            }

        }

    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
        // This is the counterpart of the register call in onCreate.
        GalleryManager.getInstance().unregister(getLifecycle());
        if (isAppLaunch) {
            AppListHelper.release();
        }
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppListHelper.onResume runs only while the helper reports a pending resume.
        if (isAppLaunch && AppListHelper.resumePending) {
            AppListHelper.onResume(this);
        }

        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAppLaunch) {
            AppListHelper.onStart(this);
        }
    }

    /**
     * Every live listener is asked, even after one returns true, so each of them sees every press.
     * For example, if the listeners return false and then true, both run, isBackPress ends up
     * true, and nothing else happens.
     */
    @Override
    public void onBackPressed() {
        boolean isBackPress = false;
        synchronized (callbacks) {
            for (WeakReference<BackPressListener> reference : callbacks) {
                if (reference != null && reference.get() != null) {
                    boolean isCurrentBackPress = reference.get().handleBackPress();
                    if (isCurrentBackPress) {
                        isBackPress = true;
                    }
                }

            }
        }

        if (!isBackPress) {
            if (isAppLaunch) {
                AppListHelper.handleBackPressed(this);
            } else
                getOnBackPressedDispatcher().onBackPressed();
        }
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
            for (WeakReference<BackPressListener> reference : callbacks) {
                // Listeners are matched by identity, and only the first match is removed. The
                // break is required because continuing the for-each loop after a removal would
                // throw ConcurrentModificationException.
                if (reference != null && reference.get() == listener) {
                    callbacks.remove(reference);
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        synchronized (fragmentRefs) {
            // Cleared references are collected first and removed after the loop, because removing
            // them inside the for-each loop would throw.
            List<WeakReference<FragmentCallback>> removes = new ArrayList<>();
            for (WeakReference<FragmentCallback> reference : fragmentRefs) {
                if (reference.get() == null)
                    removes.add(reference);
            }
            fragmentRefs.removeAll(removes);
            if (fragmentRefs.size() > 0) {
                // The last remaining entry is the newest fragment that is still alive, and only it
                // handles the re-entry.
                WeakReference<FragmentCallback> weakReference = fragmentRefs.get(fragmentRefs.size() - 1);
                weakReference.get().handleReenter(resultCode, data);
            }
        }
    }
}
