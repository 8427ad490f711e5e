/*
 * Shows one media item in a detail screen with a toolbar, a bottom control bar and video play and
 * progress controls. setupDetailViews binds the views, and the base-class hooks drive what is
 * shown: item changes, playback events and fullscreen toggles. Bottom-bar and overflow-menu
 * actions go to MediaActionHelper, MediaFileDialogs and the shared SimpleDetailViewModel. On
 * Android 11 or later, delete and rename first raise a system request; onActivityResult finishes
 * them by request code 2 or 3. Rename reads the name and path saved before that request.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels

import app.gallery.callbacks.MediaItemCallback
import app.gallery.callbacks.SelectionCallback
import app.gallery.dialog.MediaDetailDialog
import app.gallery.dialog3.MediaFileDialogs
import listener.DecryptClickListener
import app.gallery.ui.GalleryTask
import app.gallery.ui.SelectionClickListener
import app.media.trash.MediaActionHelper
import app.media.util.DateFormatter
import app.media.util.StoragePaths

import appdata.AppDataHelper

import collage.photocollage.editor.collagemaker.R

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar

import gift.GiftUtils

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

class ActionViewDetailFragment : BaseDetailFragment() {
    /**
     * Scoped to the host activity, so other fragments in the same activity share this view model
     * instance.
     */
    private val detailViewModel: SimpleDetailViewModel by activityViewModels()

    /**
     * Assigned only in the Android 11+ rename branch, just before requestWrite, and read when
     * request code 3 returns; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var newItemName: String
    private lateinit var newItemPath: String
    private lateinit var toolbar: Toolbar
    lateinit var title: TextView
    lateinit var subtitle: TextView
    private lateinit var bottomControlBar: DetailBottomControlBar
    private lateinit var playButton: AppCompatImageView
    private lateinit var videoProgressLayout: ViewGroup
    private lateinit var videoTotalTimeView: TextView
    /**
     * Copied from the current VideoItem in onItemChanged and shown again in onPlayerStarted,
     * because onProgressChanged never updates the total time.
     */
    private var videoDuration = 0L
    private lateinit var videoCurrentTimeView: TextView

    /**
     * True after an item change or pause and false after a resume; the delayed check in
     * onResumePlayback reads it to decide whether to show the controls again.
     */
    var isPaused = false
    private var isHidden = false



    /**
     * Passed to renameItem so a finished rename can patch the item shown here.
     */
    private val itemUpdateListener = MediaItemUpdateListener(this)

    /**
     * Copies path and displayName onto the current item only when the mediaId matches, so an
     * update for an item that is no longer current is ignored.
     */
    class MediaItemUpdateListener(
        private val fragment: ActionViewDetailFragment
    ) : MediaItemCallback {
        override fun onMediaItemSelected(updatedItem: MediaItem) {
            val currentItem = fragment.getCurrentItem()
            if (currentItem != null && currentItem.mediaId == updatedItem.mediaId) {
                currentItem.path = updatedItem.path
                currentItem.displayName = updatedItem.displayName
            }
        }
    }

    /**
     * The callback names do not match what they do: onRetry opens the editor, onSelectAll shares,
     * onDismiss deletes and onClickView opens the overflow menu.
     */
    private val bottomControlCallback = object : SelectionCallback {
        override fun onRetry() {
            getCurrentItem()?.let { item ->
                MediaActionHelper.openInEditor(this@ActionViewDetailFragment, item)
            }
        }

        override fun onSelectAll() {
            context?.let { context ->
                getCurrentItem()?.let { item ->
                    MediaActionHelper.shareUri(
                        this@ActionViewDetailFragment,
                        item.getPreviewUri(context),
                        item.folderName
                    )
                }
            }
        }

        override fun onDismiss() {
            context?.let { context ->
                MediaFileDialogs.showDeleteDialog(context, false) {
                    // Reads the current item when the lambda runs, not when the dialog opened.
                    getCurrentItem()?.let { item ->
                        val list = arrayListOf(item)
                        // On Android 11+ the delete needs system consent under request code 2, and
                        // onActivityResult completes it; older versions delete directly through
                        // the view model.
                        if (StoragePaths.isAndroid11OrLater()) {
                            MediaActionHelper.requestDelete(this@ActionViewDetailFragment, list, 2)
                        } else {
                            detailViewModel.deleteMediaForever(list)
                        }
                    }
                }
            }
        }

        // The remaining callbacks are deliberate no-ops on this screen.
        override fun onReset() {
        }

        override fun onFinish() {
        }

        override fun onClearSelection() {
        }

        override fun setLoadingVisible(loadingVisible: Boolean) {
        }

        override fun onClickView(view: View) {
            // Returns quietly once the fragment is detached.
            val activity = activity ?: return
            PopupMenu(MediaActionHelper.createPopupTheme(activity), view).apply {
                inflate(R.menu.menu_camera_simple_detail_more)
                setOnMenuItemClickListener(moreMenuItemListener)
            }.show()
        }

    }

    /**
     * Returns true on every path, including an unknown menu id or no current item, so the click
     * always counts as handled.
     */
    private val moreMenuItemListener = PopupMenu.OnMenuItemClickListener { item ->
        getCurrentItem()?.let { media ->
            when (item?.itemId) {
                R.id.cgallery_detail_action_print -> {
                    activity?.let {
                        MediaActionHelper.printItem(it, media)
                    }
                }
                R.id.cgallery_detail_action_rename -> {
                    context?.let { context ->
                        MediaFileDialogs.showRenameDialog(context, media) { newName, newPath ->
                            val list = arrayListOf(media)
                            if (StoragePaths.isAndroid11OrLater()) {
                                newItemName = newName
                                newItemPath = newPath
                                // Inside this SAM lambda, this still refers to the fragment;
                                // request code 3 is handled in onActivityResult.
                                MediaActionHelper.requestWrite(this, list, 3)
                            } else {
                                detailViewModel.renameItem(media, newName, newPath, itemUpdateListener)
                            }
                        }
                    }
                }
                R.id.cgallery_detail_action_info -> {
                    val fragment = MediaDetailDialog()
                    val args = Bundle()
                    // The item is passed as a Parcelable under the key "media_item".
                    args.putParcelable("media_item", media)
                    fragment.arguments = args
                    fragment.show(childFragmentManager, MediaDetailDialog::class.simpleName)
                }
                R.id.cgallery_detail_action_setAs -> {
                    MediaActionHelper.setAsWallpaper(this, media)
                }
            }
        }
        true
    }

    /**
     * Each new item starts in the paused state. Play and progress controls appear only for a video
     * outside fullscreen; any other item hides them.
     */
    override fun onItemChanged(item: MediaItem?) {
        isPaused = true
        isHidden = false
        item?.let {
            // Posting defers the GalleryTask until the title view's message queue runs it on the
            // UI thread.
            title.post(GalleryTask(this, item, 0))
            if (it is VideoItem && !fullscreen) {
                playButton.visibility = View.VISIBLE
                videoProgressLayout.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.GONE
                videoProgressLayout.visibility = View.GONE
            }
            if (it is VideoItem) {
                // For example, a video with duration 65000 is stored here and its formatted text
                // is shown at once as the total time.
                videoDuration = it.duration
                playButton.isSelected = false
                videoTotalTimeView.text = DateFormatter.formatDuration(videoDuration)
            }
        }
    }

    override fun setupDetailViews(view: View) {
        toolbar = view.findViewById(R.id.camera_simple_detail_toolbar)
        toolbar.setNavigationOnClickListener(DecryptClickListener(this, 4))
        // The gift menu is set up only when the helper allows it and it has not been hidden.
        if (AppDataHelper.shouldShowGift(requireActivity()) && !GiftUtils.isGiftHidden()) {
            activity?.let { activity ->
                val giftItem = toolbar.menu.findItem(R.id.ml_menu_gift)
                // The cast throws if the menu item's action view is not a GiftSwitchView;
                // registering it as a lifecycle observer ties it to this fragment's lifecycle.
                val giftView = giftItem.actionView as GiftSwitchView
                lifecycle.addObserver(giftView)
                GiftUtils.bindGiftMenu(activity, giftItem, giftView)
            }
        }
        title = view.findViewById(R.id.tv_title)
        subtitle = view.findViewById(R.id.tv_subtitle)
        bottomControlBar = view.findViewById(R.id.camera_simple_detail_bottom_bar)
        // Must be set before the user can tap the bar, or its actions reach nothing.
        bottomControlBar.mCallback = bottomControlCallback
        playButton = view.findViewById(R.id.camera_simple_detail_play_btn)
        playButton.setOnClickListener(SelectionClickListener(this, 0))
        videoProgressLayout = view.findViewById(R.id.video_progress_layout)
        videoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        videoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
    }

    /**
     * Drag-to-dismiss is turned off for this screen.
     */
    override fun isDismissDragEnabled(): Boolean {
        return false
    }

    /**
     * Marks the button as playing. Outside fullscreen, a 2000 ms delayed check shows the controls
     * again only if playback was paused meanwhile, the screen is still not fullscreen and the
     * current item is a video. For example, resume at 0 s and pause at 1 s, and the controls
     * reappear at 2 s.
     */
    override fun onResumePlayback() {
        playButton.isSelected = true
        isPaused = false
        if (!fullscreen) {
            playButton.postDelayed({
                if (isPaused && !fullscreen && getCurrentItem() is VideoItem) {
                    playButton.visibility = View.VISIBLE
                    videoProgressLayout.visibility = View.VISIBLE
                }
            }, 2000)
        }
    }

    override fun onPausePlayback() {
        isPaused = true
        playButton.isSelected = false
        // Resets the current-time label to the formatted value of 0.
        videoCurrentTimeView.text = DateFormatter.formatDuration(0L)
    }

    override fun onProgressChanged(
        currentPosition: Long,
        duration: Long
    ) {
        // The duration parameter is ignored; the total-time label keeps videoDuration.
        videoCurrentTimeView.text = DateFormatter.formatDuration(currentPosition)
    }

    override fun onPlayerStarted() {
        videoTotalTimeView.text = DateFormatter.formatDuration(videoDuration)
    }

    /**
     * The base class takes the bottom bar as its overlay and the toolbar as its content container.
     */
    override val overlayGroup: ViewGroup
        get() = bottomControlBar

    override val contentContainer: ViewGroup
        get() = toolbar

    override val layoutId: Int
        get() = R.layout.fragment_detail_camera_simple

    /**
     * After the base class applies fullscreen, a video's controls are set to the opposite of
     * fullscreen; items that are not videos are left unchanged.
     */
    override fun applyFullscreenState(fullscreen: Boolean) {
        super.applyFullscreenState(fullscreen)
        isHidden = true
        getCurrentItem()?.let {
            if (it is VideoItem) {
                playButton.visibility = if (!fullscreen) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                videoProgressLayout.visibility = if (!fullscreen) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves the item unchanged. The code acts on whatever
        // item is current when the result arrives.
        if (resultCode == Activity.RESULT_OK) {
            getCurrentItem()?.let { item ->
                // 2: delete request, 3: rename write request
                when (requestCode) {
                    2 -> {
                        if (StoragePaths.isAndroid11OrLater()) {
                            // A granted delete request marks the item trashed, and only on Android
                            // 11+.
                            detailViewModel.markMediaTrashed(arrayListOf(item))
                        }
                    }
                    3 -> {
                        // A granted write request runs the rename with the name and path saved
                        // before requestWrite.
                        detailViewModel.renameItem(item, newItemName, newItemPath, itemUpdateListener)
                    }
                }
            }
        }
    }
}
