/*
 * Adds a multi-select toolbar and its media actions on top of BaseMediaFragment: opening an item's
 * detail screen, deleting or trashing, favoriting, making a collage, sharing, copying or moving to
 * an album, and moving into the private album behind a PIN. Each action reads selectedItems, often
 * copies them into selectionSnapshot, and hands them to the activity-scoped GalleryViewModel or to
 * MediaActionHelper. On Android 11 and later, many actions first go out as a system request whose
 * result returns through onActivityResult under one of the companion request codes. Progress from
 * the view model reaches a ProgressDialog through progressLiveData, and MediaOperationCallback
 * reports finished moves and deletes back into the fragment. onViewReady must run before any
 * action, since it creates progressDialog and binds bottomControlBar.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.EditorLauncher
import com.fenvaro.photos.collage.CollageCGalleryCallback
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.pinview.fragment.PinFragment
import com.google.android.play.core.appupdate.AppGlobals
import app.dialog2.ActionCallback
import app.gallery.dialog3.MediaFileDialogs
import dialog.ProgressDialog
import app.util.forEachFragment
import app.gallery.callbacks2.GalleryHost
import app.gallery.callbacks2.MediaLoadCallback
import app.detail.DetailActivity
import app.gallery.callbacks2.MediaListActions
import app.gallery.callbacks.SelectionCallback
import app.media.trash.MediaActionHelper
import pin.PrivatePinListener
import app.settings2.PrefsManager
import app.gallery.dialog2.PrivateMoveDialog
import progress.ProgressData
import app.media.util.StoragePaths
import collage.photocollage.editor.collagemaker.R

abstract class BaseControlMediaFragment : BaseMediaFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity shares one GalleryViewModel and
     * its progressLiveData.
     */
    private val viewModel: GalleryViewModel by activityViewModels()

    fun getGalleryViewModel() = viewModel
    /**
     * Created in onViewReady; every action that calls setMessage, and the progress observer, needs
     * it, so none of them may run before the view is ready.
     */
    lateinit var progressDialog: ProgressDialog

    /**
     * Bound in onViewReady; updateSelectionState and notifySelectMode touch it directly and would
     * throw before then.
     */
    lateinit var bottomControlBar: SelectBottomControlBar
    // 上次点击的 item 的 View。
    private var clickedView: View? = null

    // 上次点击的 item 所在的位置。
    private var sharePosition = RecyclerView.NO_POSITION

    // 是否显示私密相册输入密码的 PinFragment。
    private var showPinFragment = false

    // 从参数读取，传给删除对话框。
    private var showRecyclerCheck = false

    // 是否显示拼图按钮。
    private var showCollageButton = true

    // 若 Activity 或 Fragment 自身实现了 GalleryHost，在 onAttach(Context) 中替换。
    private var mediaCallback: GalleryHost = DefaultMediaFragmentCallback()

    /**
     * 是否进入了选择模式。
     * 这时显示底部的工具条
     *
     */
    var inSelectMode = false

    /**
     * ** Brief **: 是否显示放大按钮。
     *
     */
    var showZoom = false

    final override fun isSelectModeSupported() = true

    /**
     * Answers with showZoom; notifySelectMode sets showZoom to the same value as inSelectMode.
     */
    final override fun isPickerDisplay() = showZoom

    final override fun isPickerMode() = inSelectMode

    /**
     * Lets the base class update its own selection state first, then mirrors the same
     * selectedItems into the bar.
     */
    override fun updateSelectionState() {
        super.updateSelectionState()
        bottomControlBar.updateSelectionState(selectedItems)
    }

    /**
     * Position and view are recorded before the activity check, so they are kept even when the
     * fragment is detached; only MediaItem entries open the detail screen.
     */
    final override fun onItemClicked(itemView: View, position: Int) {
        sharePosition = position
        clickedView = itemView
        val context = activity ?: return
        val item = adapter.getItem(sharePosition)
        if (item is MediaItem) {
            val glide = Glide.with(this)
            glide.pauseRequestsRecursive()
            // The target class comes from mediaCallback, so a host implementing GalleryHost
            // chooses the detail activity; the default is GalleryDetailActivity.
            val intent = Intent(context, mediaCallback.fragmentClass)
            onDetailOpened(item)
            publishPosition(sharePosition)
            // When the fragment has arguments, the two extras are written into that same Bundle,
            // so they remain in the fragment's arguments afterwards.
            val data = intent.apply {
                val fromFragment = this@BaseControlMediaFragment::class.simpleName
                putExtras(
                    (arguments ?: Bundle()).apply {
                        putParcelable(ARGS_ITEMS, item)
                        putString(ARGS_FROM_FRAGMENT, fromFragment)
                    }
                )
            }
            // Pairs the tapped view with the text of item.mediaId as its shared-element transition
            // name.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context,
                Pair(itemView, item.mediaId.toString())
            ).toBundle()
            // The result comes back under REQUEST_CODE_INDEX, which has no branch in
            // onActivityResult.
            startActivityForResult(
                data,
                REQUEST_CODE_INDEX,
                options // 进入的动画效果
            )
            // Counts this open of the item in the view model.
            viewModel.addMediaClickTimes(item)
            AppGlobals.getCallbackProvider()?.run {
                cGalleryCallback
                context.applicationContext
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and selectionSnapshot keeps its last snapshot.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The Android 11+ delete request from deleteSelected was confirmed, so the same
                // snapshot that was sent is dropped.
                REQUEST_CODE_DELETE -> {
                    viewModel.dropMedia(selectionSnapshot)
                    scheduleRefresh()
                }
                // Only Android 11+ marks the snapshot trashed here; the refresh runs for every OK
                // result.
                REQUEST_CODE_TRASH -> {
                    if (StoragePaths.isAndroid11OrLater()) {
                        viewModel.markMediaTrashed(selectionSnapshot)
                    }
                    scheduleRefresh()
                }
                // Copies into the album picked in GalleryPickerActivity; this uses the current
                // selectedItems, not selectionSnapshot, and triggers no refresh here.
                REQUEST_CODE_TRASH_ALBUM -> {
                    if (data != null) {
                        val album =
                            data.getParcelableExtra<AlbumItem>("key-result-pick-album")
                        if (album != null) {
                            progressDialog.setMessage(R.string.fenvaro_waiting_copying)
                            viewModel.copy2Album(album, selectedItems)
                        }
                    }
                }
                // Reached after MediaOperationCallback.onDeleteItems requested deletion with this
                // code.
                REQUEST_CODE_TRASH_PRIVATE_CONFIRM -> {
                    viewModel.confirmMoveMediaToPrivate(selectionSnapshot)
                    scheduleRefresh()
                }
                // Moves to a picked album. The album is kept in targetAlbum because on Android 11+
                // the move waits for a second result, REQUEST_CODE_PRIVATE_SETTING_PIN_AFTER_MOVE,
                // after write access is asked for; older versions move at once.
                REQUEST_CODE_PRIVATE_MOVE_ALBUM -> {
                    if (data != null) {
                        val album =
                            data.getParcelableExtra<AlbumItem>("key-result-pick-album")
                        if (album != null) {
                            targetAlbum = album
                            progressDialog.setMessage(R.string.fenvaro_waiting_moving)
                            selectionSnapshot.clear()
                            selectionSnapshot.addAll(selectedItems)
                            if (StoragePaths.isAndroid11OrLater()) {
                                try {
                                    MediaActionHelper.requestWrite(
                                        this,
                                        selectionSnapshot,
                                        REQUEST_CODE_PRIVATE_SETTING_PIN_AFTER_MOVE
                                    )
                                } catch (e: RuntimeException) {
                                    // A failed request is only logged; targetAlbum stays set and
                                    // no move happens.
                                    Log.e(TAG, "Request modify permission failed: $e")
                                }
                            } else {
                                viewModel.move2Album(album, selectionSnapshot, operationCallback)
                            }
                        }
                    }
                }
                // Second step of the move: uses the album stored by the previous result and the
                // snapshot taken there. The local copy lets the null check smart-cast.
                REQUEST_CODE_PRIVATE_SETTING_PIN_AFTER_MOVE -> {
                    val targetAlbum = targetAlbum
                    if (targetAlbum != null) {
                        viewModel.move2Album(targetAlbum, selectionSnapshot, operationCallback)
                        scheduleRefresh()
                    }
                }
            }
        }
    }

    /**
     * An activity implementing GalleryHost wins over a fragment subclass implementing it; if
     * neither does, DefaultMediaFragmentCallback stays.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity
        if (activity is GalleryHost) {
            mediaCallback = activity
        } else if (this is GalleryHost) {
            mediaCallback = this
        }
    }


    /**
     * Without arguments, showRecyclerCheck stays false and showCollageButton stays true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            showRecyclerCheck = getBoolean(KEY_SHOW_RECYCLER_CHECK, false)
            showCollageButton = getBoolean("key-show-collage-btn", true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each key is the concrete class's simple name followed directly by the constant, so a
        // subclass named FooFragment stores FooFragmentkey-in-select-mode.
        val className = javaClass.simpleName
        outState.run {
            putBoolean("$className$KEY_IN_SELECT_MODE", inSelectMode)
            putBoolean("$className$KEY_SHOW_ZOOM", showZoom)
            putInt("$className$KEY_SHARE_POSITION", sharePosition)
            putBoolean("$className$KEY_SHOW_SET_PIN_FRAGMENT", showPinFragment)
        }
        // Also replaces progressLiveData's value with ProgressData(0) in the activity-scoped view
        // model.
        viewModel.progressLiveData.value = ProgressData(0)
    }

    override fun onViewReady(view: View) {
        val context = view.context
        progressDialog = ProgressDialog(context)
        // After recreation, showPinFragment comes back from saved state while privateCallback is a
        // new object, so any PinFragment in the activity is handed this instance's listener again.
        if (showPinFragment) {
            activity?.run {
                supportFragmentManager.forEachFragment { fragment ->
                    if (fragment is PinFragment) {
                        fragment.pinListener = privateCallback
                    }
                }
            }
        }
        // Every subclass layout must contain this id; findViewById yields null otherwise and the
        // non-null use throws.
        bottomControlBar = view.findViewById<SelectBottomControlBar>(R.id.bottom_select_control_bar).apply {
            mCollageAdIcon.visibility = View.GONE
            mCallback = provideBottomControlCallback()
            showCollage = showCollageButton
            // Restored select mode shows the bar and refills it from selectedItems.
            if (inSelectMode) {
                visibility = View.VISIBLE
                updateSelectionState(selectedItems)
            }
        }
        // Progress is handled only in select mode. A running value carries the total: running with
        // 12 sets max 12 and shows 0 / 12, and a later value of 5 shows 5 / 12. A completed value
        // refreshes and closes the dialog; updates that arrive while the dialog is hidden are
        // dropped.
        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            if (inSelectMode) { // 只在选择模式下处理进度
                when {
                    it.isRunning -> {
                        progressDialog.progressBar.max = it.progress
                        progressDialog.setProgress(0)
                        progressDialog.setMessage("0 / ${it.progress}")
                        progressDialog.show()
                    }
                    it.isCompleted -> {
                        scheduleRefresh()
                        if (progressDialog.isShowing) progressDialog.dismiss()
                    }
                    else -> {
                        if (progressDialog.isShowing) {
                            progressDialog.setProgress(it.progress)
                            progressDialog.setMessage("${it.progress} / ${progressDialog.progressBar.max}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Missing keys read as false and 0, so sharePosition becomes 0, not NO_POSITION, when its key
     * is absent.
     */
    final override fun onRestoreState(savedInstanceState: Bundle) {
        val className = javaClass.simpleName
        savedInstanceState.run {
            inSelectMode = getBoolean("$className$KEY_IN_SELECT_MODE", false)
            showZoom = getBoolean("$className$KEY_SHOW_ZOOM", false)
            sharePosition = getInt("$className$KEY_SHARE_POSITION")
            showPinFragment = getBoolean("$className$KEY_SHOW_SET_PIN_FRAGMENT")
        }
    }

    /**
     * ** Brief **: 进入或退出选择模式时，显示或隐藏底部的控制栏。
     *
     * @param checked
     */
    override fun notifySelectMode(checked: Boolean) {
        // Select mode and showZoom always switch together; GONE hides the bar without leaving
        // layout space.
        super.notifySelectMode(checked)
        inSelectMode = checked
        showZoom = checked
        bottomControlBar.run {
            visibility = if (checked) View.VISIBLE else View.GONE
        }
    }

    /**
     * @param bottom true 移到回收站，false 直接删除。
     */
    fun deleteSelected(bottom: Boolean) {
        // The snapshot is taken first, so later selection changes don't alter the list sent out or
        // the one onActivityResult drops on REQUEST_CODE_DELETE.
        selectionSnapshot.clear()
        selectionSnapshot.addAll(selectedItems)
        // On Android 11+ the work goes through MediaActionHelper, and the direct delete finishes
        // in onActivityResult. Earlier versions call the view model at once; progressDialog only
        // gets its message here and is shown by the progress observer.
        if (StoragePaths.isAndroid11OrLater()) {
            if (bottom) {
                MediaActionHelper.trashMedia(this, selectionSnapshot)
            } else {
                MediaActionHelper.requestDelete(this, selectionSnapshot, REQUEST_CODE_DELETE)
            }
        } else {
            progressDialog.setMessage(R.string.fenvaro_waiting_deleting)
            if (bottom) {
                viewModel.moveMediaToTrash(selectionSnapshot)
            } else {
                viewModel.dropMedia(selectionSnapshot)
            }
        }
    }

    /**
     * Shared by deleteSelected, onActivityResult and MediaOperationCallback; each writer clears it
     * and refills it before use.
     */
    val selectionSnapshot = ArrayList<MediaItem>()
    /**
     * Set by the REQUEST_CODE_PRIVATE_MOVE_ALBUM result and read by the follow-up result; it lives
     * only in memory and is not written to saved state.
     */
    private var targetAlbum: AlbumItem? = null

    /**
     * ** Brief **: 移动、删除等操作的结果回调。
     *
     */
    private val operationCallback = MediaOperationCallback(this)

    /**
     * Holds the fragment explicitly and reads its selectionSnapshot, progressDialog and viewModel.
     */
    class MediaOperationCallback(private val f :BaseControlMediaFragment,) : MediaListActions {

        /**
         * ** Brief **: 需要删除源文件时回调。
         *
         * @param deleteList
         */
        override fun onDeleteItems(deleteList: List<MediaItem>) {
            // The snapshot is replaced with deleteList, so the Android 11+ confirmation at
            // REQUEST_CODE_TRASH_PRIVATE_CONFIRM acts on exactly these items.
            f.selectionSnapshot.clear()
            f.selectionSnapshot.addAll(deleteList)
            if (StoragePaths.isAndroid11OrLater()) {
                MediaActionHelper.requestDelete(
                    f,
                    f.selectionSnapshot,
                    REQUEST_CODE_TRASH_PRIVATE_CONFIRM
                )
            } else {
                // Older versions skip the system request: the items leave the in-memory cache and
                // the list refreshes.
                f.viewModel.removeFromMemoryCache(f.selectionSnapshot)
                f.scheduleRefresh()
            }
        }

        /**
         * @param restoreList
         */
        override fun onRestoreItems(restoreList: List<MediaItem>) {
            // ignore
        }

        /**
         * ** Brief **: 移动完成时回调。
         *
         * @param unmodifiedList
         * @param modifiedList
         */
        override fun onMoveItems(unmodifiedList: List<MediaItem>, modifiedList: List<MediaItem>) {
            if (StoragePaths.isAndroid11OrLater()) {
                // The success toast appears only when the counts match. For example, a snapshot of
                // 3 with an unmodifiedList of 3 shows it, while 2 does not; the context check
                // skips it once the fragment is detached.
                if (unmodifiedList.size == f.selectionSnapshot.size && f.context != null) {
                    Toast.makeText(f.context, R.string.simple_gallery_moving_success, Toast.LENGTH_SHORT)
                        .show()
                }
                if (f.progressDialog.isShowing) {
                    f.progressDialog.dismiss()
                }
            } else {
                // Older versions refresh and let the view model swap the unmodified entries for
                // the modified ones.
                f.scheduleRefresh()
                f.viewModel.removeAndAddItems(unmodifiedList, modifiedList)
            }
        }

        /**
         * @param mediaItem
         */
        override fun onMediaItemSelected(mediaItem: MediaItem) {
            // ignore
        }

    }

    /**
     * ** Brief **: 控制栏按钮回调：删除、更多、收藏、拼图、分享。
     *
     */
    private val bottomControlCallback = object : MediaLoadCallback {

        // The Boolean the dialog returns goes straight to deleteSelected; showRecyclerCheck comes
        // from arguments.
        override fun onDismiss() {
            // 删除事件回收站判断
            val context = context
            context?.run {
                MediaFileDialogs.showDeleteDialog(
                    context,
                    showRecyclerCheck
                ) {
                    deleteSelected(it)
                }
            }
        }

        // When isLoading is true, as with the default host, the menu with the private entry is
        // shown; otherwise the variant without it.
        override fun onClickView(v: View) {
            val activity = activity ?: return
            val popupTheme = MediaActionHelper.createPopupTheme(activity)
            val popupMenu = PopupMenu(popupTheme, v)
            popupMenu.inflate(
                if (mediaCallback.isLoading) R.menu.menu_select_bottom_more
                else R.menu.menu_select_bottom_more_no_private
            )
            popupMenu.setOnMenuItemClickListener(menuItemClickListener)
            popupMenu.show()
        }

        // Sets the favorites message and passes visible unchanged as add2Favorite's flag, together
        // with the selection.
        override fun setLoadingVisible(visible: Boolean) {
            progressDialog.setMessage(R.string.simple_gallery_favorites)
            viewModel.add2Favorite(selectedItems, visible)
        }

        // Collects the selection's thumbnail URIs, skipping null ones, and launches the collage
        // editor saving to the camera directory. Nothing launches without an activity or callback
        // provider, but scheduleRefresh runs in every case.
        override fun onRefresh() {
            val selectedItems = selectedItems
            val images = selectedItems
            val context = activity
            if (context != null){
                AppGlobals.getCallbackProvider()?.run {
                    cGalleryCallback
                    val uris = java.util.ArrayList<Uri>()
                    images.forEach { item ->
                        item.thumbnailUri?.let {
                            uris.add(it)
                        }
                    }
                    val options = EditorLauncher.EditorBuilder(context).apply {
                        editorType = "collage"
                        imageUris = uris
                        savePath = CollageCGalleryCallback.getCameraDirectory()
                        immersiveStatusBar = true
                        editorStyle = "default"
                        functionType = "photoEditor"
                    }.build()
                    options.start()
                }
            }

            scheduleRefresh()
        }

        override fun onClearSelection() {
        }

        // Shares the selection's preview URIs; items without one are skipped, and with no context
        // an empty list is still passed to shareMedia.
        override fun onSelectAll() {
           val list =  ArrayList<Uri>()
            val context = this@BaseControlMediaFragment.context
            context?.run {
                selectedItems.forEach {
                    val uri = it.getPreviewUri(this)
                    uri?.run {
                        list.add(this)
                    }

                }
            }
            MediaActionHelper.shareMedia(this@BaseControlMediaFragment, list)
        }

        override fun onLoadStart() {
        }

        override fun onFinish() {
        }

        override fun onReset() {
        }

        override fun onRetry() {
        }

    }

    /** Drops the selection and stays in select mode. */
    fun deselectAll() = clearSelection()

    /** Leaves select mode, dropping the selection. */
    fun cancelSelection() {
        clearSelection()
        notifySelectMode(false)
        // backPressedCallback is disabled as well, which deselectAll leaves untouched.
        backPressedCallback.isEnabled = false
    }

    /**
     * Read once in onViewReady, so an override replaces the bar's button handling for the whole
     * view lifetime.
     */
    open fun provideBottomControlCallback(): MediaLoadCallback {
        return bottomControlCallback
    }


    /**
     * ** Brief **: 控制栏弹出菜单集合。
     */
    private val menuItemClickListener = PopupMenu.OnMenuItemClickListener { item ->
        when (item?.itemId) {
            // Both album entries open GalleryPickerActivity; the request code decides whether
            // onActivityResult copies or moves.
            R.id.action_add2album -> {
                launchAlbumPicker(REQUEST_CODE_TRASH_ALBUM)
            }
            R.id.action_move2Album -> {
                launchAlbumPicker(REQUEST_CODE_PRIVATE_MOVE_ALBUM)
            }
            R.id.action_add2private -> {
                val context = context ?: return@OnMenuItemClickListener false
                PrivateMoveDialog(context).run {
                    listener = ActionCallback {
                        // 移动文件到私密相册
                        val activity = activity ?: return@ActionCallback
                        // With no stored password, one must be set first. With an
                        // AppCompatActivity, a PinFragment goes into child_fragment_container and
                        // showPinFragment is set, so the listener is re-attached after recreation;
                        // onPinVerified then does the move. Without an AppCompatActivity nothing
                        // happens.
                        if (PrefsManager.getInstance(activity.applicationContext)
                                .encryptedPrefs.getString("key_prefs_private_password", null) == null
                        ) {
                            if (activity is AppCompatActivity) {
                                // 还没有密码时，先显示 PinFragment 设置密码
                                showPinFragment = true
                                activity.addFragmentInActivity(
                                    PinFragment().apply {
                                        isPrivateMode = true
                                        pinListener = privateCallback
                                    },
                                    R.id.child_fragment_container,
                                    PinFragment::class.java.simpleName
                                )
                            }
                        } else {
                            // A password already exists, so the current selection moves straight
                            // away.
                            progressDialog.setMessage(R.string.cgallery_private_encrypting)
                            viewModel.move2Private(
                                selectedItems,
                                operationCallback
                            )
                        }
                    }
                    show()
                }
            }
        }
        // Returned for every item, whether handled or not.
        return@OnMenuItemClickListener false
    }

    /**
     * A single listener instance, given to each PinFragment whether newly added or found again in
     * onViewReady.
     */
    private val privateCallback = PrivateEncryptCallback()

    /**
     * ** Brief **: 设置私密相册密码后，继续把选中项移入私密相册。
     */
    inner class PrivateEncryptCallback : PrivatePinListener {

        // Moves the current selectedItems, not the selectionSnapshot snapshot.
        override fun onPinVerified() {
            // 设置成功了，
            showPinFragment = false
            // showPinFragment was just cleared, so a later recreation stops re-attaching the
            // listener; the move then runs as in the menu's password branch.
            progressDialog.setMessage(R.string.cgallery_private_encrypting)
            viewModel.move2Private(selectedItems, operationCallback)
        }

        // Fixed answers for the PIN screen: false here, no fragment below, and not cancelable.
        override fun isPasswordEnabled(): Boolean {
            return false
        }

        override fun getPinFragment(): Fragment? {
            return null
        }

        override fun isCancelable() = false
    }

    private fun launchAlbumPicker(requestCode: Int) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        var supportMovies = true
        // Any ImageItem turns movie folders off: [video, image] gives false, while all videos or
        // an empty selection keep true.
        for (selectedItem in selectedItems) {
            if (selectedItem is ImageItem) { // 有图片类型时，就不要显示视频目录
                supportMovies = false
                break
            }
        }

        // The fragment's own arguments Bundle is reused as the extras when present, so these
        // changes, including removing key-album-name, apply to it too.
        val dir = arguments ?: Bundle()
        // 遍历图片，只要出现图片类型，就不找视频目录
        dir.putBoolean("supportMoviesDir", supportMovies)
        dir.putBoolean("key-select-album", true)
        dir.remove("key-album-name")
        intent.putExtras(dir)
        // requestCode chooses the onActivityResult branch that receives the picked album under
        // key-result-pick-album.
        startActivityForResult(intent, requestCode, null)
    }

    /**
     * Used when neither the activity nor the fragment implements GalleryHost.
     */
    private class DefaultMediaFragmentCallback : GalleryHost {
        override val fragmentClass get() = GalleryDetailActivity::class.java

        /**
         * true selects the popup menu that includes the private-album entry.
         */
        override val isLoading get() = true
    }

    companion object {

        /**
         * All values are distinct, since onActivityResult tells results apart only by these codes;
         * INDEX has no handler there.
         */
        const val REQUEST_CODE_INDEX = 1
        const val REQUEST_CODE_DELETE = 2
        const val REQUEST_CODE_TRASH = 4
        const val REQUEST_CODE_TRASH_ALBUM = 16
        const val REQUEST_CODE_TRASH_PRIVATE_CONFIRM = 5
        const val REQUEST_CODE_PRIVATE_MOVE_ALBUM = 9
        const val REQUEST_CODE_PRIVATE_SETTING_PIN_AFTER_MOVE = 8

        /**
         * Extras keys written by onItemClicked.
         */
        const val ARGS_ITEMS = "args-items"
        const val ARGS_FROM_FRAGMENT = "args-from-fragment"

        private const val TAG = "BaseControlMediaFragment"
        /**
         * Combined with the class's simple name in onSaveInstanceState and onRestoreState.
         */
        private const val KEY_IN_SELECT_MODE = "key-in-select-mode"
        private const val KEY_SHOW_ZOOM = "key-show-zoom"
        private const val KEY_SHARE_POSITION = "key-share-position"
        private const val KEY_SHOW_SET_PIN_FRAGMENT = "key-show-set-pin-fragment"
        /**
         * Argument read in onCreate.
         */
        private const val KEY_SHOW_RECYCLER_CHECK = "key-show-recycler_check"

    }
}
