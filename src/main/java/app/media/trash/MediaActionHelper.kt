/*
 * Gathers stateless media actions for gallery fragments: MediaStore delete, write and trash
 * consent requests, editor and camera launches, printing, sharing and wallpaper. The consent
 * requests share one path. They turn off the app-open ad flag, map items to their query Uris, and
 * launch the system dialog only when some Uri exists and the fragment has an activity. The result
 * comes back to that fragment with the given request code. createCameraUri inserts a MediaStore
 * row before it starts the camera, and createPopupTheme creates the shared ThemeManager on its
 * first call.
 */
package app.media.trash

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.view.ContextThemeWrapper
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.media.util.StoragePaths
import app.settings2.PrefsManager
import app.system.ThemeManager
import app.system.WallpaperHelper
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.lib.photos.editor.EditorLauncher
import com.fenvaro.photos.collage.CollageCGalleryCallback
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.play.core.appupdate.AppGlobals
import dialogs.VideoEditorAdDialog
import androidx.print.PrintHelper
import java.io.File
import java.lang.ref.WeakReference
import org.apache.commons.io.FilenameUtils
import appdata.AppDataHelper

object MediaActionHelper {
/** The request codes of a viewer's delete and of its move to the system's trash. */
const val REQUEST_DELETE = 1
const val REQUEST_TRASH = 2

/** Convert ArrayList<MediaItem> to ArrayList<Uri> */
fun toUriList(mediaList: ArrayList<MediaItem>): ArrayList<Uri> =
    ArrayList<Uri>().also { list -> mediaList.forEach { it.queryUri?.let { uri -> list.add(uri) } } }

/** Ask the user to delete the given media (MediaStore delete request) */
fun requestDelete(fragment: Fragment, mediaList: ArrayList<MediaItem>, requestCode: Int = REQUEST_DELETE) {
    // Turns off the app-open ad flag before the system dialog covers the screen; no helper in this
    // object sets it back to true.
    setAdsFlag(fragment, false)
    val uriList = toUriList(mediaList)
    // Items without a query Uri are dropped, so a list in which no item has one sends no request
    // at all.
    if (uriList.isNotEmpty()) {
        fragment.activity?.also { ctx ->
            val sender = MediaStore.createDeleteRequest(ctx.contentResolver, uriList).intentSender
            // MediaStore.createDeleteRequest exists only from API 30, and this method does not
            // check the API level. The user's answer arrives in the fragment's onActivityResult
            // with requestCode.
            fragment.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null)
        }
    }
}

/** Open the item in the video or photo editor */
fun openInEditor(fragment: BaseDetailFragment, item: MediaItem) {
    // Does nothing without an activity or when AppGlobals.getCallbackProvider() is null. A null cGalleryCallback throws
    // IllegalStateException.
    fragment.activity?.also { ctx ->
        AppGlobals.getCallbackProvider()?.also { helper ->
            checkNotNull(helper.cGalleryCallback)
            // The preview Uri is computed for every item but is used only in the image branch.
            val uri = item.getPreviewUri(ctx)
            var path: String? = null
            if (item is VideoItem) {
                path = item.path
                // Videos go to the external editor by explicit action with the file path in
                // "videoPath". If the package is missing, or any exception is thrown on launch,
                // VideoEditorAdDialog is shown instead.
                if (AppDataHelper.isAppInstalled(ctx, "videoeditor.effect.videomaker")) {
                    val launchIntent = Intent().apply {
                        action = "com.fenvaro.videoeditor.action.MOVIE_EDIT"
                        putExtra("videoPath", path)
                    }
                    try {
                        ctx.startActivity(launchIntent)
                    } catch (e: Exception) {
                        VideoEditorAdDialog.show(ctx)
                    }
                } else {
                    VideoEditorAdDialog.show(ctx)
                }
            } else if (item is ImageItem) {
                // Images open the in-app editor in "single" mode, which saves to the collage
                // camera directory. Items that are neither videos nor images are ignored.
                val builder = EditorLauncher.EditorBuilder(ctx)
                builder.savePath = CollageCGalleryCallback.getCameraDirectory()
                builder.editorType = "single"
                builder.imageUri = uri
                builder.immersiveStatusBar = true
                builder.build().start()
            }
        }
    }
}

/** Set the ads flag on the activity's AdsHelper */
fun setAdsFlag(fragment: Fragment, enabled: Boolean) {
    // Without an attached activity the flag is left unchanged.
    fragment.activity?.also { act ->
        val app = act.application
        AdsHelper.getInstance(app).appOpenAdEnabled = enabled
    }
}

/** Create a dark/light themed ContextThemeWrapper for PopupMenu */
fun createPopupTheme(activity: FragmentActivity): ContextThemeWrapper {
    // Creates the shared ThemeManager on the first call, reading "key_theme" with -1 when the
    // setting is unset. On later calls it only points the manager at the current activity, so
    // isDarkTheme is evaluated against it. The WeakReference keeps the activity from being held
    // past its life.
    if (ThemeManager.instance == null) {
        val prefsManager = PrefsManager.getInstance(activity)
        val themeManager = ThemeManager()
        themeManager.themeMode = prefsManager.defaultPrefs.getInt("key_theme", -1)
        themeManager.contextRef = WeakReference(activity)
        ThemeManager.instance = themeManager
    } else {
        ThemeManager.instance!!.contextRef = WeakReference(activity)
    }
    val isDark = ThemeManager.instance!!.isDarkTheme()
    val style = if (isDark) R.style.PopupMenuStyle_Dark else R.style.PopupMenuStyle_Light
    return ContextThemeWrapper(activity, style)
}

/** Returns true if running in landscape orientation */
fun isLandscape(context: Context): Boolean =
    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** Ask the user for write access to the given media (MediaStore write request) */
@JvmStatic fun requestWrite(fragment: Fragment, mediaList: ArrayList<MediaItem>, requestCode: Int) {
    // Follows the same path as requestDelete but asks for write access. It has no default request
    // code, and @JvmStatic lets Java call it on the class directly.
    setAdsFlag(fragment, false)
    val uriList = toUriList(mediaList)
    if (uriList.isNotEmpty()) {
        fragment.activity?.also { ctx ->
            val sender = MediaStore.createWriteRequest(ctx.contentResolver, uriList).intentSender
            fragment.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null)
        }
    }
}

/** Open camera to capture photo, return path + URI */
fun createCameraUri(fragment: Fragment): Pair<String, Uri?>? {
    // Returns null without a context or when AppGlobals.getCallbackProvider() is null. Otherwise it always returns the
    // planned path, with a null Uri on failure.
    fragment.context ?: return null
    // Flags that an external activity is opening before the camera starts, so the ads helper knows
    // the app is leaving for it.
    AppGlobals.getCallbackProvider()?.also { helper ->
        checkNotNull(helper.cGalleryCallback)
        fragment.activity?.also { act ->
            val app = act.application
            AdsHelper.getInstance(app).openingExternalActivity = true
        }
        // Tries DCIM/Camera first, then Pictures/Camera, and finally the bare external storage
        // root when neither public directory is returned.
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val cameraDirPath: String = if (dcim != null) {
            dcim.path + File.separator + "Camera"
        } else {
            val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (pictures != null) pictures.path + File.separator + "Camera"
            else Environment.getExternalStorageDirectory().path
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val dir = File(cameraDirPath)
        // mkdir creates only the last directory level, and its result is ignored.
        if (!dir.exists()) dir.mkdir()
        val photoPath = File(dir, fileName).path
        val cameraContext = fragment.context!!
        // Yields the capture intent with an "output" Uri pointing at a freshly inserted MediaStore
        // row, or null when there is no resolver or the insert fails.
        val createdOrNull = cameraContext.let { ctx ->
            val albums = FilenameUtils.getName(photoPath)
            val camIntent: Intent? = Intent("android.media.action.IMAGE_CAPTURE")
            val resolver = ctx.contentResolver
            if (resolver != null) {
                val cv = ContentValues().apply {
                    put("mime_type", "image/jpeg")
                    // date_added is stored in seconds and datetaken in milliseconds.
                    put("date_added", System.currentTimeMillis() / 1000)
                    put("datetaken", System.currentTimeMillis())
                    put("_display_name", albums)
                    // From Android 11 the row gets a relative_path so MediaStore places the file;
                    // earlier versions get the absolute path in _data.
                    if (StoragePaths.isAndroid11OrLater()) {
                        put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "Camera")
                    } else {
                        put("_data", photoPath)
                    }
                }
                // Any of these three exceptions turns into a null Uri, which leads to the "Open
                // camera failed" toast.
                val insertedUri = try {
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
                } catch (e: IllegalArgumentException) { null }
                  catch (e: SecurityException) { null }
                  catch (e: UnsupportedOperationException) { null }
                if (insertedUri != null) {
                    camIntent!!.putExtra("output", insertedUri)
                    camIntent
                } else null
            } else null
        }
        var output: Uri? = null
        if (createdOrNull == null) {
            Toast.makeText(cameraContext, "Open camera failed", Toast.LENGTH_SHORT).show()
        } else {
            try {
                // The camera's result comes back to the fragment with request code 22.
                fragment.startActivityForResult(createdOrNull, 22, null)
                output = createdOrNull.getParcelableExtra<Parcelable>("output") as Uri?
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(cameraContext, "Can't find camera", Toast.LENGTH_SHORT).show()
                (createdOrNull.getParcelableExtra<Parcelable>("output") as Uri?)?.let {
                    cameraContext.contentResolver.delete(it, null, null)
                }
            }
            // The inserted Uri is read back from the intent and returned only when a camera app
            // was found; otherwise its row is removed.
        }
        // The path is returned even when the camera could not be started; callers must check the
        // Uri.
        return Pair(photoPath, output)
    }
    return null
}

/** Print a single media item */
fun printItem(activity: FragmentActivity, item: MediaItem) {
    val printHelper = PrintHelper(activity)
    // Uses PrintHelper's fit mode, which scales the whole image onto the page.
    printHelper.scaleMode = 1
    val displayName = item.displayName ?: activity.getString(R.string.fenvaro_print)
    // A null query Uri throws here.
    printHelper.printBitmap(displayName, item.queryUri!!)
}

/** Restore the given media from trash (trash request with value false) */
fun requestTrash(fragment: Fragment, mediaList: ArrayList<MediaItem>) {
    // Passing false to createTrashRequest asks to take the items out of trash. The request code is
    // fixed at 7 rather than supplied by the caller.
    setAdsFlag(fragment, false)
    val uriList = toUriList(mediaList)
    if (uriList.isNotEmpty()) {
        fragment.activity?.also { ctx ->
            val sender = MediaStore.createTrashRequest(ctx.contentResolver, uriList, false).intentSender
            fragment.startIntentSenderForResult(sender, 7, null, 0, 0, 0, null)
        }
    }
}

/** Set an image as wallpaper */
fun setAsWallpaper(fragment: Fragment, item: MediaItem) {
    // On builds whose display string contains this marker, the wallpaper is set straight from a
    // file path. The path is chosen in order: trashPath if trashed, then hiddenPath if hidden,
    // else path.
    if (Build.DISPLAY.contains("Flyme")) {
        val path = if (item.trashed) item.trashPath else if (item.hidden) item.hiddenPath else item.path
        WallpaperHelper.setWallpaper(fragment, path)
    } else {
        // Other builds offer ATTACH_DATA through a chooser with the thumbnail Uri and a read
        // grant, so the receiving app can open it.
        val attachIntent = Intent("android.intent.action.ATTACH_DATA").apply {
            setDataAndType(item.thumbnailUri, item.mimeType)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val shareTitle = fragment.getString(R.string.fenvaro_set_as)
        fragment.startActivity(Intent.createChooser(attachIntent, shareTitle), null)
    }
}

/** Share a list of image URIs */
fun shareMedia(fragment: BaseMediaFragment, uriList: ArrayList<Uri>) {
    fragment.context?.also { ctx ->
        val size = uriList.size
        // Shares only 1 to 500 Uris inclusive. An empty list or 501 items does nothing.
        if (1 <= size && size < 501) {
            val shareIntent: Intent
            if (uriList.size > 1) {
                shareIntent = Intent("android.intent.action.SEND_MULTIPLE")
                shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uriList)
            } else {
                shareIntent = Intent("android.intent.action.SEND")
                shareIntent.putExtra("android.intent.extra.STREAM", uriList[0] as Parcelable)
            }
            shareIntent.setType("image/*")
            val chooserTitle = ctx.getString(R.string.fenvaro_whichShare)
            ctx.startActivity(Intent.createChooser(shareIntent, chooserTitle))
        }
    }
}

/** Share a single URI */
fun shareUri(fragment: BaseDetailFragment, uri: Uri?, mimeType: String?) {
    fragment.context?.also { ctx ->
        val shareIntent = Intent("android.intent.action.SEND").apply {
            // The Uri and MIME type are passed through unchecked, so either may be null.
            putExtra("android.intent.extra.STREAM", uri)
            type = mimeType
        }
        val chooserTitle = ctx.getString(R.string.fenvaro_whichShare)
        ctx.startActivity(Intent.createChooser(shareIntent, chooserTitle))
    }
}

/** Move the given media to trash via a trash request */
fun trashMedia(fragment: Fragment, mediaList: ArrayList<MediaItem>, requestCode: Int = 4) {
    // Follows the same path as requestDelete but builds the request with MediaTrashHelper; the
    // default request code is 4.
    setAdsFlag(fragment, false)
    val uriList = toUriList(mediaList)
    if (uriList.isNotEmpty()) {
        fragment.activity?.also { ctx ->
            try {
                val sender = MediaTrashHelper.createTrashRequest(ctx.contentResolver, uriList).intentSender
                fragment.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null)
            } catch (e: Exception) {
                Log.e("Fragment", "trashMediaFile: ", e)
            }
        }
    }
}
}
