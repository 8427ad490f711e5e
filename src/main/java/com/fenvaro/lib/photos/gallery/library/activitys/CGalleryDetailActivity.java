/*
 * Shows a single media item in a DetailFragment, resolved from the launch intent's data URI. On a
 * fresh start it reads the light-mode extras and restyles the system bars. For the Camera2Detail,
 * VIEW, QUICK_VIEW or Detail actions with a URI, it asks MediaViewModel for the item: a found item
 * goes into the fragment arguments, and a missing one sends the URI through dispatchUriRequest to
 * GalleryManager, with this activity as the MediaRequester. Other cases show the fragment straight
 * from the extras. The attached FragmentCallback supplies the enter shared element callback and
 * back handling, and a KeyEventListener fragment sees key events first.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import gallery.core.SystemBarUtils;
import gallery.core.callback.BackPressListener;
import gallery.core.callback.FragmentCallback;
import gallery.core.callback.GalleryHost;
import gallery.core.data.source.GalleryManager;
import gallery.core.data.source.MediaRequester;
import gallery.ui.fragment.DetailFragment;
import gallery.ui.viewmodel.MediaViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CGalleryDetailActivity extends AppCompatActivity implements
        MediaRequester, GalleryHost {
    /**
     * Listeners are held weakly and accessed only while synchronized on the list. Entries whose
     * referent was collected are skipped rather than removed.
     */
    public final List<WeakReference<BackPressListener>> callbacks = new ArrayList<>();
    /**
     * Set only on a fresh start. dispatchUriRequest and onRequestMediaItem read it, and
     * onRequestMediaItem does nothing while it is null.
     */
    public Uri dataUri;
    /**
     * This is the most recently attached FragmentCallback. onBackPressed calls its handleBack.
     */
    public FragmentCallback currentFragment;
    /**
     * This is the most recently attached fragment that implements KeyEventListener. It gets the
     * first chance to consume key events.
     */
    public KeyEventListener keyListener;
    public boolean statusLightMode = true;
    public boolean navigationLightMode = true;
    /**
     * Built at the start of onCreate. dispatchUriRequest depends on it being non-null.
     */
    public UriMatcher uriMatcher;
    /**
     * This may be null. On the direct path it is stored in the fragment arguments under
     * "intent-package-action".
     */
    public String action;
    /**
     * The launch intent is kept so that observers firing later can read its extras.
     */
    public Intent launchIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The saved Bundle needs this library's class loader to unparcel AlbumItem and similar
            // custom Parcelables during restore.
            savedInstanceState.setClassLoader(AlbumItem.class.getClassLoader());
        }
        super.onCreate(savedInstanceState);
        GalleryManager.getInstance().register(getLifecycle());
        setContentView(R.layout.cgallery_activity_details);

        // 0: external volume, 1: images, 2: videos
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("media", "/external", 0);
        // "#" matches a numeric id segment. Each path is registered both with and without an id,
        // so a collection URI and an item URI get the same code.
        uriMatcher.addURI("media", "/external/images/media/#", 1);
        uriMatcher.addURI("media", "/external/images/media", 1);
        uriMatcher.addURI("media", "/external_primary/images/media/#", 1);
        uriMatcher.addURI("media", "/external_primary/images/media", 1);
        uriMatcher.addURI("media", "/external/video/media/#", 2);
        uriMatcher.addURI("media", "/external/video/media", 2);
        uriMatcher.addURI("media", "/external_primary/video/media/#", 2);
        uriMatcher.addURI("media", "/external_primary/video/media", 2);
        // Runs first with the true defaults. The second call after reading extras sets or clears
        // the light flags as requested.
        applySystemUiFlags();
        // Missing permissions start PermissionActivity, but this activity does not finish, so the
        // setup below still runs underneath it.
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
        }


        // On recreation none of this runs, and the fragment manager restores the existing
        // DetailFragment. In that case dataUri, action and launchIntent stay null.
        if (savedInstanceState == null) {

            launchIntent = getIntent();
            if (launchIntent != null) {
                action = launchIntent.getAction();
                Bundle bundle = launchIntent.getExtras();
                // getBoolean yields false for a missing key. When there are no extras, an empty
                // Bundle is created so the puts below have a target.
                if (null != bundle) {
                    statusLightMode = bundle.getBoolean("key-status-light");
                    navigationLightMode = bundle.getBoolean("key-navigation-light");
                } else {
                    bundle = new Bundle();
                }
                applySystemUiFlags();
                dataUri = launchIntent.getData();
                // Calling the factory's create directly builds a new MediaViewModel instance
                // rather than taking one from a ViewModelStore.
                MediaViewModel mediaViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MediaViewModel.class);
                // contains is used rather than equals, so any action string that includes this
                // text takes this branch.
                if (action != null && action.contains("cgallery.intent.action.Camera2Detail")) {
                    if (null != dataUri) {
                        // The observer can fire more than once. Each non-null value builds new
                        // arguments and replaces the shown fragment.
                        mediaViewModel.getMediaItem(this, dataUri).observe(this, new Observer<MediaItem>() {
                            @Override
                            public void onChanged(MediaItem mediaItem) {
                                // No item was found for the URI, so the lookup falls back to
                                // GalleryManager, chosen by the URI's matcher code.
                                if (null == mediaItem) {
                                    dispatchUriRequest(CGalleryDetailActivity.this);
                                } else {
                                    Bundle b = launchIntent.getExtras();
                                    if (b == null) {
                                        b = new Bundle();
                                    }
                                    b.putParcelable("args-item", mediaItem);
                                    b.putInt("args-detail-action", 1);
                                    showDetailFragment(b);
                                }

                            }
                        });
                        // Returning here skips the synchronous showDetailFragment call, so the
                        // fragment appears only once the observer delivers a value.
                        return;
                    } else {
                        // Without a URI, the fragment is shown at once from the extras, with
                        // detail action 1.
                        bundle.putInt("args-detail-action", 1);
                    }

                } else if (Intent.ACTION_VIEW.equals(action)
                        || Intent.ACTION_QUICK_VIEW.equals(action)
                        || (action != null && action.contains("cgallery.intent.action.Detail"))) {
                    if (null != dataUri) {
                        // Same flow as the Camera2Detail branch, but the arguments carry detail
                        // action 7.
                        mediaViewModel.getMediaItem(this, dataUri).observe(this, new Observer<MediaItem>() {
                            @Override
                            public void onChanged(MediaItem mediaItem) {
                                if (null == mediaItem) {
                                    dispatchUriRequest(CGalleryDetailActivity.this);
                                } else {
                                    Bundle b = launchIntent.getExtras();
                                    if (b == null) {
                                        b = new Bundle();
                                    }
                                    b.putParcelable("args-item", mediaItem);
                                    b.putInt("args-detail-action", 7);
                                    showDetailFragment(b);
                                }

                            }
                        });
                        return;
                    } else {
                        bundle.putInt("args-detail-action", 7);
                    }

                }
                // Reached by URI-less requests in the two branches above and by any other action.
                // Nothing is looked up here; the fragment is shown straight from the extras.
                bundle.putString("intent-package-action", action);

                showDetailFragment(bundle);
            }


        }
    }

    public static void dispatchUriRequest(CGalleryDetailActivity activity) {
        switch (activity.uriMatcher.match(activity.dataUri)) {
            case 0:
            default:
                GalleryManager.getInstance().requestMedia(activity);
                break;
            case 1:
                GalleryManager.getInstance().requestImage(activity.dataUri, activity);

                break;
            case 2:
                GalleryManager.getInstance().requestVideo(activity.dataUri, activity);

                break;
        }
    }

    /**
     * Unlike the other gallery activities, this method also clears the light flags when a mode is
     * false. That is what lets the second call in onCreate undo the first call's defaults.
     */
    public final void applySystemUiFlags() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdk = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility();
        if (sdk >= 23) {
            if (statusLightMode) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (sdk >= 26) {
                if (navigationLightMode) {
                    option |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    option &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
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
        // From API 28 the window may extend into a short-edge display cutout.
        if (sdk >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Let the content extend into the display cutout area
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_navigation_bar_color));
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_navigation_bar_color));
    }

    /**
     * replace swaps out any DetailFragment already in the container, so repeated calls from
     * observers leave only the newest one. A null bundle leaves the fragment without arguments.
     */
    public final void showDetailFragment(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DetailFragment detailFragment = new DetailFragment();
        if (null != bundle) {
            detailFragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.cgallery_details_fragment_container, detailFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each attach overwrites currentFragment and installs that fragment's shared element
        // callback as the enter callback.
        if (fragment instanceof FragmentCallback) {
            currentFragment = (FragmentCallback) fragment;
            SharedElementCallback sharedElementCallback = currentFragment.getSharedElementCallback();
            ActivityCompat.setEnterSharedElementCallback(this, sharedElementCallback);

        }
        if (fragment instanceof KeyEventListener) {
            keyListener = (KeyEventListener) fragment;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GalleryManager.getInstance().unregister(getLifecycle());
    }

    /**
     * Every live listener is asked, not just the first. For example, if the only listener returns
     * false, then isBackPress is false and the list is not empty, so neither handleBack nor the
     * dispatcher runs and the press is swallowed.
     */
    @Override
    public void onBackPressed() {
        boolean isBackPress = false;
        synchronized (callbacks) {
            for (WeakReference<BackPressListener> reference : callbacks) {
                if (reference != null && reference.get() != null) {
                    boolean isCurrentBackPress = reference.get().handleBackPress();
                    if (isCurrentBackPress)
                        isBackPress = true;

                }
            }
        }
        // Back proceeds when at least one listener returned true, or when none is registered yet
        // (no viewer shown). In that case handleBack runs on the current fragment before the
        // dispatcher's back.
        if (isBackPress || callbacks.isEmpty()) {
            if (null != currentFragment)
                currentFragment.handleBack(this);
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
            // The break stops the for-each loop right after the removal, which avoids
            // ConcurrentModificationException.
            for (WeakReference<BackPressListener> reference : callbacks) {
                if (reference != null && reference.get() == listener) {
                    callbacks.remove(reference);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // When the listener returns true the event is consumed. Otherwise normal activity key
        // handling applies.
        if (null != keyListener && keyListener.onKeyDown(keyCode, keyEvent))
            return true;
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (null != keyListener && keyListener.onKeyUp(keyCode, keyEvent))
            return true;

        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * LiveData.observe must be called on the main thread, hence runOnUiThread. The rebuilt
     * arguments always carry detail action 1, whatever the launch action was.
     */
    @Override
    public void onRequestMediaItem() {
        if (null != dataUri) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaViewModel mediaViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MediaViewModel.class);
                    mediaViewModel.getMediaItem(CGalleryDetailActivity.this, dataUri).observe(CGalleryDetailActivity.this, new Observer<MediaItem>() {
                        @Override
                        public void onChanged(MediaItem mediaItem) {
                            Bundle b = launchIntent.getExtras();
                            if (b == null) {
                                b = new Bundle();
                            }

                            b.putParcelable("args-item", mediaItem);
                            b.putInt("args-detail-action", 1);
                            showDetailFragment(b);
                        }
                    });
                }
            });

        }
    }

    /**
     * Implemented by a fragment that wants key events before the activity. Returning true consumes
     * the event.
     */
    public interface KeyEventListener {
        boolean onKeyDown(int keyCode, KeyEvent keyEvent);

        boolean onKeyUp(int keyCode, KeyEvent keyEvent);
    }
}
