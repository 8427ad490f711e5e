/*
 * Shows one camera photo or video in a detail screen with a toolbar, a bottom action bar and, for
 * videos, a play button, time labels and a scrolling strip of thumbnails. The base fragment calls
 * onItemChanged when the shown item changes and calls the playback hooks as a video plays. Those
 * hooks update the play button and keep the thumbnail strip scrolled in step with progress. Delete
 * and rename go through the shared SimpleDetailViewModel. When StoragePaths.isAndroid11OrLater()
 * holds, they first ask for access and finish in onActivityResult with request codes 2 and 3.
 * Every action works on whatever getCurrentItem returns at that moment.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.window.layout.ValueTask

import app.gallery.callbacks.MediaItemCallback
import app.gallery.callbacks.SelectionCallback
import app.gallery.detail.ControlClickListener
import app.gallery.dialog.MediaDetailDialog
import app.gallery.dialog3.MediaFileDialogs
import app.gallery.listeners.ViewClickListener
import app.camera.listener.CameraVideoScrollListener
import app.camera.listener.CameraVideoThumbListener
import app.camera.listener.CameraVideoTouchListener
import gift.GiftUtils
import app.media.trash.MediaActionHelper
import app.media.util.DateFormatter
import app.media.util.StoragePaths
import app.menu.MenuItemClickHandler
import listener.DecryptClickListener
import appdata.AppDataHelper
import config.ConfigUtils
import app.settings2.PrefsManager

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView

import collage.photocollage.editor.collagemaker.R

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

class CameraSimpleDetailFragment : BaseDetailFragment() {

    /**
     * Set together with newItemName by the rename action just before requestWrite with code 3, and
     * read back in onActivityResult. Reading either field before that assignment throws an
     * uninitialized-property error.
     */
    private lateinit var newItemPath: String
    /**
     * Set to true by item changes, pause and stop, and set back to false only in onResumePlayback.
     */
    @JvmField
    var isPaused = false
    /**
     * Cleared on every item change and set again each time applyFullscreenState runs.
     */
    @JvmField
    var isVisibleHint = false


    lateinit var preferences: PrefsManager

    lateinit var muteButton: AppCompatImageView


    /**
     * Loaded in onAttach from "key-video-play-mute", which defaults to muted, and pushed into
     * PlayerController in setupDetailViews.
     */
    @JvmField
    var isMuted = false

    private val viewModel by activityViewModels<SimpleDetailViewModel>()
    private lateinit var toolbar: Toolbar
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    private lateinit var bottomControlBar: DetailBottomControlBar
    lateinit var playButton: AppCompatImageView
    private lateinit var videoProgressLayout: ViewGroup
    private lateinit var videoTotalTimeView: TextView
    /**
     * Copied from the current VideoItem in onItemChanged. It feeds the total-time label and the
     * thumbnail count.
     */
    var videoDuration: Long = 0L
    var isVideoSeeking = false

    lateinit var videoCurrentTimeView: TextView

    lateinit var videoThumbView: VideoThumbnailView

    lateinit var videoTimeLayout: View

    /**
     * Passed to renameItem so the renamed path and name can be copied back into the shown item.
     */
    private val itemUpdateListener = ItemUpdateListener(this)
    @JvmField
    var isThumbScrolling = false
    /**
     * Item width times thumbnail count, set in onItemChanged. onProgressChanged scales it by the
     * played fraction.
     */
    var thumbTotalWidth = 0

    /**
     * For a video, the play button and progress bar are shown only outside fullscreen, which
     * matches the rule in onItemChanged.
     */
    override fun applyFullscreenState(isFullscreen: Boolean) {
        super.applyFullscreenState(isFullscreen)
        isVisibleHint = true
        getCurrentItem()?.let {
            if (it is VideoItem) {
                playButton.isVisible = !isFullscreen
                videoProgressLayout.isVisible = !isFullscreen
            }
        }
    }

    override fun isDismissDragEnabled() = false

    override val layoutId get() = R.layout.fragment_detail_camera_simple
    override val overlayGroup: ViewGroup get() = bottomControlBar
    override val contentContainer: ViewGroup get() = toolbar

    override fun usesSharedElementTransition(): Boolean = false

    /**
     * Maps bottom-bar events onto media actions: onDismiss deletes, onSelectAll shares,
     * onClickView opens the overflow menu and onRetry opens the editor.
     */
    private val bottomControlCallback = object : SelectionCallback {
        override fun onDismiss() {
            context?.run {
                // After the user confirms, the item is handed to requestDelete with code 2 when
                // the check holds, so the view model only marks it trashed once onActivityResult
                // sees RESULT_OK. Otherwise it is deleted forever at once.
                MediaFileDialogs.showDeleteDialog(this, false) {
                    getCurrentItem()?.run {
                        if (StoragePaths.isAndroid11OrLater()) {
                            arrayListOf(this).run {
                                MediaActionHelper.requestDelete(this@CameraSimpleDetailFragment, this, 2)
                            }
                        } else {
                            val list = arrayListOf(this)
                            viewModel.deleteMediaForever(list)
                        }
                    }
                }
            }
        }

        override fun onSelectAll() {
            context?.run {
                getCurrentItem()?.let {
                    // Shares the item's preview URI and passes its folder name along.
                    MediaActionHelper.shareUri(
                        this@CameraSimpleDetailFragment,
                        it.getPreviewUri(this),
                        it.folderName
                    )
                }
            }
        }

        override fun onClickView(view: View) {
            activity?.run {

                // The popup's clicks go to menuItemClickListener, which is created with this
                // fragment.
                PopupMenu(MediaActionHelper.createPopupTheme(this), view).apply {
                    inflate(R.menu.menu_camera_simple_detail_more)
                    setOnMenuItemClickListener(menuItemClickListener)
                }.show()
            }
        }


        override fun onClearSelection() {

        }

        override fun onReset() {

        }

        override fun onFinish() {

        }

        override fun setLoadingVisible(loadingVisible: Boolean) {

        }

        override fun onRetry() {
            getCurrentItem()?.let {
                MediaActionHelper.openInEditor(this@CameraSimpleDetailFragment, it)
            }
        }
    }

    private lateinit var newItemName: String
    /**
     * Only RESULT_OK is acted on, and only when a current item exists. A cancelled system request
     * leaves the item unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            getCurrentItem()?.run {
                when (requestCode) {
                    2 -> {
                        if (StoragePaths.isAndroid11OrLater()) {
                            // Completes the delete started with requestDelete code 2, but only
                            // when the same version check holds.
                            viewModel.markMediaTrashed(arrayListOf(this))
                        }
                    }

                    3 -> {
                        // Completes the rename started with requestWrite code 3, using the name
                        // and path saved before the request.
                        viewModel.renameItem(this, newItemName, newItemPath, itemUpdateListener)
                    }
                }
            }
        }
    }

    private val menuItemClickListener = MenuItemClickHandler(this, 3)
    companion object {
        const val DEFAULT_INDEX = 0

        // Runs the overflow-menu action on the fragment's current item and does nothing when there
        // is none or the id is unknown.
        @JvmStatic
        fun handleMenuItemClick(
            fragment: CameraSimpleDetailFragment,
            item: MenuItem?
        ) {
            fragment.getCurrentItem()?.let { data ->
                when (item?.itemId) {
                    R.id.cgallery_detail_action_setAs -> MediaActionHelper.setAsWallpaper(fragment, data)
                    R.id.cgallery_detail_action_info -> {
                        MediaDetailDialog()
                            .apply {
                                arguments = Bundle().apply {
                                    // MediaDetailDialog receives the item under the "media_item"
                                    // key.
                                    putParcelable("media_item", data)
                                }
                            }.show(
                                fragment.childFragmentManager,
                                MediaDetailDialog::class.simpleName
                            )
                    }

                    R.id.cgallery_detail_action_rename -> {
                        fragment.context?.let { ctx -> // ctx is a Context
                            MediaFileDialogs.showRenameDialog(
                                ctx, // Pass the non-null Context
                                data
                            ) { newName, newPath ->
                                val mItems = arrayListOf(data)
                                // The new name and path are stored on the fragment first, because
                                // the rename can finish only after the system result arrives.
                                // Without the check, the rename runs directly.
                                if (StoragePaths.isAndroid11OrLater()) {
                                    fragment.newItemName = newName
                                    fragment.newItemPath = newPath
                                    MediaActionHelper.requestWrite(fragment, mItems, 3)
                                } else {
                                    fragment.viewModel.renameItem(
                                        data,
                                        newName,
                                        newPath,
                                        fragment.itemUpdateListener
                                    )
                                }
                            }
                        }
                    }

                    R.id.cgallery_detail_action_print -> fragment.activity?.let {
                        MediaActionHelper.printItem(it, data)
                    }
                }
            }
        }
    }

    /**
     * Receives the renamed item and copies its path3 and displayName into the shown item.
     */
    private class ItemUpdateListener(private val fragment: CameraSimpleDetailFragment) :
        MediaItemCallback {
        override fun onMediaItemSelected(item: MediaItem) {
            fragment.getCurrentItem()?.run {
                // The id check stops a late callback from overwriting a different item that is now
                // shown.
                if (mediaId == item.mediaId) {
                    path3 = item.path3
                    displayName = item.displayName
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Preferences must be ready here because setupDetailViews reads isMuted.
        preferences = PrefsManager.getInstance(context)
        isMuted = preferences.defaultPrefs.getBoolean("key-video-play-mute", true)
    }

    /**
     * Binds the views and listeners. bottomControlBar must be assigned here because overlayGroup
     * returns it.
     */
    override fun setupDetailViews(view: View) {
        toolbar = view.findViewById(R.id.camera_simple_detail_toolbar)
        toolbar.setNavigationOnClickListener(DecryptClickListener(this, 4))
        // The gift menu item is wired only when the gift should show and is not hidden. Its
        // visibility then follows ConfigUtils.isGiftEnabled().
        if (AppDataHelper.shouldShowGift(requireActivity()) && !GiftUtils.isGiftHidden()) {
            activity?.also { act ->
                val item = toolbar.menu.findItem(R.id.ml_menu_gift)
                val v = item.actionView as GiftSwitchView
                // Registers the switch view so it follows this fragment's lifecycle.
                lifecycle.addObserver(v)
                GiftUtils.bindGiftMenu(act, item, v)
                item.isVisible = ConfigUtils.isGiftEnabled()
            }
        }
        titleView = view.findViewById(R.id.tv_title)
        subtitleView = view.findViewById(R.id.tv_subtitle)
        bottomControlBar =
            view.findViewById<DetailBottomControlBar>(R.id.camera_simple_detail_bottom_bar).also {
                it.mCallback = bottomControlCallback
            }
        playButton = view.findViewById(R.id.camera_simple_detail_play_btn)
        playButton.setOnClickListener(ControlClickListener(this, 3))

        // 视频控制栏
        videoProgressLayout = view.findViewById(R.id.video_progress_layout)
        videoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        videoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
        videoThumbView = view.findViewById(R.id.video_thumb_list)
        videoTimeLayout = view.findViewById(R.id.video_time_layout)
        videoThumbView.mItemWidthChangeListener = CameraVideoThumbListener(this)
        videoThumbView.setOnTouchListener(CameraVideoTouchListener(this))
        videoThumbView.addOnScrollListener(CameraVideoScrollListener(this))
        muteButton = view.findViewById(R.id.cgallery_detail_video_mute)
        // A selected mute button means sound is on, so it is the inverse of isMuted.
        muteButton.isSelected = !isMuted
        PlayerController.getInstance(muteButton.context).run {
            // The shared player takes the saved mute state before the button can toggle it.
            setMuted(isMuted)
            muteButton.setOnClickListener(
                ViewClickListener(
                    this@CameraSimpleDetailFragment,
                    this,
                    1
                )
            )
        }
    }


    override fun onItemChanged(item: MediaItem?) {
        // A new page starts paused and without the visibility hint, so playback state from the
        // previous item does not carry over.
        isPaused = true
        isVisibleHint = false
        if (item != null) {
            titleView.post(
                ValueTask(
                    this,
                    item,
                    3
                )
            )
            val isVideo = item is VideoItem
            // Play controls appear only for a video outside fullscreen. Photos always hide them.
            if (isVideo && !fullscreen) {
                playButton.isVisible = true
                videoProgressLayout.isVisible = true
            } else {
                playButton.isVisible = false
                videoProgressLayout.isVisible = false
            }

            if (isVideo) {
                videoDuration = (item as VideoItem).duration
                playButton.isSelected = false
                videoTotalTimeView.setText(DateFormatter.formatDuration(videoDuration))
                videoCurrentTimeView.setText(DateFormatter.formatDuration(0L))
                // One thumbnail per two seconds, between 1 and 20 thumbnails
                var items = 1
                // Example: 9,000 gives 4 thumbnails, 50,000 gives 25 which is capped at 20, and
                // 1,500 gives 0 so the count stays at 1.
                val dd = videoDuration / 1000 / 2
                if (dd >= 20) {
                    items = 20
                } else if (dd > 0) {
                    items = dd.toInt()
                }
                thumbTotalWidth = videoThumbView.mItemWidth * items

                // Without a thumbnail URI nothing is loaded, but thumbTotalWidth is still set from
                // the count.
                item.thumbnailUri?.let {
                    // The loader receives the duration multiplied by 1000 together with the
                    // thumbnail count.
                    videoThumbView.loadThumbnails(it, videoDuration * 1000, items)
                }
            }
        }
    }


    override fun onResumePlayback() {
        // A selected play button marks the playing state. Outside fullscreen, a task is posted to
        // run after 2000 ms.
        playButton.isSelected = true
        isPaused = false
        if (!fullscreen) {
            playButton.postDelayed(androidx.activity.DelayedTask(this, 10), 2000)
        }
    }

    override fun onPausePlayback() {
        isPaused = true
        playButton.isSelected = false
        // Pausing rewinds the elapsed label and the strip to the start, while onStopPlayback
        // leaves both where they are.
        videoCurrentTimeView.setText(DateFormatter.formatDuration(0L))
        videoThumbView.scrollToPosition(0)
    }

    override fun onStopPlayback() {
        isPaused = true
        playButton.isSelected = false
    }

    /**
     * Converts the played fraction into a strip scroll. Example: total width 2000, progress half,
     * half-screen 540 and item width 100 give 1000, then 460, so the strip scrolls to position 5
     * with offset -60. Any distance up to the half-screen width stays at position 0.
     */
    override fun onProgressChanged(progress: Long, duration: Long) {
        videoCurrentTimeView.setText(DateFormatter.formatDuration(progress))
        val linearLayoutManager = videoThumbView.layoutManager as LinearLayoutManager
        var gg = thumbTotalWidth * (progress * 1.0f / duration)
        var pos = 0
        if (gg <= videoThumbView.mHalfScreenWidth) {
            pos = 0
        } else {
            gg -= videoThumbView.mHalfScreenWidth
            pos = (gg / videoThumbView.mItemWidth).toInt() + 1
            gg %= videoThumbView.mItemWidth
        }
        linearLayoutManager.scrollToPositionWithOffset(pos, -gg.toInt())
    }

    override fun onPlayerStarted() {
        // Refreshes the total-time label from the duration stored in onItemChanged.
        videoTotalTimeView.setText(DateFormatter.formatDuration(videoDuration))
    }
}
