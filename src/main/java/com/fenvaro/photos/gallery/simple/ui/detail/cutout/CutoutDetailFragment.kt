/*
 * Shows one cutout image full screen, with a toolbar, a title and a bottom action bar that edit,
 * delete, share or open a "more" menu for the item currently shown. fileSourceType is read from
 * the arguments in onCreate and decides which menu is inflated and whether deleting goes through a
 * system permission request. On Android 11 or later, delete and rename first ask the system for
 * permission, and onActivityResult finishes the work for request codes 2 and 3. Renames report
 * back through MediaItemUpdateListener, which patches the shown item, and save-to-gallery progress
 * is shown as toasts posted through mainHandler.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import app.media.trash.MediaActionHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import app.gallery.callbacks.MediaItemCallback
import app.gallery.callbacks.SelectionCallback
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import appdata.AppDataHelper
import config.ConfigUtils
import app.gallery.dialog.MediaDetailDialog
import app.gallery.dialog3.MediaFileDialogs
import gift.GiftUtils
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import app.gallery.data.LifecycleCallback
import app.media.util.StoragePaths

/**
 * Detail page for cutout images.
 */
class CutoutDetailFragment : BaseDetailFragment() {

    // Views
    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var subtitleView: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar

    // Shared with the hosting activity
    private val viewModel: SimpleDetailViewModel by activityViewModels()

    // Pending rename, applied once write permission is granted
    private lateinit var mNewItemName: String
    /**
     * Both fields are set just before requestWrite with code 3, and only the code 3 branch of
     * onActivityResult reads them; reading either before it is set throws.
     */
    private lateinit var mNewItemPath: String

    // Source type of the shown file; 0 uses the camera menu
    private var fileSourceType = 0

    /**
     * Copies renamed values back onto the current item.
     */
    private val itemUpdateListener = MediaItemUpdateListener()

    /**
     * Calls getCurrentMediaItem on every read, so each action uses the item shown at that moment;
     * a null result makes every action below return early.
     */
    private val currentItem @JvmName("shownItem") get() = getCurrentMediaItem()

    /**
     * Bottom bar actions.
     */
    private val mBottomControlCallback = object : SelectionCallback {
        // Edit
        override fun onRetry() {
            val item = currentItem ?: return
            arguments?.getInt("key-editor_code")
            MediaActionHelper.openInEditor(this@CutoutDetailFragment, item)
        }

        // Delete
        override fun onDismiss() {
            context?.let {
                MediaFileDialogs.showDeleteDialog(it, false) {
                    // The item is fetched inside the confirm callback, so it is the item shown
                    // when the user confirms, not when the dialog opened.
                    val item = currentItem ?: return@showDeleteDialog
                    val itemList = arrayListOf(item)
                    // Only source type 0 on Android 11 or later takes the permission path; every
                    // other case deletes straight through the view model.
                    if (StoragePaths.isAndroid11OrLater() && fileSourceType == 0) {
                        // Ask the system for delete permission first; request code 2
                        MediaActionHelper.requestDelete(this@CutoutDetailFragment, itemList, 2)
                    } else {
                        viewModel.deleteMediaForever(itemList)
                    }
                }
            }
        }

        // Share
        override fun onSelectAll() {
            context?.let { context ->
                currentItem?.let {
                    MediaActionHelper.shareUri(this@CutoutDetailFragment, it.getPreviewUri(context) ?: return@let, it.folderName ?: "image/*")
                }
            }
        }

        // More menu
        override fun onClickView(view: View) {
            activity?.let { activity ->
                val popupMenu = PopupMenu(MediaActionHelper.createPopupTheme(activity), view)
                // Type 0 gets the camera menu; any other value gets the app cache menu, which is
                // where the save-to-gallery entry is handled.
                if (fileSourceType == 0) {
                    popupMenu.inflate(R.menu.menu_camera_simple_detail_more)
                } else {
                    popupMenu.inflate(R.menu.menu_cutout_app_cache_detail_more)
                }
                popupMenu.setOnMenuItemClickListener(mMenuItemClickListener)
                popupMenu.show()
            }
        }

        override fun setLoadingVisible(visible: Boolean) {
        }

        override fun onClearSelection() {
        }

        override fun onReset() {
        }

        override fun onFinish() {
        }
    }

    /**
     * Handles the "more" menu entries.
     */
    private val mMenuItemClickListener = PopupMenu.OnMenuItemClickListener {
        // Returning false with no item means the click is not reported as handled.
        val item = currentItem ?: return@OnMenuItemClickListener false
        when (it?.itemId) {
            R.id.cgallery_detail_action_setAs -> MediaActionHelper.setAsWallpaper(this, item)
            R.id.cgallery_detail_action_info -> {
                val dialog = MediaDetailDialog()
                dialog.arguments = Bundle().apply {
                    putParcelable("media_item", item)
                }
                dialog.show(childFragmentManager, MediaDetailDialog::class.simpleName)
            }
            R.id.cgallery_detail_action_rename -> context?.let {
                // The dialog hands back both the new display name and the new path.
                MediaFileDialogs.showRenameDialog(it, item) { newName, newPath ->
                    if (StoragePaths.isAndroid11OrLater()) {
                        // Keep the new name until write permission is granted; request code 3
                        this.mNewItemName = newName
                        // Stored before requestWrite so onActivityResult can apply the rename
                        // after the permission screen returns.
                        this.mNewItemPath = newPath
                        MediaActionHelper.requestWrite(
                            this,
                            arrayListOf(item),
                            3
                        )
                    } else {
                        // Below Android 11 the rename runs at once, and itemUpdateListener copies
                        // the result onto the shown item.
                        viewModel.renameItem(item, newName, newPath, itemUpdateListener)
                    }
                }
            }
            R.id.cgallery_detail_action_print -> {
                activity?.let { MediaActionHelper.printItem(it, item) }
            }
            R.id.cgallery_detail_action_save_to_gallery->{
                // A missing "key-save-path" argument gives null, which is passed to the view model
                // unchanged.
                val path=arguments?.getString("key-save-path")
                viewModel.saveCacheFileToMediaStore(item,path,operationCallback)
            }
        }
        // Every branch falls through to false, including the ones that acted on the click.
        false
    }

    /**
     * Progress of saving to the gallery.
     */
    private val operationCallback = object : LifecycleCallback {

        override fun onStart() {
            // Toasts are posted through mainHandler because the view model may call these
            // callbacks from any thread.
            mainHandler.post {
                Toast.makeText(context, R.string.starting_operation, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onStop() {
            mainHandler.post {
                Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show()
            }
        }

    }

    private inner class MediaItemUpdateListener : MediaItemCallback {
        override fun onMediaItemSelected(item: MediaItem) {
            // The mediaId check stops a rename that finishes after paging to another item from
            // overwriting that item's path and name.
            val originalItem = currentItem ?: return
            if (originalItem.mediaId == item.mediaId) {
                originalItem.path = item.path
                originalItem.displayName = item.displayName
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key reads as 0, so the camera menu and the delete permission path are the
        // default.
        arguments?.let { fileSourceType = it.getInt("key-file-source-type") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped, and so is a result that arrives with no current
        // item.
        if (resultCode != Activity.RESULT_OK) return
        val item = currentItem ?: return
        when (requestCode) {
            // Delete permission granted
            2 ->
                if (StoragePaths.isAndroid11OrLater()) {
                    viewModel.deleteMediaForever(arrayListOf(item))
                }
            // Write permission granted
            3 ->
                viewModel.renameItem(item, mNewItemName, mNewItemPath, itemUpdateListener)
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_detail_cutout

    override val overlayGroup: ViewGroup
        get() = mBottomControlBar

    override val contentContainer: ViewGroup
        get() = mToolbar

    override fun isDismissDragEnabled() = true

    /**
     * While the image is dragged to dismiss, the toolbar and bottom bar are hidden unless
     * fullscreen is set.
     */
    override fun onDismissDragMove() {
        if (!fullscreen) {
            mToolbar.visibility = View.GONE
            mBottomControlBar.visibility = View.GONE
        }
    }

    /**
     * Restores the toolbar and bottom bar that onDismissDragMove hid, again only when not
     * fullscreen.
     */
    override fun onDismissCancelled() {
        if (!fullscreen) {
            mToolbar.visibility = View.VISIBLE
            mBottomControlBar.visibility = View.VISIBLE
        }
    }

    override fun onItemChanged(item: MediaItem?) {
        item?.let {
            // The text is set through post, so it runs on the view's message queue and not
            // directly in this callback.
            mTitle.post {
                mTitle.text = it.displayName
            }
        }
    }

    override fun setupDetailViews(view: View) {

        // Toolbar with the optional gift entry
        mToolbar = view.findViewById<Toolbar>(R.id.camera_simple_detail_toolbar).apply {
            setNavigationOnClickListener { activity?.finishAfterTransition() }
            // The gift entry is set up only when recommendations are on and the gift is not
            // hidden; its visibility then follows ConfigUtils.isGiftEnabled.
            if (AppDataHelper.isRecommendEnabled(context) && !GiftUtils.isGiftHidden()) {
                activity?.let {
                    menu.findItem(R.id.ml_menu_gift).apply {
                        // The cast needs the menu item's action view to be a GiftSwitchView;
                        // adding it as an observer ties it to this fragment's lifecycle.
                        val giftSwitchView = actionView as GiftSwitchView
                        this@CutoutDetailFragment.lifecycle.addObserver(giftSwitchView)
                        GiftUtils.bindGiftMenu(
                            it,
                            this,
                            giftSwitchView
                        )
                        isVisible = ConfigUtils.isGiftEnabled()
                    }
                }
            }
        }

        mTitle = view.findViewById(R.id.tv_title)
        subtitleView = view.findViewById(R.id.tv_subtitle)

        // Bottom action bar
        mBottomControlBar = view.findViewById<DetailBottomControlBar>(R.id.camera_simple_detail_bottom_bar).apply {
            // Routes the bar's edit, delete, share and more buttons to mBottomControlCallback.
            mCallback = mBottomControlCallback
        }
    }

    override fun usesSharedElementTransition() = true

    companion object {

        const val DEFAULT_POSITION = 0

    }

}
