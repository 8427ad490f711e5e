/*
 * Hosts a media grid: a RecyclerView with a span-based layout manager, a Glide preloader sized to
 * the square thumbnail, drag-select touch handling and, for some subclasses, a fast scroll bar
 * with a back-to-top button. onCreate works out the column count from the orientation and any
 * saved state, turns it into an item size and span count through GridMetrics, and onViewCreated
 * builds the grid from those values. Pinch zoom later goes through setColumnCount, which resizes
 * the decoration, adapter and preloader together. Selection changes run through toggleSelection or
 * setItemSelected, post MediaItemSelectedEvent, then updateSelectionState, which republishes a
 * copy to the view model. Opening an item publishes the list and position to DetailDataHub and
 * starts SelectDetailActivity with a shared element, and the bus events that follow restore the
 * mapping and resume Glide.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.AppInstances
import androidx.appcompat.widget.QueuedTask
import androidx.appcompat.widget.LayoutFilterBusHelpers
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerListFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.RecyclerViewItemFactory
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.fenvaro.photos.gallery.simple.widget.FastScrollBar
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import com.fenvaro.promotion.ads.helper.AdsHelper

import app.ads.AdsCache
import app.ads.AdsLoadCallback
import app.detail.DetailDataHub
import app.util.ConfigModel
import app.util.ConfigUtils
import app.util.ToastUtils
import app.media.util.GridMetrics
import app.media.trash.MediaActionHelper
import app.media.trash.RecyclerViewHelper
import app.model2.MediaEntry
import app.gallery.adapter.MediaListAdapter
import app.gallery.adapter.MediaSpanSizeLookup
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.dragselect.DragSelectTouchListener
import app.gallery.dragselect.SelectionCallback
import app.gallery.event.ActivityReenterEvent
import app.gallery.event.EditorGoHomeEvent
import app.gallery.event.HomeActivityResultEvent
import app.gallery.event.LayerCallback
import app.gallery.event.MediaItemSelectedEvent
import app.gallery.event.MemoryUpdateEvent
import app.gallery.event.SelectModeEvent
import app.gallery.event.SelectSizeChangeEvent
import app.gallery.event.StringFlagEvent
import app.gallery.ui3.FastScrollTouchListener
import app.gallery.ui3.GalleryLayoutListener
import app.gallery.ui3.GalleryListChangeListener
import app.gallery.ui3.MediaGridItemDecoration
import app.gallery.ui3.MediaLayoutListener
import app.gallery.ui3.MediaScrollListener
import app.gallery.viewer.MediaViewFragment
import app.home.ClickDispatcher
import sticker.DispatchRunnable
import q0.AnimatorUpdateTask
import collage.photocollage.editor.collagemaker.R

import kotlin.jvm.internal.Ref
import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply the layout, adapter, data loading and resource release. Picker versus gallery
 * behaviour is decided by whether the instance is a PickerListFragment, with each check behind an
 * open method that a subclass can override.
 */
abstract class BaseMediaFragment : Fragment() {

    /**
     * Fragment-scoped view model whose mediaListLiveData receives a fresh copy of selectedItems on
     * each updateSelectionState, is filled in onSaveInstanceState, and is read back once in
     * onViewCreated for pickers.
     */
    private val viewModel: SelectViewModel by viewModels()
    var recyclerView: ScaleRecyclerView? = null
    lateinit var mAdapter: MediaListAdapter
    val adapter: MediaListAdapter get() = mAdapter
    var layoutManager: MediaLayoutManager? = null
    /**
     * Current selection in pick order; membership goes through MediaItem equality via contains,
     * remove and indexOf.
     */
    val selectedItems = ArrayList<MediaItem>()
    val mainHandler = Handler(Looper.getMainLooper())

    lateinit var mRequestBuilder: RequestBuilder<Drawable>
    private lateinit var mPreload: RecyclerViewPreloader<MediaEntry>
    private lateinit var mGridItemDecoration: MediaGridItemDecoration
    /**
     * 1 for landscape, 0 otherwise; set once in onCreate and used to choose between plain column
     * counts (portrait) and GridMetrics-resolved ones (landscape).
     */
    var orientation: Int = 0
    var lastColumns: Int = 0
    var gridSpan: Int = 0
    var pendingScale: Float = 0f
    /**
     * Adapter position of the last item clicked or opened; the exit shared-element mapping looks
     * up this item's image, and onActivityReenterEvent moves it to the item returned from detail.
     */
    private var currentPosition: Int = DEFAULT_POSITION
    /**
     * True while a detail screen opened from this grid is in front, and item clicks are ignored
     * meanwhile. onDetailOpened sets it; the detail-finish and editor-go-home events clear it; it
     * is saved with the instance state.
     */
    @JvmField var inDetail: Boolean = false
    private var listener: OnMediaFragmentListener? = null
    /**
     * Cached from getRestoreMode() in onCreate; when it is 1, setColumnCount posts a delayed
     * DispatchRunnable after each change.
     */
    private var restoreMode: Int = -1
    private lateinit var mSelectTouchListener: DragSelectTouchListener
    var loadingFlag: Boolean = false
    var lastPosition: Int = -1
    var configReady: Boolean = false
    private lateinit var mBackTopBtn: View

    lateinit var mScrollBarLayout: FastScrollBar

    var spanCount: Int = 0

    /**
     * Read from the key-full-screen argument; when true the root view does not fit system windows.
     */
    private var isFullScreen: Boolean = false

    /**
     * True when the grid has more than 5 columns in portrait, or more than
     * GridMetrics.resolveSize(5) in landscape; recomputed by updateGridState and handed to the
     * adapter through MediaAdapterListener.isLoading.
     */
    private var isLargeGrid = false

    private lateinit var mNoPhotosLayout: RelativeLayout

    var placeholder: Drawable? = null

    var inflater: LayoutInflater? = null

    /**
     * Column count in use. It starts at 4, but onCreate overwrites it before any view exists;
     * setColumnCount keeps it within 2..8 in portrait and within
     * overrideSizes[2]..overrideSizes[8] in landscape.
     */
    private var currentColumns = 4
    val columnCount: Int get() = currentColumns
    /**
     * Thumbnail size from GridMetrics.computeGridItemSize; it sets the decoration row height, the
     * adapter's thumbnailOverride and the preloader's fixed size, so these three always change
     * together.
     */
    private var itemSize = 0

    /**
     * Guards showBackTopButton and hideBackTopButton so that each acts only when the state
     * actually changes.
     */
    var backTopVisible = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is added with this fragment as lifecycle owner, so it is removed along with
        // the fragment; picker lists skip it through shouldHandleBackPress.
        if (activity != null && shouldHandleBackPress()) {
            (activity as FragmentActivity).onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
        placeholder = ContextCompat.getDrawable(context, R.drawable.ic_photo_default)
        // Called only so that ConfigModel.instance exists; the returned count is discarded here.
        getDefaultSpanCount()
        val parent = parentFragment
        // A parent fragment becomes the listener only if it implements OnMediaFragmentListener;
        // otherwise listener stays null and the back-top helpers toggle the button themselves.
        if (parent is OnMediaFragmentListener) {
            listener = parent
        }
    }

    /**
     * Creates the ConfigModel singleton lazily as a side effect, then returns the portrait default
     * of 4 columns.
     */
    open fun getDefaultSpanCount(): Int {
        if (ConfigModel.instance == null) {
            ConfigModel.instance = ConfigModel()
        }
        return 4
    }

    open fun shouldHandleBackPress() = this !is PickerListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Works out the columns before any view exists, so that onViewCreated can build the layout
        // manager, preloader and cache sizes from them.
        orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
        var columns = getDefaultSpanCount()
        if (orientation == 1) {
            // Landscape does not use the portrait count directly; it maps it through
            // GridMetrics.resolveSize.
            columns = GridMetrics.resolveSize(columns)
        }
        currentColumns = columns
        savedInstanceState?.let {
            val name = javaClass.simpleName
            // Keys carry the orientation at save time, so after a rotation the saved key belongs
            // to the other orientation: a portrait count is converted with resolveSize when the
            // screen is now landscape.
            val portraitColumns = it.getInt(name + "key-column-portrait")
            if (portraitColumns != 0 && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columns = GridMetrics.resolveSize(portraitColumns)
            }
            val landColumns = it.getInt(name + "key-column-land")
            if (landColumns != 0 && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // If no size matches, target keeps the raw landscape value. Because the loop runs
                // i = 2..8 and keeps overwriting, the largest matching i wins. Example: saved 7;
                // if overrideSizes[4] = 6 (smaller by 1) and overrideSizes[5] = 8 (larger by 1),
                // target ends as 5.
                var target = landColumns
                // Pick the portrait column count whose landscape width is closest to the saved one
                for (i in 2 until 9) {
                    GridMetrics.overrideSizes[i]?.apply {
                        if (this == landColumns
                                || (this < landColumns && abs(landColumns - this) <= 2)
                                || (this > landColumns && abs(landColumns - this) <= 1)) {
                            target = i
                        }
                    }
                }
                columns = target
            }
            currentColumns = columns
        }
        // spanCount is derived from the item size, not from the column count directly, so both
        // depend on orientation.
        itemSize = GridMetrics.computeGridItemSize(currentColumns, orientation)
        spanCount = GridMetrics.computeGridSize(itemSize, orientation)
        savedInstanceState?.apply {
            val name = javaClass.simpleName
            // A fragment saved while in picker mode turns its back callback back on after
            // recreation.
            if (this.getBoolean(name + "key-select-mode", false)) {
                backPressedCallback.isEnabled = true
            }
            inDetail = this.getBoolean(name + "key-in-detail")
            // Subclasses see the restored bundle before restoreMode and the arguments are read.
            onRestoreState(this)
        }
        restoreMode = getRestoreMode()

        val argument = arguments
        argument?.apply {
            isFullScreen = this.getBoolean("key-full-screen", false)
        }

        // This runs before onCreateView, so mAdapter is still uninitialized and recyclerView is
        // null here. Implementations must not touch either one synchronously. The same call is
        // repeated on every MemoryUpdateEvent: the fragment listens from here on, so that the event
        // of a preload that ends before the view is created is not missed.
        LayoutFilterBusHelpers.registerOnEventBus(this)
        reloadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept for subclasses that inflate extra views later.
        this.inflater = inflater
        return inflater.inflate(getLayoutResId(), container, false)
    }

    abstract fun getLayoutResId(): Int

    /**
     * Final so the LayerCallback post always happens. Each fragment still registered then
     * re-installs its own exit shared-element callback on the activity
     * (onRefreshSharedElementCallback). This one already unregistered in onDestroyView, so it does
     * not receive its own post.
     */
    final override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(LayerCallback())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered with the view, so handlers that touch recyclerView or mAdapter stop first;
        // a fragment coming back from the back stack registers again in onViewCreated.
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
        releaseResources()
    }

    abstract fun releaseResources()

    open fun getRestoreMode() = -1

    override fun onResume() {
        super.onResume()
        // Picker screens republish the selection count and list on every resume.
        if (isPickerMode()) updateSelectionState()
    }

    open fun isPickerMode() = this is PickerListFragment

    open fun onRestoreState(savedInstanceState: Bundle) {}

    override fun onSaveInstanceState(outState: Bundle) {
        val name = javaClass.simpleName
        // Every key is prefixed with the concrete class's simple name, so different subclasses can
        // save into the same bundle without clashing.
        outState.putBoolean("${name}key-select-mode", isPickerMode())
        if (isPickerMode()) {
            // The picker selection is parked in the view model as a copy; onViewCreated reads it
            // back once after recreation.
            val interactiveData = viewModel.mediaListLiveData
            val interactiveList = ArrayList<MediaItem>()
            interactiveList.addAll(selectedItems)
            interactiveData.setValue(interactiveList)
        }
        // Only the key for the current orientation is written; onCreate reads the opposite key to
        // convert the count after a rotation.
        if (orientation == 1) {
            outState.putInt("${name}key-column-land", currentColumns)
        } else {
            outState.putInt("${name}key-column-portrait", currentColumns)
        }
        outState.putBoolean("${name}key-in-detail", inDetail)
    }

    /**
     * Final so every subclass gets the same build order: layout manager, then adapter, then span
     * lookup, preloader, item factory, touch handling, scroll bar, and only then onViewReady and
     * setupViews.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.fitsSystemWindows = !isFullScreen
        LayoutFilterBusHelpers.registerOnEventBus(this)
        // A single drawable request builder, which the adapter reuses through
        // MediaAdapterListener.getThumbnailRequest.
        mRequestBuilder = Glide.with(this)
                .asDrawable()

        recyclerView = view.findViewById(R.id.media_item_recycler_view)
        recyclerView?.let { RecyclerViewHelper.setup(it) }
        layoutManager = MediaLayoutManager(view.context, currentColumns)
        recyclerView?.layoutManager = layoutManager
        mAdapter = createAdapter()
        recyclerView?.adapter = mAdapter
        // The span lookup needs both the adapter and the layout manager, so it can only be set
        // after createAdapter.
        layoutManager?.spanSizeLookup = MediaSpanSizeLookup(mAdapter, layoutManager!!)
        mAdapter.thumbnailOverride = itemSize
        val spacing = view.context.resources.getDimensionPixelSize(R.dimen.item_media_spacing)
        mGridItemDecoration = MediaGridItemDecoration(spacing).apply {
            rowHeight = itemSize
        }
        recyclerView?.addItemDecoration(mGridItemDecoration)
        // Preloads ten rows ahead: with 4 columns that is 40 items at itemSize × itemSize. The
        // view cache is sized to match.
        mPreload = RecyclerViewPreloader(Glide.with(this), mAdapter, FixedPreloadSizeProvider(itemSize, itemSize), currentColumns * 10)
        recyclerView?.addOnScrollListener(mPreload)
        recyclerView?.setItemViewCacheSize(currentColumns * 10)
        recyclerView?.onScaleListener = createScaleListener()
        // The item factory both belongs to the adapter and listens to scrolling, so it is
        // registered in both places.
        val itemFactory = RecyclerViewItemFactory(view.context, mAdapter, currentColumns * 10, lifecycleScope)
        mAdapter.itemFactory = itemFactory
        recyclerView?.addOnScrollListener(itemFactory)
        updateGridState(currentColumns)

        // Drag selection goes through selectCallback, which refuses additions once isSelectionFull
        // but always allows removals.
        mSelectTouchListener = DragSelectTouchListener(requireContext(), selectCallback)
        recyclerView?.addOnItemTouchListener(mSelectTouchListener)

        // mScrollBarLayout and mBackTopBtn are assigned only inside this branch, so code that uses
        // them must run only on subclasses whose hasScrollBar() returns true.
        if (hasScrollBar()) {
            mScrollBarLayout = view.findViewById(R.id.scrollbar_lay)

            mScrollBarLayout.apply {
                // Inflated without a parent, so the layout params are set by hand: full height,
                // wrap width, at the end edge.
                mScrollBarTrack = LayoutInflater.from(context).inflate(R.layout.cgallery_scroll_view, null).apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        gravity = Gravity.END
                    }
                }
                scrollbar = mScrollBarTrack.findViewById(R.id.scrollbar)
                mData = mScrollBarTrack.findViewById(R.id.scroll_data)
                mScrollBarTrack.isEnabled = false
                mScrollBarTrack.elevation = 5f
                addView(mScrollBarTrack)
                setPadding(0, 20, 0, 20)
                topInset = resources.getDimensionPixelSize(R.dimen.scroll_label_height)
                scrollOffset = resources.getDimensionPixelSize(R.dimen.scroll_label_width)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13F, context.resources.displayMetrics)
                labelLimit = resources.getDimensionPixelSize(R.dimen.scroll_label_margin_start)
                indexOffset = resources.getDimensionPixelSize(R.dimen.scroll_label_first_min_margin_top)
                // The scroll bar is given the same recycler view that the fragment uses.
                this@BaseMediaFragment.recyclerView?.also {
                    recyclerView = it
                }
                if (hasScrollBarDataHidden()) {
                    mData.visibility = View.INVISIBLE
                }
            }
            recyclerView?.addOnScrollListener(MediaScrollListener(this))
            mScrollBarLayout.addOnLayoutChangeListener(GalleryLayoutListener(this))
            mScrollBarLayout.scrollbar.setOnTouchListener(FastScrollTouchListener(this))

            mBackTopBtn = view.findViewById(R.id.back_top)
            mBackTopBtn.setOnClickListener(ClickDispatcher(this, 1))
        }

        mNoPhotosLayout = view.findViewById(R.id.cgallery_no_photos_layout)
        // onViewReady runs before setupViews, and both run after the grid and scroll bar are
        // complete.
        onViewReady(view)
        setupViews()

        activity?.apply {
            // Installed on the hosting activity so the exit transition can be remapped to the
            // current thumbnail.
            setExitSharedElementCallback(sharedElementCallback)
        }

        if (getRestoreMode() == 1) {
            // The ads cache is a process-wide singleton, created under AdsCache.lock.
            val adsCache = synchronized(AdsCache.lock) {
                if (AdsCache.instance == null) {
                    AdsCache.instance = AdsCache()
                }
                AdsCache.instance!!
            }
            val context = view.context
            if (!adsCache.isLoading && !adsCache.isLoaded) {
                val application = AppInstances.applicationOf(context)
                if (application != null) {
                    // Marked as loading before the request is issued, so another grid checking the
                    // flag does not start a second load.
                    adsCache.isLoading = true
                    val helper = AdsHelper.getInstance(application)
                    val callback = AdsLoadCallback(adsCache)
                    if (helper.adSources.isNotEmpty()) {
                        val count = Math.min(5, 1)
                        helper.loadAds(context, helper.adSources.listIterator(), 305, count, "", 0, callback)
                    }
                }
            }
            // Each emission replaces the adapter's ad items and redraws the whole list.
            adsCache.adsLiveData.observe(viewLifecycleOwner) {
                mAdapter.adItems.clear()
                mAdapter.adItems.addAll(it)
                mAdapter.refreshAll()
            }
        }

        if (isPickerMode()) {
            val interactiveData = viewModel.mediaListLiveData
            // Restores the selection parked in onSaveInstanceState. The observer removes itself
            // after the first value it handles, so later updateSelectionState writes do not feed
            // back into selectedItems.
            interactiveData.observe(viewLifecycleOwner) {
                selectedItems.clear()
                selectedItems.addAll(it)
                DetailDataHub.selectedData.setValue(selectedItems)
                updateSelectionState()
                onSelectionLoaded()
                interactiveData.removeObservers(viewLifecycleOwner)
            }
        }
    }

    open fun onViewReady(view: View) {}

    open fun hasScrollBar() = false

    abstract fun setupViews()

    abstract fun createAdapter(): MediaListAdapter

    open fun createScaleListener(): ScaleRecyclerView.ScaleListener? = ColumnScaleListener(this)

    open fun onItemClicked(view: View, position: Int) {}

    /**
     * -1 means no limit; isSelectionFull treats any other value as the maximum.
     */
    open fun getMaxSelectCount() = -1

    /**
     * Only positions holding a MediaItem are handled, and canSelect can veto them. Removal always
     * goes ahead; an addition is dropped when isSelectionFull, which also shows the limit toast.
     * The event type is 0 for added and 1 for removed.
     */
    private fun toggleSelection(position: Int) {
        val item = mAdapter.getItem(position)
        if (item is MediaItem) {
            if (!canSelect(item)) return
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
                EventBus.getDefault().post(MediaItemSelectedEvent(1, item))
                // Optionally redraws every remaining selected cell, because each item's index in
                // selectedItems, exposed to the adapter through indexOfItem, can shift after a
                // removal.
                if (shouldRefreshOnSelect()) {
                    for (selected in selectedItems) {
                        mAdapter.notifyItemChanged(mAdapter.indexOfMediaItem(selected))
                    }
                }
            } else if (!isSelectionFull()) {
                selectedItems.add(item)
                EventBus.getDefault().post(MediaItemSelectedEvent(0, item))
            }
            // Runs even when a full selection refused the addition, so the cell and the published
            // state are refreshed either way.
            mAdapter.notifyItemChanged(position)
            updateSelectionState()
        }
    }

    open fun canSelect(mediaItem: MediaItem): Boolean = true

    open fun shouldRefreshOnSelect(): Boolean = false

    open fun onPageVisible() {}

    open fun onSelectionLoaded() {}

    /**
     * Returns early without an activity, and ignores positions that do not hold a MediaItem.
     */
    open fun openDetail(view: ImageView, position: Int) {
        val fromFragment = this::class.simpleName
        val activity = activity ?: return
        val item = mAdapter.getItem(position)
        if (item is MediaItem) {
            // Multi-select pickers hand their current selection to the detail screen; a picker
            // with a limit of 1 skips this.
            if (isPickerMode() && getMaxSelectCount() != 1) {
                DetailDataHub.selectedData.setValue(selectedItems)
            }
            val intent = Intent(activity, SelectDetailActivity::class.java)
            onDetailOpened(item)
            publishPosition(position)
            // When the fragment has arguments, that same bundle receives the item, the class name
            // and the limit before being copied into the intent.
            val args = arguments ?: Bundle()
            args.putParcelable("args-items", item)
            args.putString("args-from-fragment", fromFragment)
            args.putInt("args-max-select-count", getMaxSelectCount())
            intent.putExtras(args)
            // The transition name is the item's mediaId as a string, and sharedElementCallback
            // later matches the thumbnail by that same id.
            val sharedPair = androidx.core.util.Pair<View, String>(view, item.mediaId.toString())
            startActivityForResult(intent, 1, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedPair).toBundle())
        }
    }

    fun scheduleRefresh() {
        // Defers the queued task to a later turn of the main looper instead of running it during
        // the current call.
        mainHandler.post(QueuedTask(this, 4))
    }

    /**
     * Order matters here: the empty state is published before the subclass hook runs, then every
     * cell is redrawn.
     */
    fun clearSelection() {
        selectedItems.clear()
        updateSelectionState()
        onClearSelection()
        mAdapter.refreshAll()
    }

    fun setNoPhotosVisible(visible: Boolean) {
        if (visible) {
            mNoPhotosLayout.visibility = View.VISIBLE
        } else {
            mNoPhotosLayout.visibility = View.GONE
        }
    }

    open fun notifySelectMode(selectMode: Boolean) {
        if (isEventPostEnabled()) {
            EventBus.getDefault().post(SelectModeEvent(selectMode))
        }
    }

    /**
     * Example: in portrait, 6 columns counts as large and 5 does not. In landscape the threshold
     * is resolveSize(5). If the fragment is detached, requireContext throws IllegalStateException
     * and the portrait threshold is used.
     */
    fun updateGridState(columns: Int) {
        isLargeGrid = try {
            if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columns > GridMetrics.resolveSize(5)
            } else {
                columns > 5
            }
        } catch (e: IllegalStateException) {
            columns > 5
        }
    }

    open fun onClearSelection() {}

    open fun onSelectAll() {}

    private val selectCallback: SelectionCallback = object : SelectionCallback {

        // Only additions are blocked by the limit, so dragging back over items can still deselect
        // them.
        override fun setSelected(index: Int, selected: Boolean) {
            if (selected && isSelectionFull()) {
                return
            }
            setItemSelected(index, selected)
        }

        override fun isSelected(index: Int): Boolean = mAdapter.getItem(index)?.let { it is MediaItem && selectedItems.contains(it) }
                ?: false

        override fun isSelectable(index: Int): Boolean {
            return mAdapter.getItem(index) is MediaItem
        }
    }

    /**
     * Idempotent: the event, the cell redraw and the state update happen only when membership
     * actually changes. It does not check the selection limit itself; selectCallback does that for
     * drag selection.
     */
    fun setItemSelected(index: Int, selected: Boolean) {
        val item = mAdapter.getItem(index)
        if (item !is MediaItem) return
        val isSelected = selectedItems.contains(item)
        var modified = false
        if (selected && !isSelected) {
            selectedItems.add(item)
            EventBus.getDefault().post(MediaItemSelectedEvent(0, item))
            modified = true
        } else if (!selected && isSelected) {
            selectedItems.remove(item)
            EventBus.getDefault().post(MediaItemSelectedEvent(1, item))
            modified = true
        }
        if (modified) {
            mAdapter.notifyItemChanged(index)
            updateSelectionState()
        }
    }

    /**
     * Zooming out adds a column and zooming in removes one. Counts outside the allowed range are
     * rejected by setColumnCount; for example, zooming out at 8 portrait columns asks for 9, and
     * nothing changes.
     */
    class ColumnScaleListener(private val fragment: BaseMediaFragment) : ScaleRecyclerView.ScaleListener {

        override fun onZoomOut() {
            fragment.setColumnCount((fragment.layoutManager?.spanCount ?: 0) + 1)
        }

        override fun onZoomIn() {
            fragment.setColumnCount((fragment.layoutManager?.spanCount ?: 0) - 1)
        }
    }

    /**
     * Portrait allows 2..8 columns. Landscape allows values between overrideSizes[2] and
     * overrideSizes[8] inclusive, and refuses any change if either entry is missing. An unchanged
     * count returns early with no redraw.
     */
    fun setColumnCount(columnCount: Int) {
        val canChange: Boolean
        if (orientation == 0) {
            canChange = columnCount >= 2 && columnCount < 9
        } else {
            val min = GridMetrics.overrideSizes[2]
            val max = GridMetrics.overrideSizes[8]
            canChange = min != null && max != null && columnCount >= min && columnCount <= max
        }
        if (!canChange || currentColumns == columnCount) return

        currentColumns = columnCount
        itemSize = GridMetrics.computeGridItemSize(currentColumns, orientation)
        spanCount = GridMetrics.computeGridSize(itemSize, orientation)
        mGridItemDecoration.rowHeight = itemSize
        mAdapter.thumbnailOverride = itemSize
        // The preloader's size is fixed when it is built, so it is replaced with one for the new
        // item size rather than updated.
        recyclerView?.removeOnScrollListener(mPreload)
        mPreload = RecyclerViewPreloader(Glide.with(this), mAdapter, FixedPreloadSizeProvider(itemSize, itemSize), currentColumns * 10)
        recyclerView?.addOnScrollListener(mPreload)
        recyclerView?.setItemViewCacheSize(currentColumns * 10)
        layoutManager?.spanCount = columnCount
        updateGridState(columnCount)
        // Every item is rebound so that it picks up the new thumbnail size, and the decorations
        // are recomputed for the new row height.
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
        recyclerView?.invalidateItemDecorations()

        // Subclasses hear about column changes only in portrait.
        if (orientation == 0) {
            onColumnChanged(columnCount)
        }

        if (restoreMode == 1) {
            view?.postDelayed(DispatchRunnable(this@BaseMediaFragment, 2), 1000)
        }
    }

    open fun onColumnChanged(columnCount: Int) {}

    class BackPressedCallback(val fragment: BaseMediaFragment) : OnBackPressedCallback(false) {

        /**
         * The callback starts disabled. A gallery long press or a restored picker state enables
         * it; in picker mode it schedules a refresh and turns itself off.
         */
        override fun handleOnBackPressed() {
            if (fragment.isPickerMode()) {
                fragment.scheduleRefresh()
                isEnabled = false
            }
        }
    }

    /**
     * Built when the fragment is constructed, so onAttach and onCreate can use it.
     */
    val backPressedCallback = BackPressedCallback(this)

    open fun isPickerDisplay() = this is PickerListFragment

    open fun hasScrollBarDataHidden() = false

    /** Grids that select and act on media (the gallery's) say so; the picker's grids don't. */
    open fun isSelectModeSupported() = false

    fun getScrollBarLayout() = mScrollBarLayout

    /**
     * Bridges the adapter's callbacks to the fragment's selection, detail and sizing state.
     */
    class MediaAdapterListener(val fragment: BaseMediaFragment) : MediaGridAdapter {

        override fun onItemClick(v: View, position: Int) {
            if (fragment.inDetail) return
            // In a picker a tap toggles selection. Elsewhere it records the position so the
            // shared-element mapping can find this item, then delegates to onItemClicked.
            if (fragment.isPickerMode()) {
                fragment.toggleSelection(position)
            } else {
                fragment.currentPosition = position
                fragment.onItemClicked(v, position)
            }
        }

        override fun isItemSelected(position: Int): Boolean {
            return true
        }

        override fun onPositionSelected(position: Int) {}

        override fun loadThumbnail(v: ImageView, position: Int) {
            // The position is recorded first, so the exit transition maps to this thumbnail.
            fragment.currentPosition = position
            fragment.openDetail(v, position)
        }

        /**
         * Does nothing on MediaViewFragment, or while the selection is full. Outside a picker it
         * first enters select mode: it posts SelectModeEvent, toggles the item, enables back
         * handling and redraws everything. In both modes, if no drag is running, it resets the
         * drag-select state and anchors a new drag at this position when the item is selectable.
         */
        override fun onItemLongClick(v: View, position: Int): Unit = with(fragment) {
            if (this is MediaViewFragment) return
            if (!isSelectionFull()) {
                if (!isPickerMode()) {
                    notifySelectMode(true)
                    toggleSelection(position)
                    backPressedCallback.isEnabled = true
                    mAdapter.refreshAll()
                }
                mSelectTouchListener.apply {
                    if (!dragging) {
                        lastTouchedPosition = -1
                        rangeStart = -1
                        rangeEnd = -1

                        handler.removeCallbacks(autoScrollRunnable)
                        if (autoScrolling) {
                            autoScrolling = false
                        }

                        scrollingUp = false
                        scrollingDown = false

                        if (!callback.isSelectable(position)) {
                            this.dragging = false
                            this.anchorPosition = -1
                        } else {
                            callback.setSelected(position, true)
                            this.dragging = true
                            this.anchorPosition = position
                            this.lastTouchedPosition = position
                        }
                    }
                }
            }
        }

        override fun getSpanCount(): Int {
            return fragment.getMaxSelectCount()
        }

        override fun getPlaceholderDrawable(): Drawable? {
            return fragment.placeholder
        }

        override fun isMultiSelectMode(): Boolean {
            return fragment.isPickerMode()
        }

        /**
         * The item's index in the selection, or -1 when it is not selected.
         */
        override fun indexOfItem(mediaItem: MediaItem): Int {
            return fragment.selectedItems.indexOf(mediaItem)
        }

        override fun getSelectedCount(): Int {
            return fragment.layoutManager?.spanCount ?: 0
        }

        override fun isSelectedPosition(index: Int): Boolean {
            return fragment.mAdapter.getItem(index)?.let { it is MediaItem && fragment.selectedItems.contains(it) }
                    ?: false
        }

        override fun isLoading(): Boolean {
            return fragment.isLargeGrid
        }

        override fun getThumbnailRequest(): RequestBuilder<Drawable> {
            return fragment.mRequestBuilder
        }

        override fun canShowFooter(): Boolean {
            return fragment.isPickerDisplay()
        }
    }

    /**
     * With a limit of -1 this is never full. Example: with a limit of 9 and 9 selected it is full
     * and shows the limit toast. Because of that toast, every caller that checks it while full may
     * show the message.
     */
    fun isSelectionFull(): Boolean {
        val maxCount = getMaxSelectCount()
        val selectedCount = selectedItems.size
        val isFull = maxCount != -1 && selectedCount >= maxCount
        if (isFull) {
            val context = context
            val maxSelectCount = getMaxSelectCount()
            if (context != null) {
                val now = System.currentTimeMillis()
                // Throttle the limit toast to one per 500 ms
                if (now - ToastUtils.lastShowTime > 500L) {
                    val text = context.getString(R.string.toast_limit_decos, maxSelectCount)
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                    ToastUtils.lastShowTime = now
                }
            }
        }
        return isFull
    }

    val itemCallback = MediaAdapterListener(this)

    val scrollHelper = GalleryListChangeListener(this)

    private val sharedElementCallback = object : SharedElementCallback() {
        // The snapshot is taken at full opacity, even if the grid thumbnail had been faded.
        override fun onCaptureSharedElementSnapshot(sharedElement: View?, viewToGlobalMatrix: Matrix?, screenBounds: RectF?): Parcelable {
            sharedElement?.alpha = 1f
            return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds)
        }

        // Remaps the transition to the image of the item at currentPosition, found by its mediaId
        // tag. If that cell is not laid out, or its image has no transition name, the default
        // names and views are left unchanged.
        override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
            mAdapter.getItem(currentPosition)?.apply {
                if (this is MediaItem) {
                    recyclerView?.findViewWithTag<View>(this.mediaId)?.let { itemView ->
                        itemView.findViewById<View>(R.id.iv_image).let { imgView ->
                            if (imgView.transitionName != null) {
                                names.apply {
                                    clear()
                                    add(imgView.transitionName)
                                }
                                sharedElements.apply {
                                    clear()
                                    put(imgView.transitionName, imgView)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    open fun onDetailOpened(item: MediaItem?) {
        // The whole current list is published: pickers use the plain channels, other grids the
        // trash channels, and publishPosition makes the same split.
        val src = mAdapter.getCurrentList() as List<MediaItem>
        if (isPickerMode()) {
            DetailDataHub.detailData.setValue(src)
        } else {
            DetailDataHub.detailDataTrash.setValue(src)
        }
        // Set before the activity starts, so taps that arrive during the transition are ignored.
        inDetail = true
    }

    open fun publishPosition(index: Int) {
        if (isPickerMode()) {
            DetailDataHub.currentPosition.setValue(index)
        } else {
            DetailDataHub.currentPositionTrash.setValue(index)
        }
    }

    /**
     * Redraws the removed item and every remaining one, since their positions within the selection
     * may have shifted.
     */
    fun deselectItem(mediaItem: MediaItem) {
        if (selectedItems.contains(mediaItem)) {
            selectedItems.remove(mediaItem)
            viewModel.mediaListLiveData.setValue(arrayListOf())
            mAdapter.notifyItemChanged(mAdapter.indexOfMediaItem(mediaItem))
            for (item in selectedItems) {
                mAdapter.notifyItemChanged(mAdapter.indexOfMediaItem(item))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSelectedChangedEvent(event: MediaItemSelectedEvent) {
        // The grid's own picks are already in selectedItems; only picks made while another
        // screen (the preview) is in front are taken here.
        if (isResumed) return
        if (!isPickerMode()) return

        // Event type 0 adds the item; any other value removes its first occurrence, if present.
        if (event.position == 0) {
            selectedItems.add(event.mediaItem)
        } else {
            val index = selectedItems.indexOf(event.mediaItem)
            if (index >= 0 && index < selectedItems.size) {
                selectedItems.removeAt(index)
            }
        }
        val index = mAdapter.indexOfMediaItem(event.mediaItem)
        // The cell redraw and the state update happen only when the item is currently in the
        // adapter.
        if (index in 0..(mAdapter.itemCount - 1)) {
            mAdapter.notifyItemChanged(index)
            updateSelectionState()
        }
    }

    open fun updateSelectionState() {
        if (isEventPostEnabled()) {
            // Posts the count together with the all-selected flag, then publishes a copy so
            // observers never see later changes to selectedItems.
            EventBus.getDefault().post(SelectSizeChangeEvent(selectedItems.size, isAllSelected()))
        }
        val interactiveData = viewModel.mediaListLiveData
        val list = ArrayList<MediaItem>()
        list.addAll(selectedItems)
        interactiveData.setValue(list)
    }

    open fun isEventPostEnabled() = true

    /**
     * Compares against the full current list, so an empty list with nothing selected counts as all
     * selected.
     */
    open fun isAllSelected(): Boolean {
        return selectedItems.size == mAdapter.getCurrentList().size
    }

    /**
     * Selects every MediaItem the adapter holds, skipping other entries. The selection limit is
     * not applied here.
     */
    fun selectAll() {
        selectedItems.clear()
        val count = mAdapter.itemCount
        for (i in 0 until count) {
            val item = mAdapter.getItem(i) as? MediaItem ?: continue
            selectedItems.add(item)
        }
        updateSelectionState()
        onSelectAll()
        mAdapter.refreshAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailActivityFinishEvent(event: StringFlagEvent) {
        // Only the fragment whose class name opened the detail reacts, and only when the flag is
        // false; Glide requests resume at that point.
        if (event.text == this::class.simpleName && !event.flag) {
            inDetail = false
            Glide.with(this).resumeRequests()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditorGo2Home(event: EditorGoHomeEvent) {
        inDetail = false
        Glide.with(this).resumeRequests()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: HomeActivityResultEvent) {
        // Forwards results delivered elsewhere, so this grid runs its onActivityResult too.
        onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The ads flag is set after every result, whatever the request or result code.
        MediaActionHelper.setAdsFlag(this, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        // Reloads whenever memory updates; this fires even before the views exist, as onCreate
        // registers for the bus early.
        reloadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSharedElementCallback(event: LayerCallback) {
        // Takes the activity's exit shared-element callback back after another grid is destroyed.
        activity?.apply {
            setExitSharedElementCallback(sharedElementCallback)
        }
    }

    abstract fun reloadData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityReenterEvent(event: ActivityReenterEvent<MediaItem>) {
        // Handles only returns from detail that this class opened, matched by simple class name.
        if (event.fromFragment == this::class.simpleName) {
            val data = event.data
            val position = mAdapter.indexOfMediaItem(data)
            // Returns before postponing, so an item that is no longer in the list never leaves the
            // enter transition stuck.
            if (position !in 0..(mAdapter.getCurrentList().size - 1)) return
            currentPosition = position
            val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
            val last = layoutManager?.findLastVisibleItemPosition() ?: 0

            activity?.setExitSharedElementCallback(sharedElementCallback)
            activity?.supportPostponeEnterTransition()
            // Example: with items 10..30 visible, position 20 starts the transition at once, while
            // position 50 scrolls first and lets MediaLayoutListener take over after the next
            // layout.
            if (position in first..last) {
                activity?.supportStartPostponedEnterTransition()
            } else {
                recyclerView?.scrollToPosition(position)
                recyclerView?.requestLayout()
                recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(MediaLayoutListener(this))
            }
        }
    }

    /**
     * Implemented by a parent fragment to take over the back-to-top action from the button.
     */
    interface OnMediaFragmentListener {
        fun canScrollToTop(): Boolean

        fun scrollToTop()
    }

    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * Static bridge to the private toggleSelection for helpers outside this class.
         */
        fun toggleSelection(fragment: BaseMediaFragment, position: Int) {
            fragment.toggleSelection(position)
        }

        /**
         * Works only on grids with a scroll bar, because mBackTopBtn is assigned only there. When
         * the listener reports that it can scroll to top, the listener's scrollToTop is called
         * instead of showing the button.
         */
        fun showBackTopButton(fragment: BaseMediaFragment) {
            if (!fragment.backTopVisible) {
                fragment.backTopVisible = true
                if (null != fragment.listener && fragment.listener!!.canScrollToTop()) {
                    fragment.listener?.scrollToTop()
                } else {
                    fragment.mBackTopBtn.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Mirrors showBackTopButton: it acts only when the button state changes, and defers to the
         * listener in the same way.
         */
        fun hideBackTopButton(fragment: BaseMediaFragment) {
            if (fragment.backTopVisible) {
                fragment.backTopVisible = false
                if (null != fragment.listener && fragment.listener!!.canScrollToTop()) {
                    fragment.listener?.scrollToTop()
                } else {
                    fragment.mBackTopBtn.visibility = View.GONE
                }
            }
        }

        /**
         * A detached fragment just hides the bar. Otherwise the offset runs from 0 to the bar's
         * width over 500 ms, negated in right-to-left layouts: a bar 40 wide animates 0 to -40 in
         * RTL. The shared IntRef carries the width to the update task.
         */
        fun slideScrollBar(fragment: BaseMediaFragment) {
            if (!fragment.isAdded) {
                fragment.mScrollBarLayout.visibility = View.GONE
                return
            }
            val width = Ref.IntRef()
            width.element = fragment.mScrollBarLayout.width
            if (null != fragment.context) {
                width.element = fragment.mScrollBarLayout.width * if (ConfigUtils.isRtl(fragment.requireContext())) -1 else 1
            }
            ValueAnimator.ofFloat(0f, width.element.toFloat()).run {
                addUpdateListener(AnimatorUpdateTask(fragment, width, 1))
                duration = 500
                start()
            }
        }
    }

}
