package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.gallery.callbacks.SelectionCallback
import app.settings.PlaybackSettings
import app.settings.SlideControl
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

/**
 * The gallery's viewer: the pager of BaseDetailFragment with a toolbar (title, menu, slide show),
 * the name and folder of the shown item, and the bottom bar (favourite).
 */
abstract class BaseGalleryDetailFragment : BaseDetailFragment() {

    companion object {
        const val NO_ID = -1
    }

    /** Results of the view model's renames and moves that change the shown list. */
    interface ItemChangeListener {
        fun onItemRenamed(item: MediaItem)
        fun onDeleteItems(mediaList: MutableList<MediaItem>)
        fun onRestoreItems(mediaList: MutableList<MediaItem>)
        fun onMoveItems(oldList: List<MediaItem>, newList: List<MediaItem>)
    }

    val detailViewModel: DetailViewModel by lazy {
        ViewModelProvider(this)[DetailViewModel::class.java]
    }
    val mOperationListener = MediaOperationCallback(this)
    val batchItems = ArrayList<MediaItem>()

    lateinit var mTopView: ViewGroup
    lateinit var mToolbar: Toolbar
    lateinit var mDragPath: TextView
    lateinit var mDragName: TextView
    lateinit var bottomControlBar: GalleryDetailBottomControlBar

    val viewPager: ViewPager2 get() = pager
    var slideControl: SlideControl? = null
    val slideShowCallback = object : SlideControl.Callback {
        override fun onSlideShowEnd() {
            slideControl = null
            if (fullscreen) detailCallback.onSelectAllItems()
        }
    }

    override val contentContainer: ViewGroup get() = mTopView
    override val overlayGroup: ViewGroup? get() = bottomControlBar
    override val layoutId: Int get() = getLayoutId2()

    abstract fun getLayoutId2(): Int
    abstract fun getPopupMenuRes(item: MediaItem): Int
    open fun getToolbarMenuRes(): Int = R.menu.menu_lib_media_detail_toolbar
    open fun shouldShowScreenFlip(): Boolean = true
    override fun isDismissDragEnabled(): Boolean = true
    open fun onExtraMenuItemClick(menuItem: MenuItem): Boolean = false

    fun getCurrentItem(): MediaItem? = getCurrentMediaItem()

    /** Items that left the list (deleted, moved): they go from the repository's memory. */
    open fun onSelectionChanged(items: List<MediaItem>) {
        detailViewModel.removeFromMemoryCache(items)
    }

    /** The show runs in full screen and ends on a tap, on the last item, or when the screen goes. */
    open fun startSlideShow() {
        val control = slideControl ?: SlideControl(
            PlaybackSettings.load(viewPager.context), viewPager, items, slideShowCallback
        ).also { slideControl = it }
        if (!fullscreen) detailCallback.onSelectAllItems()
        control.start()
    }

    override fun onControlsTapped() {
        slideControl?.stop()
    }

    override fun isPlaybackActive(): Boolean = slideControl?.running == true

    override fun onPause() {
        super.onPause()
        slideControl?.stop()
    }

    override fun setupDetailViews(view: View) {
        mTopView = view.findViewById(R.id.detail_top_view)
        mToolbar = view.findViewById(R.id.detail_toolbar)
        mDragName = view.findViewById(R.id.detail_drag_name)
        mDragPath = view.findViewById(R.id.detail_drag_path)
        bottomControlBar = view.findViewById(R.id.detail_bottom_control_bar)
        mToolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        mToolbar.inflateMenu(getToolbarMenuRes())
        mToolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.cgallery_detail_action_slideShow) {
                startSlideShow()
                true
            } else {
                onExtraMenuItemClick(menuItem)
            }
        }
        bottomControlBar.mCallback = barCallback
    }

    override fun onItemChanged(item: MediaItem?) {
        item ?: return
        mDragName.text = item.displayName
        mDragPath.text = item.path3
        mToolbar.title = item.displayName
        bottomControlBar.mFavorited = item.favorite
        if (item.hidden) bottomControlBar.mRecycled = true
        if (item.trashed) bottomControlBar.mPrivated = true
    }

    /** Flips the shown item's favourite mark, on the bar at once and in the repository. */
    fun toggleFavorite() {
        val item = getCurrentItem() ?: return
        // The repository writes only items whose mark differs, so it gets the item as it was.
        detailViewModel.add2Favorite(arrayListOf(item.duplicate()), !item.favorite)
        item.favorite = !item.favorite
        bottomControlBar.mFavorited = item.favorite
    }

    private val barCallback = object : SelectionCallback {
        override fun onClickView(v: View) {
            if (v.id == R.id.bottom_control_favorite) toggleFavorite()
        }

        override fun onDismiss() {}
        override fun onReset() {}
        override fun onRetry() {}
        override fun onFinish() {}
        override fun onClearSelection() {}
        override fun onSelectAll() {}
        override fun setLoadingVisible(visible: Boolean) {}
    }
}
