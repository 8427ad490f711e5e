/*
 * Starts the gallery selection screen for a result, reads back the chosen picture URIs, and
 * prepares the gallery's storage folders. Every selection entry point funnels into
 * startSelectActivity, which packs the options into extras of an Intent for
 * CGallerySelectActivity. The caller later hands the result Intent to getSelectedUris. Directory
 * setup runs at most once per GalleryPicker on a coroutine, writes the folder paths it finds into
 * StoragePaths, then calls GalleryRepository.get with the application context.
 */
package com.fenvaro.photos.gallery.simple

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import app.media.util.DispatcherContext
import app.media.util.StoragePaths
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import kotlinx.coroutines.launch
import provider.GalleryDirProvider
import java.io.File

open class GalleryPicker {
    /** Sets up the private and recycle bin folders once media access is granted (see the companion's). */
    fun startDirectorySetup(context: Context) = startDirectorySetup(this, context)

    /**
     * Set by the companion's startDirectorySetup right after it launches the setup coroutine, not
     * when that coroutine finishes, so a second call during setup does not start another one.
     */
    private var started = false

    companion object {
        private var instance: GalleryPicker? = null

        @Synchronized
        fun getInstance(): GalleryPicker {
            if (instance == null) {
                instance = GalleryPicker()
            }
            return instance!!
        }

        @JvmStatic
        fun startSelect(
            activity: Activity,
            requestCode: Int,
            minSelectCount: Int,
            maxSelectCount: Int
        ) {
            // Always full screen and finishing once the minimum is picked, with no extra bundle
            // passed through.
            startSelectActivity(
                activity, requestCode,
                minSelectCount, maxSelectCount, true
            )
        }

        /** Picks between minSelectCount and maxSelectCount pictures: startSelect under the name its callers use. */
        @JvmStatic
        fun pickImages(activity: Activity, requestCode: Int, minSelectCount: Int, maxSelectCount: Int) =
            startSelect(activity, requestCode, minSelectCount, maxSelectCount)

        @JvmStatic
        fun startSelectWithOptions(
            activity: Activity,
            requestCode: Int,
            minSelectCount: Int,
            maxSelectCount: Int,
            isFinishOnSingleSelect: Boolean,
            bundle: Bundle?
        ) {
            // Full screen is fixed to true here; the other options come from the caller.
            startSelectActivity(
                activity,
                requestCode,
                minSelectCount,
                maxSelectCount,
                isFinishOnSingleSelect,
                bundle,
                true
            )
        }

        @JvmStatic
        fun startSelectWithBundle(activity: Activity, requestCode: Int, bundle: Bundle?) {
            // Fixed to exactly one picture, finishing on that pick, not full screen; bundle is
            // forwarded under args-select-bundle.
            startSelectActivity(
                activity,
                requestCode,
                1,
                1,
                true,
                bundle,
                false
            )
        }

        @JvmStatic
        @JvmOverloads
        fun startSelectActivity(
            activity: Activity,
            requestCode: Int,
            minSelectCount: Int = 1,
            maxSelectCount: Int = 9,
            finishOnMinSelect: Boolean = true,
            outBundle: Bundle? = null,
            isFullScreen: Boolean = false
        ) {
            val intent = Intent(activity, CGallerySelectActivity::class.java)
            val bundle = Bundle()
            // The media type and the flags below are fixed; only the counts, finish flag, bundle
            // and full screen vary by caller.
            bundle.putInt("args-media-type", 2)
            bundle.putInt("args-max-select-count", maxSelectCount)
            bundle.putInt("args-min-select-count", minSelectCount)
            bundle.putBoolean("args-contain-video-4K", false)
            //点击后 即关闭此 Activity
            bundle.putBoolean("args-finish-activity", finishOnMinSelect)
            // Nested only when given, so the selection screen sees no args-select-bundle key
            // otherwise.
            if (outBundle != null) {
                bundle.putBundle("args-select-bundle", outBundle)
            }
            //全面屏
            bundle.putBoolean("key-full-screen", isFullScreen)
            //是否显示相机按钮
            bundle.putBoolean("args-contain-camera-btn", false)
            //显示示例页面
            bundle.putBoolean("args-contain-sample", false)
            //过滤 gif
            bundle.putBoolean("args-filter-out-gif", false)
            //  暗黑主题
            bundle.putBoolean("args-dark-theme", false)
            intent.putExtras(bundle)
            // The result comes back to the activity's onActivityResult with requestCode; pass its
            // Intent to getSelectedUris.
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun getSelectedUris(data: Intent) : ArrayList<Uri>{
            // Returns an empty list, never null, when the extra is absent or holds no list.
            var uris: ArrayList<Uri> = ArrayList<Uri>();
            if (data.hasExtra("key-select-uris")) {
                val d = data.getParcelableArrayListExtra<Uri?>("key-select-uris")
                if(d != null){
                     uris.addAll(d)
                }
            }
            return uris
        }

        @JvmStatic
        @JvmOverloads
        fun startDirectorySetup(
            galleryPicker: GalleryPicker,
            context: Context,
            galleryDirProvider: GalleryDirProvider? = null
        ) {
            // The guard is per GalleryPicker, so setup runs once only when callers share the
            // instance from getInstance.
            if (!galleryPicker.started) {
                //need update dirPaths
                DispatcherContext().launch {
                    val externalRootDir = StoragePaths.picturesDir
                    val sdCard = Environment.getExternalStorageDirectory()
                    var dirName: String? = galleryDirProvider?.dirName
                    // A missing or empty provider name falls back to the package name.
                    if (dirName == null || "" == dirName) {
                        dirName = context.packageName
                    }
                    // A leading dot is added when missing, so photos becomes .photos, while
                    // .photos is kept as it is.
                    if (dirName?.startsWith(".") == false) {
                        dirName = ".$dirName"
                    }
                    // Under scoped storage the folders go inside the app's external files
                    // directory; otherwise they go under the shared storage root inside a .nomedia
                    // folder, such as root/.photos/.nomedia/private.
                    val privateExternalDirPath =
                        if (StoragePaths.isScopedStorage()) "${context.getExternalFilesDir(null)}/$dirName/private" else "$sdCard/$dirName/.nomedia/private"
                    val recycleBinDirPath =
                        if (StoragePaths.isScopedStorage()) "${context.getExternalFilesDir(null)}/$dirName/recycleBin" else "$sdCard/$dirName/.nomedia/recycleBin"
                    val privateExternalDir = File(privateExternalDirPath)
                    val recycleBinDir = File(recycleBinDirPath)
                    if (!privateExternalDir.exists()) {
                        privateExternalDir.mkdirs()
                    }
                    if (!recycleBinDir.exists()) {
                        recycleBinDir.mkdirs()
                    }
                    // Paths are stored only if the folder exists after mkdirs, so a failed
                    // creation leaves the earlier StoragePaths value; the private folder goes to
                    // externalDir and the recycle bin to rootDir.
                    if (privateExternalDir.exists()) {
                        StoragePaths.externalDir = privateExternalDir.absolutePath
                    }
                    if (recycleBinDir.exists()) {
                        StoragePaths.rootDir = recycleBinDir.absolutePath
                    }
                    // Screenshots and camera folders are looked up under the shared storage root
                    // and recorded only when present.
                    val screenshotsDir = File(sdCard, "/Pictures/Screenshots")
                    if (screenshotsDir.exists()) {
                        StoragePaths.screenshotsDir = screenshotsDir.absolutePath
                    }
                    val cameraDir = File(sdCard, "/DCIM/Camera")
                    if (cameraDir.exists()) {
                        StoragePaths.cameraDir = cameraDir.absolutePath
                    }
                    // GalleryRepository.get runs last, after every StoragePaths value above has
                    // been set.
                    val applicationContext = context.applicationContext
                    GalleryRepository.get(applicationContext)
                }
                galleryPicker.started = true
            }
        }
    }
}
