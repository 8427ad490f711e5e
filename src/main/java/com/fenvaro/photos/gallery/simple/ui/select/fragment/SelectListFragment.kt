/*
 * A picker list fragment that loads album media through SelectViewModel, filters which items can
 * be selected and handles camera permission and capture results. reloadData asks the view model
 * for album contents, and the result arrives through selectChildrenLiveData, which setupViews
 * observes and passes to the adapter. The media-only part of each result is kept in mediaList for
 * the detail screen and for position mapping. cameraImagePath and cameraImageUri are set from
 * MediaActionHelper.createCameraUri and read back in onActivityResult. The configuration fields
 * are saved and restored under keys prefixed with the runtime class name.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import app.gallery.adapter.MediaListAdapter
import app.gallery.callbacks.ProgressControl
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import collage.photocollage.editor.collagemaker.R
import app.detail.DetailDataHub
import app.gallery.dialog.MessageDialog
import app.gallery.event.DataEvent
import app.media.trash.MediaActionHelper
import app.model2.SimpleMediaEntry
import org.greenrobot.eventbus.EventBus
import app.system.ActionCallback
import app.system.PermissionUtils
import scan.MediaScanListener
import gallery.select.BaseMediaAdapter
import app.media.util.StoragePaths
import java.io.File
import java.util.Collections
import kotlin.math.max

/**
 * Subclasses can override only isSingleSelect, canShowSampleData, setupViews and createAdapter
 * here, because the other overrides are final.
 */
open class SelectListFragment : BaseMediaFragment() {

    /**
     * Album being listed. Only its type is compared with previousAlbum to decide whether the
     * adapter list is reset first.
     */
    var currentAlbum: AlbumItem? = null

    /**
     * Snapshot of currentAlbum taken in onCreate and refreshed by the observer after a change is
     * detected.
     */
    var previousAlbum: AlbumItem? = null

    /**
     * Set together with cameraImageUri. A capture result is handled only when both are non-null.
     */
    private var cameraImagePath: String? = null

    private var cameraImageUri: Uri? = null

    /**
     * A value of 1 switches to single select, which also makes isSeeking return true.
     */
    @JvmField var maxSelectCount = 9

    /**
     * When false, canSelect rejects any video whose longer side is at least 3840.
     */
    var containVideo4K = true

    var containCameraBtn = false

    /**
     * Saved and restored with the other flags, and required by canShowSampleData.
     */
    private var containSample = false

    var showAllMedia = false

    /**
     * Compared with previousMediaType on each emission. canShowSampleData needs the value 2.
     */
    var mediaType: Int = 1

    var previousMediaType = 1

    private val baseViewModel by activityViewModels<BaseViewModel>()

    val selectViewModel by activityViewModels<SelectViewModel>()

    /**
     * Media-only items from the latest emission. publishPosition binary-searches it and
     * onDetailOpened hands it to DetailDataHub.
     */
    private var mediaList: List<MediaItem> = emptyList()

    /**
     * Passed unchanged into every reloadData request.
     */
    private val sampleItems = arrayListOf<SimpleMediaEntry>()

    /**
     * Adapter callback. onSeekStart begins the camera flow, isSeeking reports single select, and
     * onSeekTo posts the entry at a position.
     */
    val mSelectListener: ProgressControl = object : ProgressControl {
        override fun onSeekStart() {
            context?.let {
                val deniedPermissions = arrayListOf<String>()
                // Every camera permission not yet granted is collected. Only an empty list goes on
                // to createCameraUri, and otherwise the system request returns in
                // onRequestPermissionsResult.
                for (permission in CAMERA_PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(it, permission) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission)
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    // A null pair leaves the previous path and uri untouched.
                    MediaActionHelper.createCameraUri(this@SelectListFragment)?.let { pair ->
                        cameraImagePath = pair.first
                        cameraImageUri = pair.second
                    }
                } else {
                    requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA_PERMISSION)
                }
            }
        }

        override fun isSeeking(): Boolean {
            return isSingleSelect()
        }

        override fun onSeekTo(pos: Int) {
            // A null item or any item that is not a SimpleMediaEntry posts nothing.
            adapter.getItem(pos)?.let {
                if (it is SimpleMediaEntry) {
                    EventBus.getDefault().post(DataEvent(it))
                }
            }
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            REQUEST_CODE_IMAGE_CAPTURE -> {
                // Both values must have come from createCameraUri, otherwise the capture result is
                // ignored.
                if (cameraImagePath != null && cameraImageUri != null) {
                    val cameraFile = File(cameraImagePath.orEmpty())
                    context?.let {
                        //判断拍照是否成功
                        if (resultCode != Activity.RESULT_OK || !cameraFile.exists()) {
                            // On a non-OK result or a missing file, the entry at cameraImageUri is
                            // deleted. A SecurityException is swallowed so the result handling
                            // goes on.
                            try {
                                it.contentResolver.delete(cameraImageUri!!, null, null)
                            } catch (securityException: SecurityException) {
                                //忽略错误
                            }
                        } else {
                            //刷新媒体库
                            MediaScannerConnection.scanFile(it, arrayOf(cameraImagePath), arrayOf("image/jpeg"), MediaScanListener(this@SelectListFragment))
                        }
                    }
                }
            }

            // Reached on return from the app settings screen. If permission is still denied,
            // nothing happens and no dialog is shown again.
            REQUEST_CODE_GET_CAMERA_IMAGE -> {
                context?.let {
                    // Take the photo only if the camera permission has been granted meanwhile
                    val deniedPermissions = arrayListOf<String>()
                    for (permission in CAMERA_PERMISSIONS) {
                        if (ContextCompat.checkSelfPermission(it, permission) != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permission)
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        MediaActionHelper.createCameraUri(this@SelectListFragment)?.let { pair ->
                            cameraImagePath = pair.first
                            cameraImageUri = pair.second
                        }
                    }
                }
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // containSample, maxSelectCount and mediaType must already be set when onCreate runs,
        // because this check reads all three.
        if (canShowSampleData()) {
            context?.let {
                // [joins with camera-video-ai] val generatedCGalleryCallbackProxy = com.google.android.play.core.appupdate.AppGlobals.getCallbackProvider()
                // [joins with camera-video-ai] if (generatedCGalleryCallbackProxy != null) {
                    // [joins with camera-video-ai] val callback = generatedCGalleryCallbackProxy.cGalleryCallback
                    // [joins with camera-video-ai] sampleItems.addAll(callback.getSampleItems(it).filterIsInstance<SimpleMediaEntry>())
                // [joins with camera-video-ai] }
            }
        }
        // Snapshotting here keeps the first emission from triggering the reset in the observer.
        previousMediaType = mediaType
        previousAlbum = currentAlbum
    }

    override fun setupViews() {

        selectViewModel.selectChildrenLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // The empty state follows all adapter items, which can include non-media entries,
                // not just mediaList.
                setNoPhotosVisible(it.items.isEmpty())
                mediaList = it.mediaItems
                // Clear the list first when the media type or the album has changed
                if (previousMediaType != mediaType || currentAlbum?.type != previousAlbum?.type) {
                    adapter.submitList(null)
                    // Updating the snapshots makes the reset happen once per change.
                    previousMediaType = mediaType
                    previousAlbum = currentAlbum
                }
                adapter.submitList(it.items)
            }
        }
    }

    override fun createAdapter(): MediaListAdapter {
        // The trailing lambda asks baseViewModel for more media permissions with false.
        // mSelectListener routes adapter callbacks back to this fragment.
        return BaseMediaAdapter(layoutInflater, scrollHelper, itemCallback, mSelectListener) {
            baseViewModel.requestMoreMediasPermissions(false)
        }
    }

    final override fun createScaleListener(): ScaleRecyclerView.ScaleListener? = null

    final override fun getLayoutResId(): Int = R.layout.fragment_select_list

    final override fun shouldRefreshOnSelect(): Boolean = true

    final override fun getDefaultSpanCount(): Int = 3

    final override fun isPickerMode(): Boolean = true

    final override fun shouldHandleBackPress(): Boolean = false

    /**
     * A 3840x2160 or 2160x3840 video gives a max of 3840, so it is rejected with a toast. A
     * 1920x1080 video gives 1920 and is accepted.
     */
    final override fun canSelect(mediaItem: MediaItem): Boolean {
        if (!containVideo4K && mediaItem is VideoItem) {
            if (max(mediaItem.width, mediaItem.height) >= 3840) {
                Toast.makeText(requireContext(), R.string.video_editor_import_video_failed_content, Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                                  grantResults: IntArray) {
        // Only the camera permission request started in onSeekStart is handled here.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            activity?.let {
                val innerDenyPermissions: MutableList<String> = ArrayList()
                val outerDenyPermissions: MutableList<String> = ArrayList()
                var i = 0
                val length = grantResults.size
                // permissions and grantResults are read at the same index i.
                while (i < length) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(it, permissions[i])) {
                            //未被拒绝->弹窗申请
                            innerDenyPermissions.add(permissions[i])
                        } else {
                            //永久拒绝->跳转设置权限页面
                            outerDenyPermissions.add(permissions[i])
                        }
                    }
                    ++i
                }
                // A permanent denial takes precedence over temporary ones. The dialog cannot be
                // cancelled, so leaving it goes through its listener.
                if (outerDenyPermissions.isNotEmpty()) {
                    //展示提示窗
                    val dialog = MessageDialog(it, 0)
                    dialog.setContent(R.string.permission_need_camera)
                    dialog.setCancelable(false)
                    dialog.listener = ActionCallback {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", it.packageName, null)
                        intent.setData(uri)
                        // The settings screen returns with REQUEST_CODE_GET_CAMERA_IMAGE, where
                        // onActivityResult checks permission again.
                        startActivityForResult(intent, REQUEST_CODE_GET_CAMERA_IMAGE, null)
                    }
                    dialog.show()
                } else if (innerDenyPermissions.isNotEmpty()) {
                    //这里不做处理
                } else {
                    //全部同意->拍照
                    MediaActionHelper.createCameraUri(this@SelectListFragment)?.let {
                        cameraImagePath = it.first
                        cameraImageUri = it.second
                    }
                }
            }
        }
    }

    /**
     * Keys are prefixed with the runtime simple class name, for example
     * "SelectListFragmentkey-media-type", so subclasses get distinct keys. onRestoreState must
     * build the same keys. showAllMedia is not saved.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val className = this::class.java.simpleName
        outState.putInt("$className$KEY_MAX_SELECT_COUNT", maxSelectCount)
        outState.putBoolean("$className$KEY_CONTAIN_VIDEO_4K", containVideo4K)
        outState.putParcelable("$className$KEY_ALBUM_ITEM", currentAlbum)
        outState.putInt("$className$KEY_MEDIA_TYPE", mediaType)
        outState.putBoolean("$className$KEY_CONTAIN_CAMERA_BTN", containCameraBtn)
        outState.putBoolean("$className$KEY_CONTAIN_SAMPLE", containSample)
    }

    final override fun onStart() {
        super.onStart()
        androidx.appcompat.widget.LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    final override fun onDetailOpened(item: MediaItem?) {
        // Gives the detail screen the same media-only list that publishPosition indexes into.
        DetailDataHub.mediaItems.setValue(mediaList)
    }

    /**
     * Adapter positions can include entries that are not media, such as the camera button or
     * samples. Media entries are mapped back to their index in mediaList by binary search, so
     * mediaList must stay sorted by MediaItem.DEFAULT_COMPARATOR. A miss returns a negative value, for
     * example -3, which is reset to 0, as is any index past the end.
     */
    final override fun publishPosition(position: Int) {
        // For a non-media entry the raw adapter position is used, and it is then range-checked
        // against mediaList.
        var newPos = (adapter.getItem(position) as? MediaItem)?.let {
            Collections.binarySearch(mediaList, it, MediaItem.DEFAULT_COMPARATOR)
        } ?: position
        if (newPos < 0 || newPos >= mediaList.size) {
            newPos = 0
        }
        DetailDataHub.currentPosition.setValue(newPos)
    }

    final override fun getMaxSelectCount(): Int = maxSelectCount

    /**
     * A missing key yields 0, false or null. For example, maxSelectCount becomes 0, which is not
     * single select.
     */
    final override fun onRestoreState(savedInstanceState: Bundle) {
        val className = this::class.java.simpleName
        maxSelectCount = savedInstanceState.getInt("$className$KEY_MAX_SELECT_COUNT")
        containVideo4K = savedInstanceState.getBoolean("$className$KEY_CONTAIN_VIDEO_4K")
        currentAlbum = savedInstanceState.getParcelable("$className$KEY_ALBUM_ITEM")
        mediaType = savedInstanceState.getInt("$className$KEY_MEDIA_TYPE")
        containCameraBtn = savedInstanceState.getBoolean("$className$KEY_CONTAIN_CAMERA_BTN")
        containSample = savedInstanceState.getBoolean("$className$KEY_CONTAIN_SAMPLE")
    }

    final override fun getRestoreMode(): Int = -1

    final override fun reloadData() {
        // Before Android 14 this is true regardless of granted permissions. From 14 on it depends
        // on the storage check, and its negation is passed last.
        val hasPermission = !StoragePaths.isAndroid14OrLater() || PermissionUtils.hasStoragePermissions(requireContext(), false)
        // The result arrives through selectChildrenLiveData, which is observed in setupViews.
        selectViewModel.getSelectAlbumChildrenList(
            currentAlbum, mediaType, spanCount, columnCount,
            containCameraBtn, sampleItems, showAllMedia,
            !hasPermission
        )
    }

    final override fun isPickerDisplay(): Boolean = true

    final override fun updateSelectionState() {
        super.updateSelectionState()
        // Only visible rows are refreshed. For example, first 6 and last 14 notify 9 items
        // starting at 6. Without a layout manager both are 0, which notifies one item at 0.
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItem = layoutManager?.findLastVisibleItemPosition() ?: 0
        adapter.notifyItemRangeChanged(
            firstVisibleItem,
            lastVisibleItem - firstVisibleItem + 1,
        )
    }

    open fun isSingleSelect(): Boolean {
        // Exactly 1 means single select. Any other value, including 0, does not.
        return maxSelectCount == 1
    }

    open fun canShowSampleData(): Boolean {
        // All three conditions must hold for sample data to be allowed.
        return containSample && isSingleSelect() && mediaType == 2
    }

    final override fun releaseResources() {

    }

    companion object {

        /**
         * These three request codes separate the permission request, the capture result and the
         * return from settings.
         */
        private const val REQUEST_CODE_CAMERA_PERMISSION = 21

        private const val REQUEST_CODE_IMAGE_CAPTURE = 22

        private const val REQUEST_CODE_GET_CAMERA_IMAGE = 23

        /**
         * Both the permission check loops and the permission request use this list.
         */
        val CAMERA_PERMISSIONS: Array<String> =
            arrayOf(Manifest.permission.CAMERA)

        /**
         * Each key is appended to the class name in onSaveInstanceState and onRestoreState.
         */
        private const val KEY_MAX_SELECT_COUNT = "key-max-select-count"
        private const val KEY_CONTAIN_VIDEO_4K = "key-contain-video-4K"
        private const val KEY_ALBUM_ITEM = "key-album-item"
        private const val KEY_MEDIA_TYPE = "key-media-type"
        private const val KEY_CONTAIN_CAMERA_BTN = "key-contain-camera-btn"
        private const val KEY_CONTAIN_SAMPLE = "key-contain-sample"
    }
}
