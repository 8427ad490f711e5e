/*
 * Runs the gallery's full-screen viewer on top of BaseDetailFragment, which owns the pager and
 * calls back here when the shown item, the full-screen state or video playback changes.
 * onItemChanged fills the name, folder, toolbar title, favourite mark and video controls from each
 * new item. The playback callbacks and togglePlayback keep playButton.isSelected and isVideoPaused
 * in step. The bottom bar and the more menu start favourite, restore, delete, rename, info, label,
 * copy and move. Actions that leave the screen for a system request or the album picker finish in
 * onActivityResult, which passes the result on to detailViewModel.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.gallery.callbacks.MediaItemCallback
import app.gallery.callbacks.SelectionCallback
import app.gallery.callbacks2.MediaListActions
import app.gallery.dialog.MediaDetailDialog
import app.gallery.dialog3.MediaFileDialogs
import app.media.trash.MediaActionHelper
import app.media.util.StoragePaths
import app.gallery.detail.DetailClickListener
import app.gallery.detail.MediaStateUpdater
import app.gallery.detail.ThumbnailSizeListener
import app.gallery.detail.VideoScrollListener
import app.gallery.detail.VideoTouchListener
import app.media.util.DateFormatter
import app.settings.PlaybackSettings
import app.settings.SlideControl
import app.settings2.PrefsManager
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView

/**
 * The gallery's viewer: the pager of BaseDetailFragment with a toolbar (title, menu, slide show),
 * the name and folder of the shown item, the bottom bar (favourite), and for a video its controls:
 * play, mute, the played and total time and the strip of frames, which seeks while the video is
 * paused.
 */
abstract class BaseGalleryDetailFragment : BaseDetailFragment() {

    /**
     * REQUEST_COPY_ALBUM and REQUEST_MOVE_ALBUM are matched in onActivityResult next to
     * MediaActionHelper's codes and the literal codes 3 and 7, so every one of these codes must
     * stay distinct.
     */
    companion object {
        const val NO_ID = -1
        const val REQUEST_COPY_ALBUM = 16
        const val REQUEST_MOVE_ALBUM = 9
    }

    /** Results of the view model's renames and moves that change the shown list. */
    interface ItemChangeListener {
        fun onItemRenamed(item: MediaItem)
        fun onDeleteItems(mediaList: MutableList<MediaItem>)
        fun onRestoreItems(mediaList: MutableList<MediaItem>)
        fun onMoveItems(oldList: List<MediaItem>, newList: List<MediaItem>)
    }

    /**
     * The view model is created on first use and belongs to this fragment, so it lasts across
     * configuration changes while the fragment does.
     */
    val detailViewModel: DetailViewModel by lazy {
        ViewModelProvider(this)[DetailViewModel::class.java]
    }
    /**
     * Receives the results of renames and album moves that change the shown list.
     */
    val mOperationListener = MediaOperationCallback(this)
    /**
     * Holds the items handed to the album picker until its result arrives; pickAlbum clears it and
     * puts in one item, and onActivityResult passes the view model a copy of it.
     */
    val batchItems = ArrayList<MediaItem>()

    lateinit var mTopView: ViewGroup
    lateinit var mToolbar: Toolbar
    lateinit var mDragPath: TextView
    lateinit var mDragName: TextView
    lateinit var bottomControlBar: GalleryDetailBottomControlBar

    /**
     * Another name for the base class's pager, for the slide show and its settings.
     */
    val viewPager: ViewPager2 get() = pager

    lateinit var playButton: AppCompatImageView
    lateinit var muteButton: AppCompatImageView
    lateinit var sharePreferenceManager: PrefsManager
    lateinit var videoTimeLayout: View
    lateinit var mVideoProgressLayout: View
    lateinit var mVideoCurrentTimeView: TextView
    lateinit var mVideoTotalTimeView: TextView
    lateinit var mVideoThumbView: VideoThumbnailView

    /** Starts muted unless the user turned the sound on (kept in "key-video-play-mute"). */
    @JvmField
    var videoMuted = true

    /** The shown video is paused: the strip seeks it and shows the time it is at. */
    @JvmField
    var isVideoPaused = true

    /** A finger is on the strip (set on touch down, cleared on release). */
    @JvmField
    var isVideoPrepared = false

    /** The strip is still scrolling. */
    var isVideoPlaybackPending = false

    /** The video was already paused when the finger went down on the strip. */
    @JvmField
    var isAnimating = false
    /**
     * The shown video's duration, taken from its VideoItem in onItemChanged and used by the time
     * labels and the strip's scroll position.
     */
    var videoDuration = 0L
    /**
     * The strip's full width, which is one frame's width times the number of frames;
     * onProgressChanged maps playback progress onto it.
     */
    var videoThumbTotalWidth = 0
    var slideControl: SlideControl? = null
    /**
     * When the show ends, the control is dropped, so the next startSlideShow builds a fresh one.
     * onSelectAllItems is called only while still full screen, the same call startSlideShow makes
     * when it enters full screen.
     */
    val slideShowCallback = object : SlideControl.Callback {
        override fun onSlideShowEnd() {
            slideControl = null
            if (fullscreen) detailCallback.onSelectAllItems()
        }
    }

    /**
     * These hand the base class this layout's root, its overlay and its layout resource.
     */
    override val contentContainer: ViewGroup get() = mTopView
    override val overlayGroup: ViewGroup? get() = bottomControlBar
    override val layoutId: Int get() = getDetailLayoutId()

    abstract fun getDetailLayoutId(): Int
    abstract fun getPopupMenuRes(item: MediaItem): Int
    open fun getToolbarMenuRes(): Int = R.menu.menu_lib_media_detail_toolbar
    open fun shouldShowScreenFlip(): Boolean = true
    override fun isDismissDragEnabled(): Boolean = true
    open fun onExtraMenuItemClick(menuItem: MenuItem): Boolean = false

    /** Items that left the list (deleted, moved): they go from the repository's memory. */
    open fun onSelectionChanged(items: List<MediaItem>) {
        detailViewModel.removeFromMemoryCache(items)
    }

    /** The show runs in full screen and ends on a tap, on the last item, or when the screen goes. */
    open fun startSlideShow() {
        // A running or stopped control is reused; a new one gets the playback settings, the pager
        // and the items list as they are now.
        val control = slideControl ?: SlideControl(
            PlaybackSettings.load(viewPager.context), viewPager, items, slideShowCallback
        ).also { slideControl = it }
        if (!fullscreen) detailCallback.onSelectAllItems()
        control.start()
    }

    override fun onControlsTapped() {
        slideControl?.stop()
    }

    /**
     * True only while a slide control exists and reports that it is running.
     */
    override fun isPlaybackActive(): Boolean = slideControl?.running == true

    /**
     * The show never keeps running after the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        slideControl?.stop()
    }

    /**
     * onAttach comes before any view is built, so videoMuted is already read when setupDetailViews
     * sets up the mute button and the player. When nothing is stored, the value defaults to muted.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        sharePreferenceManager = PrefsManager.getInstance(context)
        videoMuted = sharePreferenceManager.defaultPrefs.getBoolean("key-video-play-mute", true)
    }

    /**
     * This follows the same rule as onItemChanged: the play button and strip show only for a
     * video, and only outside full screen.
     */
    override fun applyFullscreenState(isFullscreen: Boolean) {
        super.applyFullscreenState(isFullscreen)
        val video = getCurrentItem() is VideoItem
        playButton.isVisible = video && !isFullscreen
        mVideoProgressLayout.isVisible = video && !isFullscreen
    }

    /**
     * Every lateinit view is assigned here; anything that touches them before this call throws.
     */
    override fun setupDetailViews(view: View) {
        mTopView = view.findViewById(R.id.detail_top_view)
        mToolbar = view.findViewById(R.id.detail_toolbar)
        mDragName = view.findViewById(R.id.detail_drag_name)
        mDragPath = view.findViewById(R.id.detail_drag_path)
        bottomControlBar = view.findViewById(R.id.detail_bottom_control_bar)
        mToolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        mToolbar.inflateMenu(getToolbarMenuRes())
        // The toolbar handles the slide show itself; every other item goes to
        // onExtraMenuItemClick, which by default handles nothing.
        mToolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.cgallery_detail_action_slideShow) {
                startSlideShow()
                true
            } else {
                onExtraMenuItemClick(menuItem)
            }
        }
        bottomControlBar.mCallback = barCallback

        playButton = view.findViewById(R.id.detail_play_btn)
        playButton.setOnClickListener { togglePlayback() }
        mVideoProgressLayout = view.findViewById(R.id.video_progress_layout)
        videoTimeLayout = view.findViewById(R.id.video_time_layout)
        mVideoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
        mVideoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        mVideoThumbView = view.findViewById(R.id.video_thumb_list)
        mVideoThumbView.mItemWidthChangeListener = ThumbnailSizeListener(this)
        mVideoThumbView.setOnTouchListener(VideoTouchListener(this))
        mVideoThumbView.addOnScrollListener(VideoScrollListener(this))
        muteButton = view.findViewById(R.id.cgallery_detail_video_mute)
        // Selected means sound on.
        muteButton.isSelected = !videoMuted
        // The player is shared through the application context, so it is given the stored mute
        // state each time a view is built.
        val playerController = PlayerController.getInstance(view.context.applicationContext)
        playerController.setMuted(videoMuted)
        muteButton.setOnClickListener(DetailClickListener(this, playerController, 0))
    }

    /** The play button: pauses the shown video when it plays, else plays it. */
    fun togglePlayback() {
        // With no current page, nothing changes, including the button state.
        val page = getCurrentPage() ?: return
        if (playButton.isSelected) {
            page.pauseVideo()
            isVideoPaused = true
        } else {
            page.playVideo()
            isVideoPaused = false
        }
        // The button flips after the call, so a selected button means the video is playing.
        playButton.isSelected = !playButton.isSelected
    }

    /**
     * A new item always starts paused; for a video, the button is reset and both times are shown.
     */
    override fun onItemChanged(item: MediaItem?) {
        item ?: return
        mDragName.text = item.displayName
        mDragPath.text = item.path3
        mToolbar.title = item.displayName
        bottomControlBar.mFavorited = item.favorite
        bottomControlBar.post(MediaStateUpdater(this, item))
        isVideoPaused = true
        val video = item is VideoItem
        playButton.isVisible = video && !fullscreen
        mVideoProgressLayout.isVisible = video && !fullscreen
        if (item is VideoItem) {
            videoDuration = item.duration
            playButton.isSelected = false
            mVideoTotalTimeView.text = DateFormatter.formatDuration(videoDuration)
            mVideoCurrentTimeView.text = DateFormatter.formatDuration(0L)
            // One frame of the strip per two seconds, 1 to 20 frames.
            val frames = (videoDuration / 1000 / 2).coerceIn(1L, 20L).toInt()
            // For example, a 45 s video gives 45000 / 1000 / 2 = 22 frames, which is capped at 20.
            // With 100 px frames, the width is 2000. A 3 s video gives 1, which is the minimum.
            videoThumbTotalWidth = mVideoThumbView.mItemWidth * frames
            // Without a thumbnail URI, no frames are loaded, but the width above is still set. The
            // frames get the duration times 1000.
            item.thumbnailUri?.let { mVideoThumbView.loadThumbnails(it, videoDuration * 1000, frames) }
        }
    }

    /**
     * The player resumed, so the button shows playing.
     */
    override fun onResumePlayback() {
        playButton.isSelected = true
        isVideoPaused = false
    }

    /**
     * After a pause report, the time label and the strip go back to the start.
     */
    override fun onPausePlayback() {
        isVideoPaused = true
        playButton.isSelected = false
        mVideoCurrentTimeView.text = DateFormatter.formatDuration(0L)
        mVideoThumbView.scrollToPosition(0)
    }

    /**
     * Unlike a pause, a stop leaves the time label and the strip where they were.
     */
    override fun onStopPlayback() {
        isVideoPaused = true
        playButton.isSelected = false
    }

    /**
     * When the player starts, the total shown is this item's duration.
     */
    override fun onPlayerStarted() {
        mVideoTotalTimeView.text = DateFormatter.formatDuration(videoDuration)
    }

    /** While the video plays, the strip follows it: the frame at the played time sits in the middle. */
    override fun onProgressChanged(position: Long, duration: Long) {
        mVideoCurrentTimeView.text = DateFormatter.formatDuration(position)
        // For example, with a width of 2000, a position of half the duration and a half-screen of
        // 540, the offset is 1000. That gives 1000 − 540 = 460, index 460 / 100 + 1 = 5 and
        // remainder 60, so the scroll call is (5, −60). An offset within the half-screen scrolls
        // to item 0 with no shift.
        var offset = videoThumbTotalWidth * (position * 1.0f / duration)
        var index = 0
        if (offset > mVideoThumbView.mHalfScreenWidth) {
            offset -= mVideoThumbView.mHalfScreenWidth
            index = (offset / mVideoThumbView.mItemWidth).toInt() + 1
            offset %= mVideoThumbView.mItemWidth
        }
        (mVideoThumbView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, -offset.toInt())
    }

    /** Flips the shown item's favourite mark, on the bar at once and in the repository. */
    fun toggleFavorite() {
        // The local copy changes only after the repository call, so the bar shows the new mark at
        // once.
        val item = getCurrentItem() ?: return
        // The repository writes only items whose mark differs, so it gets the item as it was.
        detailViewModel.add2Favorite(arrayListOf(item.duplicate()), !item.favorite)
        item.favorite = !item.favorite
        bottomControlBar.mFavorited = item.favorite
    }

    /**
     * Of this callback's methods, only onClickView and onDismiss act. onDismiss opens the delete
     * dialog, passing whether the current item is not hidden.
     */
    private val barCallback = object : SelectionCallback {
        override fun onClickView(v: View) {
            when (v.id) {
                R.id.bottom_control_favorite -> toggleFavorite()
                R.id.bottom_control_recover -> RestoreFromRecyclerBinAction(this@BaseGalleryDetailFragment).invoke()
                R.id.bottom_control_decrypt -> RestoreFromPrivateAction(this@BaseGalleryDetailFragment).invoke()
                R.id.bottom_control_more -> showMoreMenu(v)
            }
        }

        override fun onDismiss() {
            val item = getCurrentItem() ?: return
            MediaFileDialogs.showDeleteDialog(requireContext(), !item.hidden, DeleteConfirmAction(this@BaseGalleryDetailFragment))
        }
        override fun onReset() {}
        override fun onRetry() {}
        override fun onFinish() {}
        override fun onClearSelection() {}
        override fun onSelectAll() {}
        override fun setLoadingVisible(visible: Boolean) {}
    }

    // ---- the item's actions: the more menu, rename, delete, copy and move ----

    private var pendingName: String? = null
    /**
     * pendingName, pendingPath and pendingItem hold a rename that waits for the write grant of
     * request 3; onActivityResult reads them back.
     */
    private var pendingPath: String? = null
    private var pendingItem: MediaItem? = null

    /**
     * The more button's menu (getPopupMenuRes); what the base doesn't know goes to onExtraMenuItemClick,
     * and what that leaves to onItemActionClick.
     */
    fun showMoreMenu(anchor: View) {
        // The popup's resource depends on the item, so each screen can show a different menu for
        // images and videos.
        val item = getCurrentItem() ?: return
        val popupMenu = PopupMenu(anchor.context, anchor)
        popupMenu.inflate(getPopupMenuRes(item))
        popupMenu.setOnMenuItemClickListener { onMoreMenuItemClick(it, item) }
        popupMenu.show()
    }

    /**
     * The base handles rename, info, label and private first. Other ids are tried in
     * onExtraMenuItemClick and then onItemActionClick, and the method returns false only when both
     * decline.
     */
    open fun onMoreMenuItemClick(menuItem: MenuItem, item: MediaItem): Boolean {
        when (menuItem.itemId) {
            R.id.cgallery_detail_action_rename ->
                MediaFileDialogs.showRenameDialog(requireContext(), item, PopupRenameAction(this, item))
            R.id.cgallery_detail_action_info -> MediaDetailDialog().apply {
                arguments = Bundle().apply { putParcelable("media_item", item) }
            }.show(childFragmentManager, MediaDetailDialog::class.simpleName)
            R.id.cgallery_detail_action_label -> showAddLabelDialog(item)
            R.id.cgallery_detail_action_private -> moveToPrivate(item)
            else -> return onExtraMenuItemClick(menuItem) || onItemActionClick(menuItem, item)
        }
        return true
    }

    /** The items of every viewer's more menu that its screen doesn't take: set as, print, copy and move to an album. */
    private fun onItemActionClick(menuItem: MenuItem, item: MediaItem): Boolean {
        // It returns false for any id it doesn't list, so the popup treats the click as unhandled.
        when (menuItem.itemId) {
            R.id.cgallery_detail_action_setAsWallpaper -> setAsWallpaper(item)
            R.id.cgallery_detail_action_print -> printItem(item)
            R.id.cgallery_detail_action_copy2Album -> copyToAlbum(item)
            R.id.cgallery_detail_action_move2Album -> moveToAlbum(item)
            else -> return false
        }
        return true
    }

    /**
     * The dialog finds the item under "args-items".
     */
    fun showAddLabelDialog(item: MediaItem) {
        AddLabelFragment().apply {
            arguments = Bundle().apply { putParcelable("args-items", item) }
        }.show(childFragmentManager, AddLabelFragment::class.simpleName)
    }

    /** Screens that know the private album move the item there (after the PIN). */
    open fun moveToPrivate(mediaItem: MediaItem) {}

    /** Renames the file; on Android 11 and later once the system has granted the write (request 3). */
    fun applyNewNameAndPath(item: MediaItem, newName: String, newPath: String) {
        // Before Android 11, the rename runs at once. From Android 11 on, it waits for the
        // system's write grant, and the pending fields are filled before the request goes out.
        if (StoragePaths.isAndroid11OrLater()) {
            pendingItem = item
            pendingName = newName
            pendingPath = newPath
            MediaActionHelper.requestWrite(this, arrayListOf(item), 3)
        } else {
            rename(item, newName, newPath)
        }
    }

    /**
     * When the view model reports the renamed item, the list listener is told and the toolbar
     * shows the new name.
     */
    private fun rename(item: MediaItem, newName: String, newPath: String) {
        detailViewModel.renameItem(item, newName, newPath, object : MediaItemCallback {
            override fun onMediaItemSelected(mediaItem: MediaItem) {
                mOperationListener.onItemRenamed(mediaItem)
                mToolbar.title = mediaItem.displayName
            }
        })
    }

    fun printItem(item: MediaItem) {
        // If the fragment has no activity, nothing is printed.
        activity?.let { MediaActionHelper.printItem(it, item) }
    }

    fun setAsWallpaper(item: MediaItem) = MediaActionHelper.setAsWallpaper(this, item)

    fun copyToAlbum(item: MediaItem) = pickAlbum(item, REQUEST_COPY_ALBUM)

    fun moveToAlbum(item: MediaItem) = pickAlbum(item, REQUEST_MOVE_ALBUM)

    /**
     * supportMoviesDir is true for every item that is not an ImageItem, which includes videos.
     */
    private fun pickAlbum(item: MediaItem, requestCode: Int) {
        batchItems.clear()
        batchItems.add(item)
        val intent = Intent(context, GalleryPickerActivity::class.java)
        intent.putExtra("supportMoviesDir", item !is com.fenvaro.photos.gallery.data.bean.ImageItem)
        intent.putExtra("key-select-album", true)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed requests change nothing.
        if (resultCode != Activity.RESULT_OK) return
        // Each branch works on the item shown when the result arrives.
        val item = getCurrentItem()
        when (requestCode) {
            // The system deleted the item (1) or put it in its trash (2).
            MediaActionHelper.REQUEST_DELETE -> item?.let { detailViewModel.removeFromMemoryCache(arrayListOf(it)) }
            MediaActionHelper.REQUEST_TRASH -> item?.let { detailViewModel.markMediaTrashed(arrayListOf(it)) }
            // The system took the item out of its trash (requestTrash's fixed code).
            7 -> item?.let {
                detailViewModel.restoreTrashedFeatureItems(arrayListOf(it))
                detailViewModel.addToMemory(arrayListOf(it))
            }
            3 -> {
                // If any pending value is missing, the whole method returns and nothing is
                // renamed.
                val renamed = pendingItem ?: return
                rename(renamed, pendingName ?: return, pendingPath ?: return)
            }
            REQUEST_COPY_ALBUM, REQUEST_MOVE_ALBUM -> {
                // Without an album in the result, neither the copy nor the move happens.
                val album = data?.getParcelableExtra<AlbumItem>("key-result-pick-album") ?: return
                // Copies of batchItems are passed, so a later pickAlbum that clears the list
                // doesn't touch a running copy or move. Only the move reports back, through
                // onMoveItems.
                if (requestCode == REQUEST_COPY_ALBUM) detailViewModel.copy2Album(album, ArrayList(batchItems))
                else detailViewModel.move2Album(album, ArrayList(batchItems), object : MediaListActions {
                    override fun onDeleteItems(itemList: List<MediaItem>) {}
                    override fun onRestoreItems(itemList: List<MediaItem>) {}
                    override fun onMediaItemSelected(mediaItem: MediaItem) {}
                    override fun onMoveItems(itemList: List<MediaItem>, targetFolderList: List<MediaItem>) =
                        mOperationListener.onMoveItems(itemList, targetFolderList)
                })
            }
        }
    }
}
