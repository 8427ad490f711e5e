/*
 * Shows media in a pager and lets the user pick items for a selection capped by mMaxSelectCount.
 * The item list and current position arrive through DetailDataHub LiveData, and in multi-select
 * the chosen set is mirrored from DetailDataHub.selectedItems. Each pick or unpick is posted on
 * the EventBus as a MediaItemSelectedEvent, with 0 when adding and 1 when removing. The check
 * button, title and video controls are kept in step by updateCheckState, updateTitle and
 * onItemChanged. Registration with the event bus in onCreate is paired with unregistration in
 * onDestroy, and MinVideoDurationEvent updates the filter on which items may be checked.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LayoutFilterBusHelpers
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import app.detail.DetailDataHub
import app.media.trash.MediaActionHelper.isLandscape
import app.gallery.event.MediaItemSelectedEvent
import app.gallery.event.MinVideoDurationEvent
import org.greenrobot.eventbus.ThreadMode
import app.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SelectDetailFragment : BaseDetailFragment(), View.OnClickListener {

    /**
     * Must be set before the fragment is added and is restored from saved state; 1 turns on
     * single-pick mode, where the check button finishes the screen, and -1 removes the limit.
     */
    var mMaxSelectCount = 0
    /**
     * Read from the key-full-screen argument; when true the content layout hides with fullscreen
     * and a status-bar placeholder is added.
     */
    private var mFullScreen = false
    private lateinit var mToolbarTopView: View
    private lateinit var mTopView: ViewGroup
    /**
     * Zero turns off the pick filter in updateCheckState; any positive value hides the check
     * button for GIFs and for videos shorter than it.
     */
    private var mMinVideoDuration = 0L
    /**
     * Local copy of the selection, used for the checked mark, the title count and the limit check.
     */
    private val mSelectedItems: MutableList<MediaItem> = ArrayList()
    /**
     * Cleared when restoring from saved state, so the shared element transition runs only on the
     * first creation.
     */
    private var mInitialLoad = true

    override fun usesSharedElementTransition(): Boolean {
        return mInitialLoad
    }

    override val contentContainer: ViewGroup get() {
        return mTopView
    }

    /**
     * Video controls follow fullscreen only while the current item is a video; the content
     * container is toggled only in full-screen mode, where it was looked up.
     */
    override fun applyFullscreenState(isFullScreen: Boolean) {
        super.applyFullscreenState(isFullScreen)
        if (getCurrentMediaItem() is VideoItem) {
            mPlayBtn.visibility = if (!isFullScreen) View.VISIBLE else View.GONE
            mMuteBtn?.visibility = if (!isFullScreen) View.VISIBLE else View.GONE
        }
        if (mFullScreen) {
            mContentView?.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        }
    }

    override val layoutId: Int get() {
        return R.layout.fragment_detail_select
    }

    override fun isDismissDragEnabled(): Boolean {
        return true
    }

    /**
     * Pushing currentIndex into DetailDataHub.position lets the position observer in observeData
     * return to the same page after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            SelectDetailFragment::class.java.simpleName + "key-max-select-count",
            mMaxSelectCount
        )
        DetailDataHub.position.value = currentIndex
    }

    override fun observeData() {
        DetailDataHub.items.observe(
            viewLifecycleOwner,
            Observer<List<MediaItem>?> { items: List<MediaItem>? ->
                if (items == null || items.isEmpty()) {
                    val activity = activity
                    activity?.finish()
                    return@Observer
                }
                this.items.clear()
                this.items.addAll(items)
                pagerAdapter.refreshIds()
                pagerAdapter.notifyDataSetChanged()
            })
        DetailDataHub.position.observe(
            viewLifecycleOwner,
            Observer<Int> { index: Int ->
                currentIndex = index
                // The index is stored even when out of range, but the pager moves, without
                // animation, only to a valid page.
                if (items.isNotEmpty() && currentIndex >= 0 && currentIndex < items.size) {
                    pager.setCurrentItem(currentIndex, false)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment takes its limit from the saved bundle, not from the activity.
        if (savedInstanceState != null) {
            mMaxSelectCount =
                savedInstanceState.getInt(SelectDetailFragment::class.java.simpleName + "key-max-select-count")
            mInitialLoad = false
        }
        val args = arguments
        if (args != null) {
            mFullScreen = args.getBoolean("key-full-screen")
            mMinVideoDuration = args.getLong("args-min-video-duration")
        }
        LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    override fun setupDetailViews(view: View) {
        view.findViewById<ImageView>(R.id.select_detail_back).setOnClickListener(this)
        mTopBar = view.findViewById(R.id.select_detail_toolbar)
        mTopBar.setOnClickListener(this)
        mCheckBtn = view.findViewById(R.id.select_detail_check)
        mCheckBtn.setOnClickListener(this)
        // With a single pick, the check button shows a finish icon instead of acting as a toggle.
        if (mMaxSelectCount == 1) {
            mCheckBtn.setImageResource(R.drawable.ic_preview_finish)
        }
        mTitle = view.findViewById(R.id.select_detail_title)
        // Single-pick mode never fills mSelectedItems, so its check button is never shown as
        // selected and the title is not updated.
        if (mMaxSelectCount != 1) {
            DetailDataHub.selectedItems.observe(viewLifecycleOwner, Observer<List<MediaItem>> { items ->
                mSelectedItems.clear()
                mSelectedItems.addAll(items)
                updateCheckState()
                updateTitle()
            })
        }
        mPlayBtn = view.findViewById(R.id.detail_play_btn)
        mPlayBtn.setOnClickListener {
            // Taps made during a dismiss drag are ignored.
            if (dragging) {
                return@setOnClickListener
            }
            if (getCurrentMediaItem() is VideoItem) {
                togglePlayback()
            }
        }
        mMuteBtn = view.findViewById(R.id.cgallery_detail_video_mute)
        val appContext = view.context.applicationContext
        mPlayerController = PlayerController.getInstance(appContext)
        // The shared controller starts muted, because mMuted defaults to true.
        mPlayerController.setMuted(mMuted)
        mMuteBtn?.setOnClickListener {
            if (dragging) {
                return@setOnClickListener
            }
            if (getCurrentMediaItem() is VideoItem) {
                toggleMute()
            }
        }
        val context = pager.context
        // In landscape, the pager and detail layout apply system-window insets themselves.
        if (isLandscape(context)) {
            pager.fitsSystemWindows = true
            view.findViewById<ViewGroup>(R.id.detail_layout)
                .fitsSystemWindows = true
        }
        if (mFullScreen) {
            mContentView = view.findViewById(R.id.detail_content_layout)
        }
        // Full-screen mode moves the content down by the status bar height and fills that gap with
        // a plain view in the theme's systemBarBg color.
        if (mFullScreen) {
            val ctx: Context = view.context
            val res = ctx.resources
            val resId = res.getIdentifier("status_bar_height", "dimen", "android")
            // If the platform status_bar_height dimension is not found, the height and the top
            // margin are 0.
            val statusBarHeight = if (resId > 0) res.getDimensionPixelSize(resId) else 0
            var params = mContentView?.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                (params as ConstraintLayout.LayoutParams).topMargin = statusBarHeight
            }
            mContentView?.layoutParams = params
            mContentView?.fitsSystemWindows = false
            // Placeholder view that paints the status bar area in full screen mode
            val statusBarView = View(ctx)
            val sbParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            statusBarView.layoutParams = sbParams
            val ta = ctx.obtainStyledAttributes(
                intArrayOf(R.attr.systemBarBg)
            )
            // Magenta appears only when the theme does not define systemBarBg.
            val defaultColor = Color.MAGENTA
            @ColorInt val systemBarBgColor = ta.getColor(0, defaultColor)
            ta.recycle()
            statusBarView.setBackgroundColor(systemBarBgColor)
            if (view is ViewGroup) {
                view.addView(statusBarView)
            }
        }
        mTopView = view.findViewById(R.id.detail_top_view)
        mToolbarTopView = view.findViewById(R.id.toolbar_top_view)
        val ctx = mToolbarTopView.context
        val res = ctx.resources
        val resId = res.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resId > 0) res.getDimensionPixelSize(resId) else 0
        // The toolbar spacer always takes the status bar height, whatever the full-screen setting.
        val params = mToolbarTopView.layoutParams
        params.height = statusBarHeight
        mToolbarTopView.layoutParams = params
    }

    override fun onDestroy() {
        super.onDestroy()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    override fun onItemChanged(item: MediaItem?) {
        // Runs before the null check, so a null item clears the button's selected mark.
        updateCheckState()
        if (item == null) {
            return
        }
        val isVideo = item is VideoItem
        // Play and mute show only for videos outside fullscreen, and every newly shown video
        // starts with the play button unselected.
        if (isVideo && !fullscreen) {
            mPlayBtn.visibility = View.VISIBLE
            mMuteBtn?.visibility = View.VISIBLE
        } else {
            mPlayBtn.visibility = View.GONE
            mMuteBtn?.visibility = View.GONE
        }
        if (isVideo) {
            mPlayBtn.isSelected = false
        }
    }

    override fun onResumePlayback() {
        mPlayBtn.isSelected = true
    }

    override fun onPausePlayback() {
        mPlayBtn.isSelected = false
    }

    override fun onDismissDragMove() {
        if (!fullscreen) {
            // During a dismiss drag, the toolbar and video controls hide; onDismissCancelled
            // brings them back for the current item.
            mTopBar.visibility = View.GONE
            mPlayBtn.visibility = View.GONE
            mMuteBtn?.visibility = View.GONE
        }
    }

    override fun onDismissCancelled() {
        if (!fullscreen) {
            mTopBar.visibility = View.VISIBLE
            mPlayBtn.visibility =
                if (getCurrentMediaItem() is VideoItem) View.VISIBLE else View.GONE
            mMuteBtn?.visibility =
                if (getCurrentMediaItem() is VideoItem) View.VISIBLE else View.GONE
        }
    }

    private fun updateCheckState() {
        // Example: with mMinVideoDuration 3000, a 2000 ms video is disabled, so its button hides
        // unless it is already selected. A non-GIF image stays visible. A null item leaves the
        // button's visibility unchanged.
        val item = getCurrentMediaItem()
        val checked = item != null && mSelectedItems.contains(item)
        item?.let {
            // Items that are neither still images nor long enough videos cannot be picked
            val disabled = (mMinVideoDuration > 0 && !(it is ImageItem
                    && it.folderName != "image/gif"
                    || it is VideoItem && it.duration >= mMinVideoDuration))
            mCheckBtn.visibility = if (checked || !disabled) View.VISIBLE else View.GONE
        }
        mCheckBtn.isSelected = checked
    }

    private fun updateTitle() {
        // The count is passed as a string; the text is refreshed whenever the selection or the
        // shared selection changes.
        mTitle.text = getString(R.string.other_project_music_eq_selected_s, mSelectedItems.size.toString())
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.select_detail_back -> {
                val activity = activity
                activity?.onBackPressed()
            }
            R.id.select_detail_check -> {
                // Single pick posts an add event for the current item and closes the screen,
                // without touching mSelectedItems.
                if (mMaxSelectCount == 1) {
                    getCurrentMediaItem()?.let {
                        EventBus.getDefault().post(
                            MediaItemSelectedEvent(
                                0,
                                it
                            )
                        )
                    }
                    val activity = activity
                    activity?.finish()
                    return
                }
                getCurrentMediaItem()?.let {
                    // An item that is already selected is removed and reported with code 1.
                    if (getCurrentMediaItem() != null && mSelectedItems.contains(getCurrentMediaItem())) {
                        mSelectedItems.remove(it)
                        EventBus.getDefault().post(
                            MediaItemSelectedEvent(
                                1,
                                it
                            )
                        )
                    } else if (mSelectedItems.size >= mMaxSelectCount && mMaxSelectCount != -1) {
                        context?.let { ctx ->
                            // Throttle the limit toast to at most one per 500 ms
                            val currentTimeMillis = System.currentTimeMillis()
                            // The timestamp lives in ToastUtils, so the 500 ms window is shared
                            // with anything else that updates it.
                            if (currentTimeMillis - ToastUtils.lastShowTime > 500L) {
                                val text = ctx.getString(R.string.toast_limit_decos, mMaxSelectCount)
                                Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
                                ToastUtils.lastShowTime = currentTimeMillis
                            }
                        }
                    } else {
                        // Otherwise the item is added locally and reported with code 0.
                        mSelectedItems.add(it)
                        EventBus.getDefault().post(
                            MediaItemSelectedEvent(
                                0,
                                it
                            )
                        )
                    }
                    // Runs after every branch, including the blocked one, so the button and title
                    // match mSelectedItems.
                    updateCheckState()
                    updateTitle()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onSelectMinVideoDurationChanged(event: MinVideoDurationEvent) {
        // Only stores the value; the check button changes on the next updateCheckState, for
        // example when the page changes.
        this.mMinVideoDuration = event.minDuration
    }

    private var mContentView: ViewGroup? = null

    private lateinit var mTopBar: ViewGroup

    private lateinit var mTitle: TextView

    private lateinit var mCheckBtn: ImageView

    private lateinit var mPlayBtn: AppCompatImageView

    private var mMuteBtn: ImageView? = null

    private lateinit var mPlayerController: PlayerController

    private var mMuted = true

    /** Plays the current video, or pauses it when it plays. */
    private fun togglePlayback() {
        // Does nothing when there is no current page.
        val page = getCurrentPage() ?: return
        if (page.videoView?.controller?.isPausedState() == true) {
            page.pauseVideo()
            onPausePlayback()
        } else {
            page.playVideo()
        }
    }

    /** Turns the video's sound off or back on. */
    private fun toggleMute() {
        // Each toggle flips the shared controller, and the button's selected state mirrors mMuted.
        mMuted = !mMuted
        mPlayerController.setMuted(mMuted)
        mMuteBtn?.isSelected = mMuted
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
