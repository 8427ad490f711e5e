/*
 * Sets up screen orientation, full-screen window flags and the storage and media permission flow
 * that subclasses share. onCreate applies an API 26 orientation workaround before super.onCreate,
 * reads the full-screen extra, and collects the view model's moreMediasPermissions flow through
 * PermissionFlowCollector while resumed. requestStoragePermissions checks or requests access, and
 * it calls reloadGalleryData once nothing is left to ask for. The request codes it uses (18, 19,
 * 21) and the settings round trip (20) are resolved in onRequestPermissionsResult and
 * onActivityResult, which either loop back into requestStoragePermissions or end in directory
 * setup and a reload.
 */
package com.fenvaro.photos.gallery.simple.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.detail.DetailActivity
import app.gallery.dialog.MessageDialog
import app.media.util.StoragePaths
import app.settings2.PrefsManager
import app.system.ActionCallback
import app.system.PermissionUtils
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.GalleryPicker
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import compat.AnimationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat

open class BaseActivity : AppCompatActivity() {
    /**
     * Activity-scoped BaseViewModel: onCreate collects its moreMediasPermissions flow, and
     * reloadGalleryData reaches its onReloadAll.
     */
    val viewModelLazy: BaseViewModel by viewModels()

    /**
     * Set from the "key-full-screen" intent extra in onCreate, false when the extra is absent, and
     * applied to the window in onStart.
     */
    var fullScreen = false

    /**
     * Maps 0 to portrait and 2 to the user's chosen orientation, and any other value keeps the
     * current requestedOrientation. It does nothing on API 26, which matches the orientation reset
     * done in onCreate.
     */
    fun setScreenOrientation(isPortrait: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) return
        requestedOrientation = when (isPortrait) {
            0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            2 -> ActivityInfo.SCREEN_ORIENTATION_USER
            else -> requestedOrientation
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var isTranslucentOrFloating = false
        // On API 26 only, this asks the hidden ActivityInfo.isTranslucentOrFloating, through
        // reflection on the internal Window styleable, whether this activity's theme is
        // translucent or floating. That platform release rejects a fixed orientation for such
        // activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                val styleableClass = Class.forName("com.android.internal.R\$styleable")
                val windowStyleable = styleableClass.getField("Window").get(null) as IntArray
                val ta = obtainStyledAttributes(windowStyleable)
                try {
                    val m = ActivityInfo::class.java.getMethod(
                        "isTranslucentOrFloating",
                        TypedArray::class.java
                    )
                    m.isAccessible = true
                    isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                    m.isAccessible = false
                } finally {
                    // The TypedArray is recycled even when the reflective call throws.
                    ta.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Overwrites the orientation held in the private mActivityInfo with UNSPECIFIED, which
            // has to happen before super.onCreate below.
            if (isTranslucentOrFloating) {
                try {
                    val field = Activity::class.java.getDeclaredField("mActivityInfo")
                    field.isAccessible = true
                    val activityInfo = field.get(this) as ActivityInfo
                    activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    field.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
        super.onCreate(savedInstanceState)
        // Only when access is already granted does GalleryRepository.get run, on
        // Dispatchers.Default so it stays off the main thread. The job is tied to lifecycleScope.
        if (PermissionUtils.hasStoragePermissions(this, true)) {
            lifecycleScope.launch(context = Dispatchers.Default) {
                GalleryRepository.get(applicationContext)
            }
        }

        this.intent?.extras?.let { intent ->
            fullScreen = intent.getBoolean("key-full-screen", false)
        }

        // repeatOnLifecycle restarts collection each time the activity reaches RESUMED and cancels
        // it when the activity drops below that state, so the collector only acts on a resumed
        // activity.
        lifecycleScope.launch {

           repeatOnLifecycle(Lifecycle.State.RESUMED) {
               viewModelLazy.moreMediasPermissions.collect( PermissionFlowCollector(this@BaseActivity) )
           }
        }
    }


    /**
     * Returns true only when nothing remains to request, and in that case it also reloads the
     * gallery. On Android 14+ the result comes from PermissionUtils.hasStoragePermissions; below
     * that, every entry of getRequiredPermissions not yet granted is collected. For example, one
     * missing permission gives a list of size 1, which is passed to
     * AnimationHelper.requestPermissions with code 18, and false is returned.
     */
    fun requestStoragePermissions(): Boolean {
        var grantedResult = when {
            StoragePaths.isAndroid14OrLater() -> {
                PermissionUtils.hasStoragePermissions(this, true)
            }
            else -> {
                val permissions = ArrayList<String>()
                for (permission in PermissionUtils.getRequiredPermissions()) {
                    if (ContextCompat.checkSelfPermission(this,
                            permission) != PackageManager.PERMISSION_GRANTED
                    ) {
                        permissions.add(permission)
                    }
                }
                when {
                    permissions.size > 0 -> {
                        AnimationHelper.requestPermissions(this,
                            permissions.toTypedArray(),
                            18)
                        false
                    }
                    // When every required permission is held on Q or later, ACCESS_MEDIA_LOCATION
                    // is passed on with code 19 and false is returned, so the reload happens in
                    // the code 19 branch of onRequestPermissionsResult instead.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                        val storage_location = ArrayList<String>()
                        storage_location.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
                        if (storage_location.size > 0) {
                            AnimationHelper.requestPermissions(this,
                                storage_location.toTypedArray(),
                                19)
                            false
                        } else {
                            true
                        }
                    }
                    else -> {
                        true
                    }
                }
            }
        }

        // A false result on Android 14+ asks the platform directly with code 21; below 14 the code
        // 18 or 19 call above already handles it.
        if (grantedResult) {
            reloadGalleryData()
        } else {
            if (StoragePaths.isAndroid14OrLater()) {
                // This runs only on Android 14+, so the first case is the one taken: images, video
                // and user-selected media.
                val _permissions = when {
                    StoragePaths.isAndroid14OrLater() -> arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    )
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                    StoragePaths.isAndroid11OrLater() -> arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    else -> arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                requestPermissions(_permissions,
                    21)
            }
        }
        return grantedResult
    }

    /**
     * Open so subclasses can change what regained access triggers; by default it asks the view
     * model to reload everything.
     */
    open fun reloadGalleryData() {
        viewModelLazy.onReloadAll()
    }

    /**
     * Code 20 is the return from the app settings screen opened by the code 18 dialog. Permissions
     * are checked again, and only a true result leads to directory setup and a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            20 -> {
                val result = requestStoragePermissions()
                if (result) {
                    GalleryPicker.getInstance().startDirectorySetup(this)
                    reloadGalleryData()
                }
            }
        }
    }

    /**
     * Final so subclasses cannot replace the request-code routing. The codes come from
     * requestStoragePermissions (18, 19, 21) and from PermissionFlowCollector (21).
     */
    final override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            21 -> {
                // Holding either images or video is enough to reload, and on Android 14+ partial
                // access through READ_MEDIA_VISUAL_USER_SELECTED also counts.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                    reloadGalleryData()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
                ) {
                    reloadGalleryData()
                } else {
                    // Counts denials for which a rationale is still shown, and the flag is stored
                    // only when that count equals the number of results. With three results all
                    // denied and all showing a rationale, 3 == 3 stores it; with two of three, 2
                    // != 3 writes nothing. An empty result array gives 0 and is skipped.
                    var deniedPermissionNum = 0
                    for (i in grantResults.indices) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (AnimationHelper.shouldShowRationale(this, permissions[i])) {
                                deniedPermissionNum++
                            }
                        }
                    }
                    if (deniedPermissionNum > 0 && deniedPermissionNum == grantResults.size) {

                        PrefsManager.getInstance(this).defaultPrefs.edit {
                            putBoolean("key-permission-denied", true)
                        }

                    }

                }
            }
            18 -> {
                // Splits each denied permission by whether a rationale is still shown for it.
                val rationalePermissions = ArrayList<String>()
                val deniedPermissions = ArrayList<String>()
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (AnimationHelper.shouldShowRationale(this, permissions[i])) {
                            rationalePermissions.add(permissions[i])
                        } else {
                            deniedPermissions.add(permissions[i])
                        }
                    }
                }

                when {
                    // createSettingsDialog
                    deniedPermissions.size > 0 -> {
                        // Denials without a rationale take priority. A non-cancelable dialog opens
                        // this app's details screen in system settings with code 20, which
                        // onActivityResult handles.
                        val dialog = MessageDialog(this, 0)
                        dialog.setContent(R.string.fenvaro_permission_read_external_storage)
                        dialog.setCancelable(false)
                        dialog.listener = ActionCallback {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", packageName, null)
                            }
                            startActivityForResult(intent,
                                20)
                        }
                        dialog.show()

                    }
                    // createRationalMessageDialog
                    rationalePermissions.size > 0 -> {
                        // When only denials with a rationale remain, the dialog's action runs
                        // requestStoragePermissions again.
                        val dialog = MessageDialog(this, 0)
                        dialog.setContent(R.string.fenvaro_permission_read_external_storage)
                        dialog.setCancelable(false)
                        dialog.listener = ActionCallback {
                            requestStoragePermissions()
                        }
                        dialog.show()
                    }
                    else -> {
                        // With nothing denied, Q or later asks for ACCESS_MEDIA_LOCATION with code
                        // 19, and setup waits for that result; below Q, directory setup and the
                        // reload run here.
                        var result = true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val storage_location = ArrayList<String>()
                            storage_location.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
                            if (storage_location.size > 0) {
                                AnimationHelper.requestPermissions(this,
                                    storage_location.toTypedArray(),
                                    19)
                                result = false
                            }
                        }
                        if (result) {
                            GalleryPicker.getInstance().startDirectorySetup(this)
                            reloadGalleryData()
                        }

                    }
                }
            }
            19 -> {
                // Runs whatever the grant result for ACCESS_MEDIA_LOCATION was, because the
                // required permissions were already held before code 19 was used.
                GalleryPicker.getInstance().startDirectorySetup(this)
                reloadGalleryData()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Landscape always gets FLAG_FULLSCREEN and other orientations have it cleared, so the
        // flag follows the orientation on each start.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // The full-screen extra adds the flag back in any orientation. Activities other than
        // DetailActivity get top padding on the decor view equal to the platform status_bar_height
        // dimension, or 0 when that resource id is not found.
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (this !is DetailActivity) {
                var statusBarHeight = 0
                val res = resources
                val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    statusBarHeight = res.getDimensionPixelSize(resourceId)
                }

                window?.decorView?.setPadding( 0, statusBarHeight, 0, 0)
            }
        }

    }
}
