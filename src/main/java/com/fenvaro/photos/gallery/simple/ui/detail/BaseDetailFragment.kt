/*
 * Provides the shared base for full-screen media viewers: a ViewPager2 pages through a list of
 * MediaItem objects, and each page is a DetailItemFragment found by its adapter item id. Items
 * arrive from DetailDataHub live data in observeData, which rebuilds the list, restores the saved
 * item's position and starts playback or a refresh of the current page through
 * prepareCurrentMedia. The lifecycle order matters: onAttach rates the device once into CpuInfo,
 * onCreate restores the index and item and postpones the enter transition, and onViewCreated
 * builds the adapter before calling setupDetailViews and then observeData. DetailCallback and
 * dismissListener route page events, fullscreen toggling and drag-to-dismiss back to this fragment
 * and its overridable hooks.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.AppInstances
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewDetailFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.detail.DetailDataHub
import app.detail.DetailItemFragment
import app.detail.DetailPagerAdapter
import app.detail.DetailSharedElementCallback
import app.detail.ViewRefreshRunnable
import app.gallery.callbacks.MediaSelectionListener
import app.gallery.callbacks.TouchOwner
import app.media.trash.ColorFilterFactory
import app.media.trash.MediaActionHelper
import app.system.CpuInfo
import app.transition.DetailTransition
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.util.Collections
import kotlin.math.abs

/**
 * Subclasses must supply contentContainer, setupDetailViews, onItemChanged and
 * isDismissDragEnabled; the playback and dismiss hooks below default to doing nothing or returning
 * false or 0.
 */
abstract class BaseDetailFragment : Fragment() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Shared-element transitions are set for both directions before the fragment is added, and
     * overlap is allowed so entering and returning views can animate together.
     */
    init {
        sharedElementEnterTransition = DetailTransition()
        sharedElementReturnTransition = DetailTransition()
        allowReturnTransitionOverlap = true
        allowEnterTransitionOverlap = true
    }

    lateinit var pager: ViewPager2
    lateinit var pagerAdapter: DetailPagerAdapter

    /**
     * Read from the "args-items" argument. onMediaAdded compares its mediaId to decide when the
     * enter transition may start, and observeData uses it to decide whether an empty list closes
     * the activity.
     */
    var initialItem: MediaItem? = null

    /**
     * Index into items of the page on screen. It is set by page selection, by
     * DetailDataHub.currentIndex and by state restore, and can point past the list before data
     * arrives, so reads go through getOrNull.
     */
    var currentIndex = 0
    /**
     * Toggled by onSelectAllItems. While true, backgrounds are black and the banner, overlay and
     * content are hidden.
     */
    var fullscreen = false
    lateinit var bannerAdLayout: FrameLayout

    abstract val contentContainer: ViewGroup

    open val layoutId: Int get() = R.layout.fragment_detail_base

    lateinit var mainView: View
    /**
     * True when onCreate received a saved Bundle; in that case onMediaAdded does not start the
     * postponed transition itself.
     */
    var hasSavedState = false
    /**
     * Last item known to be on screen. observeData searches a new list for it so the pager stays
     * on the same media after inserts or removals.
     */
    var savedItem: MediaItem? = null
    var dragging = false
    @JvmField
    var audioManager: AudioManager? = null
    /**
     * Backing list handed to DetailPagerAdapter. It is changed in place, so the adapter has to be
     * refreshed after each change.
     */
    val items = ArrayList<MediaItem>()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Device tier copied from CpuInfo.cpuCount in onAttach. When computed here it is 0, 1 or 2,
     * with higher meaning more RAM and a faster CPU, and it is reported through
     * DetailCallback.getSelectedTotal.
     */
    var deviceLevel = 1

    /**
     * Falls back to magenta if the theme lacks detailWindowBg. The landscape check runs last, so
     * landscape hides the banner even outside fullscreen.
     */
    open fun applyFullscreenState(isFullscreen: Boolean) {
        val color = if (isFullscreen) Color.BLACK else
            pager.context.obtainStyledAttributes(intArrayOf(R.attr.detailWindowBg)).run {
                val attrColor = getColor(0, Color.MAGENTA)
                recycle()
                attrColor
            }
        view?.setBackgroundColor(color)
        pager.setBackgroundColor(color)
        bannerAdLayout.visibility = if (!isFullscreen) View.VISIBLE else View.GONE
        overlayGroup?.visibility = if (!isFullscreen) View.VISIBLE else View.GONE
        contentContainer.visibility = if (!isFullscreen) View.VISIBLE else View.GONE
        if (MediaActionHelper.isLandscape(bannerAdLayout.context)) {
            bannerAdLayout.visibility = View.GONE
        }
    }

    /**
     * The shared-element entry is skipped only for ActionViewDetailFragment instances.
     */
    open fun usesSharedElementTransition() = this !is ActionViewDetailFragment

    open val overlayGroup: ViewGroup? get() = null

    /**
     * getOrNull gives null for an empty list or an out-of-range index instead of throwing.
     */
    fun getCurrentMediaItem() = items.getOrNull(currentIndex)

    fun getCurrentItem(): MediaItem? = getCurrentMediaItem()

    /**
     * Looks up the page by the tag "f" plus its adapter item id, the form FragmentStateAdapter
     * gives page fragments. A page that is being removed or is not yet resumed counts as missing.
     */
    fun getCurrentPage(): DetailItemFragment? {
        if (!isAdded || isRemoving) return null
        val tag = "f${pagerAdapter.getItemId(currentIndex)}"
        return (childFragmentManager.findFragmentByTag(tag) as? DetailItemFragment)
            ?.takeIf { !it.isRemoving && it.isResumed }
    }

    /**
     * Runs on every page change and whenever the media at the current index changes. For a video
     * it turns off resume-on-restart, sets looping from the page callback's canDelete and starts
     * playback from thumbnailUri. For an image it schedules a refresh and reports the drawable's
     * intrinsic size through onRangeSelected, which ends in onSizeChanged.
     */
    fun prepareCurrentMedia() {
        val page = getCurrentPage()
        // Retries every 100 ms until the current page fragment exists, while this view is alive.
        if (page == null) {
            // the page fragment may not be attached yet, retry shortly
            if (view != null && !isRemoving) mainHandler.postDelayed({ prepareCurrentMedia() }, 100L)
            return
        }
        val item = page.mediaItem
        if (item is VideoItem) {
            page.resumeOnRestart = false
            val uri = item.thumbnailUri ?: return
            page.playOnPrepared = true
            page.imageView.visibility = View.VISIBLE
            page.videoView?.apply {
                looping = page.callback?.canDelete() == true
                videoUri = uri
                startPlayback()
            }
        } else if (item is ImageItem) {
            // The refresh is posted before the drawable check, so it runs even when no image has
            // loaded yet.
            page.imageView.postDelayed(ViewRefreshRunnable(page, 0), 500L)
            val drawable = page.imageView.drawable ?: return
            page.callback?.onRangeSelected(drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    open fun onPausePlayback() {}
    open fun onResumePlayback() {}
    open fun onStopPlayback() {}
    open fun onControlsTapped() {}
    open fun onPlayerStarted() {}
    abstract fun onItemChanged(item: MediaItem?)
    open fun onSizeChanged(width: Int, height: Int) {}
    open fun onProgressChanged(position: Long, duration: Long) {}
    open fun isPlaybackActive(): Boolean = false

    open fun onDismissStart() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MediaActionHelper.setAdsFlag(this, true)
    }

    /**
     * Both observers are bound to the view lifecycle: the first replaces the item list, the second
     * moves the pager to an index chosen elsewhere.
     */
    open fun observeData() {
        DetailDataHub.items.observe(viewLifecycleOwner, Observer { list ->
            if (list.isNullOrEmpty()) {
                // Its last picture went away. A viewer opened on a picture and showing none yet waits for its
                // grid's list instead: the time line's comes from a worker, after the viewer has started, and an
                // earlier screen's may still be here (the recycle bin's, empty once its last picture is gone).
                if (items.isNotEmpty() || initialItem == null) activity?.finish()
                return@Observer
            }
            // Captured before the list is replaced, so the code below can tell whether the media
            // under the current index changed.
            val previous = getCurrentMediaItem()
            items.clear()
            items.addAll(list)
            // The adapter refreshes its ids right after the list changes and before any pager
            // move.
            pagerAdapter.refreshIds()

            val prevIndex = currentIndex
            savedItem?.let { saved ->
                val idx = Collections.binarySearch(list, saved, MediaItem.REVERSE_ORDER)
                if (idx >= 0 && idx != currentIndex) {
                    currentIndex = idx
                    pager.setCurrentItem(currentIndex, false)
                }
            }
            // If the saved item's position moved, this pass ends before the full adapter refresh
            // and the item comparison below.
            if (abs(prevIndex - currentIndex) != 0) return@Observer

            pagerAdapter.notifyDataSetChanged()
            val current = getCurrentMediaItem()
            // A change in any of these fields, or a null current item, counts as different media;
            // a null path on the new item is accepted as unchanged. With no previous item, as on
            // the first delivery, the pager is only aligned to currentIndex.
            if (previous == null || (current != null &&
                        current.mediaId == previous.mediaId &&
                        (current.path == null || current.path == previous.path) &&
                        current.dateModified == previous.dateModified &&
                        current.dateTaken == previous.dateTaken &&
                        current.dateAdded == previous.dateAdded &&
                        current.trashed == previous.trashed &&
                        current.checksum == previous.checksum &&
                        current.hidden == previous.hidden)
            ) {
                if (pager.currentItem != currentIndex) pager.setCurrentItem(currentIndex, false)
            } else {
                // Different media now sits at the same index, for example after the shown item was
                // deleted and the next one slid into its place, so this is handled like a page
                // change.
                savedItem = getCurrentMediaItem()
                prepareCurrentMedia()
                onItemChanged(savedItem)
            }
        })
        // Stores the index even when the list is empty or too short, so getCurrentMediaItem can
        // use it later. The pager moves only when the index is valid.
        DetailDataHub.currentIndex.observe(viewLifecycleOwner, Observer { index ->
            currentIndex = index
            if (items.isNotEmpty() && currentIndex in items.indices) {
                pager.setCurrentItem(currentIndex, false)
            }
        })
    }

    /**
     * Rates the device once per process. CpuInfo.hasReadCpuInfo guards the probe, and each later
     * attach only copies the stored tier into deviceLevel.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (!CpuInfo.hasReadCpuInfo) {
            var hardware: String? = null
            // Reset before probing; the computed tier replaces it at the end.
            CpuInfo.cpuCount = -1
            var ramMb = 0L
            val memInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .getMemoryInfo(memInfo)
                .let { ramMb = memInfo.totalMem / 1048576L }

            // Example: 3072 MiB is above 3000 and at most 4000, so ramTier is 2.
            val ramTier = when {
                ramMb <= 2000L -> 0
                ramMb <= 3000L -> 1
                ramMb <= 4000L -> 2
                ramMb <= 6000L -> 3
                else           -> 4
            }

            try {
                // Only the last line of /proc/cpuinfo is kept. If it contains Hardware, the text
                // after the first colon and its whitespace becomes the hardware name; otherwise
                // Build.HARDWARE is used.
                val reader = BufferedReader(FileReader("/proc/cpuinfo"))
                var last = ""
                reader.forEachLine { last = it }
                if (last.contains("Hardware")) {
                    hardware = last.split(Regex(":\\s+"), 2)[1]
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (hardware == null) hardware = Build.HARDWARE

            var maxFreq = -1
            try {
                maxFreq = -1
                var cpu = 0
                // The loop bound comes from CpuInfo.readNextIndex on the possible list, then on
                // the present list, then from counting entries that match CPU_DIR_FILTER. If all
                // of these give -1, no per-core file is read.
                while (cpu < run {
                        try {
                            var n = CpuInfo.readNextIndex("/sys/devices/system/cpu/possible")
                            if (n == -1) n = CpuInfo.readNextIndex("/sys/devices/system/cpu/present")
                            if (n == -1) n = File("/sys/devices/system/cpu/")
                                .listFiles(CpuInfo.CPU_DIR_FILTER)?.size ?: -1
                            n
                        } catch (e: SecurityException) {
                            -1
                        } catch (e: NullPointerException) {
                            -1
                        }
                    }
                ) {
                    // Each readable cpuinfo_max_freq holds a decimal value in kHz. The leading
                    // digits are parsed and the highest value across cores is kept; for example,
                    // cores at 1804800 and 2841600 give 2841600.
                    val path = "/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/cpuinfo_max_freq"
                    val f = File(path)
                    if (f.exists() && f.canRead()) {
                        val buf = ByteArray(128)
                        FileInputStream(f).run {
                            var idx = 0
                            try {
                                read(buf)
                                idx = 0
                                while (Character.isDigit(buf[idx].toInt()) && idx < buf.size) idx++
                                val freq = String(buf, 0, idx).toInt()
                                if (freq > maxFreq) maxFreq = freq
                            } catch (e: NumberFormatException) {
                                // an unreadable frequency is skipped
                            } finally {
                                close()
                            }
                        }
                    }
                    cpu++
                }

                // Fallback for when no per-core file gave a value: it scans the first 1024 bytes
                // of /proc/cpuinfo for a line starting with "cpu MHz" and takes the number
                // CpuInfo.parseIntFromBytes reads there.
                if (maxFreq == -1) {
                    FileInputStream("/proc/cpuinfo").run {
                        try {
                            val mhzValue = try {
                                val buf2 = ByteArray(1024)
                                val bytesRead = read(buf2)
                                val tag = "cpu MHz"
                                var found = -1
                                var j = 0
                                search@ while (j < bytesRead) {
                                    // Byte 10 is the newline character, so a match is tried at the
                                    // start of the buffer and right after each newline.
                                    if (buf2[j].toInt() == 10 || j == 0) {
                                        // a line starts after the newline
                                        if (buf2[j].toInt() == 10) j++
                                        for (k in j until bytesRead) {
                                            val l = k - j
                                            if (buf2[k].toInt() != tag[l].code) break
                                            // When l reaches 6, all seven characters of the tag
                                            // have matched and k is the index of its last
                                            // character.
                                            if (l == 6) {
                                                found = CpuInfo.parseIntFromBytes(k, buf2)
                                                break@search
                                            }
                                        }
                                    }
                                    j++
                                }
                                found
                            } catch (e: IOException) {
                                -1
                            } catch (e: NumberFormatException) {
                                -1
                            }
                            // Scales MHz to kHz so the value compares with the per-core readings.
                            // A not-found -1 becomes -1000, which never beats the starting -1.
                            val freq = mhzValue * 1000
                            if (freq > maxFreq) maxFreq = freq
                        } finally {
                            close()
                        }
                    }
                }
            } catch (e: IOException) {
                maxFreq = -1
            }

            // Converts back to MHz; a -1 kHz result gives 0, which is the lowest frequency tier.
            // Example: 2841600 kHz is 2841 MHz, above 2500, so freqTier is 3.
            val mhz = maxFreq / 1000
            val freqTier = when {
                mhz <= 1600 -> 0
                mhz <= 2000 -> 1
                mhz <= 2500 -> 2
                else        -> 3
            }

            // Combines the two tiers. Up to 3000 MiB of RAM or up to 1600 MHz gives 0, more than
            // 4000 MiB with more than 2000 MHz gives 2, and anything else gives 1. Example:
            // ramTier 2 with freqTier 3 gives 1, and ramTier 4 with freqTier 3 gives 2.
            CpuInfo.cpuCount = when {
                ramTier == 0 || ramTier == 1 || freqTier == 0 -> 0
                ramTier == 2 && freqTier >= 1               -> 1
                ramTier > 2 && freqTier >  1              -> 2
                else                                           -> 1
            }
        }
        // Set outside the guard, so the probe never runs again on later attaches.
        CpuInfo.hasReadCpuInfo = true
        deviceLevel = CpuInfo.cpuCount
    }

    /**
     * Reads the initial item, postpones the activity's enter transition (onMediaAdded starts it
     * for the initial item on a fresh launch) and restores the index and item from any saved
     * state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialItem = arguments?.getParcelable("args-items")
        activity?.apply {
            supportPostponeEnterTransition()
            // When the window's shared-element enter transition ends, the current image page is
            // refreshed after 500 ms and any color filter left on the content and overlay is
            // cleared.
            window.sharedElementEnterTransition?.addListener(object : TouchOwner() {
                override fun onTransitionEnd(transition: Transition) {
                    getCurrentPage()?.takeIf { it.mediaItem is ImageItem }?.let {
                        it.imageView.postDelayed(ViewRefreshRunnable(it, 0), 500L)
                    }
                    if (usesSharedElementTransition()) {
                        ColorFilterFactory.clearFilter(contentContainer)
                        overlayGroup?.let { ColorFilterFactory.clearFilter(it) }
                    }
                }
            })
        }
        hasSavedState = savedInstanceState != null
        savedInstanceState?.let { 
            // Keys are prefixed with the concrete class's simple name, the same prefix
            // onSaveInstanceState writes, so each subclass reads only its own entries.
            val tag = this::class.java.simpleName
            currentIndex = it.getInt("${tag}key-detail-index")
            savedItem = it.getParcelable("${tag}key-detail-item")
        }
    }

    /**
     * Final, so every subclass gets its pager from the detail_pager id; any layout given through
     * layoutId has to contain that id.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(layoutId, container, false)
        pager = mainView.findViewById(R.id.detail_pager)
        return mainView
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Removes pending prepareCurrentMedia retries and any other work posted on mainHandler, so
        // none of it runs after the view is gone.
        mainHandler.removeCallbacksAndMessages(null)
        context?.let { AppInstances.applicationOf(it) }?.let { application ->
            AdsHelper.getInstance(application).destroyBannerAd(bannerAdLayout)
        }
    }

    /**
     * Saves the index and, when one exists, the current item under the class-name prefix that
     * onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val tag = this::class.java.simpleName
        outState.putInt("${tag}key-detail-index", currentIndex)
        getCurrentMediaItem()?.let {
            outState.putParcelable("${tag}key-detail-item", it)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Final, so the order is fixed: the banner, adapter and page listener exist before
     * setupDetailViews and observeData run.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bannerAdLayout = view.findViewById(R.id.detail_banner_ad_layout)
        AppInstances.applicationOf(view.context)?.let { application ->
            AdsHelper.getInstance(application).loadBannerAd(view.context, bannerAdLayout)
        }
        bannerAdLayout.visibility =
            if (MediaActionHelper.isLandscape(view.context)) View.GONE
            else View.VISIBLE

        pagerAdapter = DetailPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            items,
            detailCallback,
            dismissListener
        )
        pager.adapter = pagerAdapter
        // Keeps one page on each side of the current one alive.
        pager.offscreenPageLimit = 1
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Index and savedItem are updated first, so prepareCurrentMedia and onItemChanged
                // both see the newly selected page.
                currentIndex = position
                savedItem = getCurrentMediaItem()
                prepareCurrentMedia()
                onItemChanged(savedItem)
            }
        })

        setupDetailViews(view)
        observeData()

        // With a shared-element entry, content and overlay start transparent, the status bar turns
        // transparent and DetailSharedElementCallback becomes the enter callback; otherwise
        // content and overlay are shown at once.
        if (usesSharedElementTransition()) {
            contentContainer.alpha = 0f
            overlayGroup?.alpha = 0f
            activity?.window?.setStatusBarColor(Color.TRANSPARENT)
            activity?.setEnterSharedElementCallback(DetailSharedElementCallback(this))
        } else {
            contentContainer.alpha = 1f
            overlayGroup?.alpha = 1f
        }
    }

    abstract fun setupDetailViews(view: View)
    abstract fun isDismissDragEnabled(): Boolean
    open fun onDismissDrag(progress: Float) {}

    open fun onDismissCancelled() {}
    open fun onDismissDragMove() {}
    open fun isDismissDisabled(): Boolean = false
    open fun isDismissReady(): Boolean = false
    open fun getDismissProgress(): Float = 0f

    /**
     * Created at construction and handed to the adapter; it maps page events onto this fragment's
     * fields and hooks.
     */
    val detailCallback = DetailCallback(this)

    /**
     * Drives drag-to-dismiss: while dragging, the background fades and paging is blocked; a cancel
     * restores the theme colors, and a completed drag finishes the activity with its return
     * transition.
     */
    val dismissListener = object : DismissFrameLayout.DismissListener {

        override fun onScaleProgress(progress: Float) {
            dragging = true
            pager.setUserInputEnabled(false)
            // Alpha falls linearly with drag progress: progress 0.4 gives 255 - 102 = 153, and
            // progress of 1 or -1 gives 0. The pager is made transparent so the fading main view
            // shows through.
            val alpha = 255 - (abs(progress) * 255).toInt()
            val color = if (fullscreen) Color.BLACK else
                pager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg)).run {
                    val attrColor = getColor(0, Color.MAGENTA)
                    recycle()
                    attrColor
                }
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            mainView.setBackgroundColor(Color.argb(alpha, r, g, b))
            pager.setBackgroundColor(Color.TRANSPARENT)
            bannerAdLayout.visibility = View.GONE
            if (isDismissDragEnabled()) onDismissDragMove()
        }

        override fun onDragOffset(offset: Float) {
            onDismissDrag(offset)
        }

        override fun onCancel() {
            dragging = false
            pager.setUserInputEnabled(true)
            val bgColor = if (fullscreen) Color.BLACK else
                pager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg)).run {
                    val attrColor = getColor(0, Color.MAGENTA)
                    recycle()
                    attrColor
                }
            mainView.setBackgroundColor(bgColor)
            val pagerColor = if (fullscreen) Color.BLACK else
                pager.context.obtainStyledAttributes(intArrayOf(R.attr.detailWindowBg)).run {
                    val attrColor = getColor(0, Color.MAGENTA)
                    recycle()
                    attrColor
                }
            pager.setBackgroundColor(pagerColor)
            // The banner comes back only in portrait and outside fullscreen.
            bannerAdLayout.visibility = if (
                MediaActionHelper.isLandscape(bannerAdLayout.context) || fullscreen
            ) View.GONE else View.VISIBLE
            if (isDismissDragEnabled()) onDismissCancelled()
        }

        override fun onDismiss() {
            dragging = false
            activity?.finishAfterTransition()
        }

        // Vertical drag follows isDismissReady, the dismiss offset flag follows isDismissDisabled,
        // and scaling follows isDismissDragEnabled.
        override fun isVerticalDragEnabled(): Boolean = isDismissReady()
        override fun hasDismissOffset(): Boolean = isDismissDisabled()
        override fun getDismissOffset(): Float = getDismissProgress()
        override fun isScaleEnabled(): Boolean = isDismissDragEnabled()
        override fun onRestore() = onDismissStart()
    }

    /**
     * Each override reads a field of the fragment or forwards to one of its hooks; for example,
     * isSelectionActive reports fullscreen and getSelectedTotal reports deviceLevel.
     */
    class DetailCallback(private val fragment: BaseDetailFragment) : MediaSelectionListener {

        override fun isSelectionActive(): Boolean {
            return fragment.fullscreen
        }

        override fun isAllSelected(): Boolean {
            return fragment.isPlaybackActive()
        }

        /**
         * True only when the owning fragment is a SelectDetailFragment.
         */
        override fun canDelete(): Boolean = fragment is SelectDetailFragment

        override fun getSelectedTotal(): Int {
            return fragment.deviceLevel
        }

        /**
         * Reacts only to the initial item. On a fresh launch with shared elements it starts the
         * postponed enter transition; after a restore, or without shared elements, it clears
         * filters (in the shared-element case only) and refreshes the current image page after 500
         * ms.
         */
        override fun onMediaAdded(mediaItem: MediaItem) {
            fragment.initialItem?.let {
                if (it.mediaId == mediaItem.mediaId) {
                    if (fragment.usesSharedElementTransition() && !fragment.hasSavedState) {
                        fragment.activity?.supportStartPostponedEnterTransition()
                    } else {
                        if (fragment.usesSharedElementTransition()) {
                            ColorFilterFactory.clearFilter(fragment.contentContainer)
                            fragment.overlayGroup?.let { ColorFilterFactory.clearFilter(it) }
                        }
                        fragment.getCurrentPage()?.takeIf { it.mediaItem is ImageItem }?.let { page ->
                            page.imageView.postDelayed(ViewRefreshRunnable(page, 0), 500L)
                        }
                    }
                }
            }
        }

        /**
         * Resumes playback and requests full audio focus on the music stream. Because the listener
         * is null, no focus-change callbacks arrive.
         */
        override fun onEnterSelection() {
            fragment.onResumePlayback()
            fragment.audioManager?.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }

        override fun onDeleteSelection() {
            fragment.onStopPlayback()
            fragment.audioManager?.abandonAudioFocus(null)
        }

        /**
         * When fullscreen and not playing, it first leaves fullscreen through onSelectAllItems,
         * then pauses and gives up audio focus.
         */
        override fun onExitSelection() {
            if (fragment.fullscreen && !fragment.isPlaybackActive()) onSelectAllItems()
            fragment.onPausePlayback()
            fragment.audioManager?.abandonAudioFocus(null)
        }

        /**
         * While playing, a tap goes to the controls. Otherwise it toggles fullscreen, setting or
         * clearing the fullscreen, hide-navigation and immersive flags on the decor view while
         * keeping the other flags, and then applies the new backgrounds and visibility.
         */
        override fun onSelectAllItems() {
            if (fragment.isPlaybackActive()) {
                fragment.onControlsTapped()
            } else {
                fragment.fullscreen = !fragment.fullscreen
                val isFs = fragment.fullscreen
                fragment.activity?.window?.apply {
                    decorView.systemUiVisibility = if (isFs) {
                        decorView.systemUiVisibility or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_IMMERSIVE
                    } else {
                        decorView.systemUiVisibility and
                                View.SYSTEM_UI_FLAG_FULLSCREEN.inv() and
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and
                                View.SYSTEM_UI_FLAG_IMMERSIVE.inv()
                    }
                }
                fragment.applyFullscreenState(isFs)
            }
        }

        override fun onRangeSelected(width: Int, height: Int) {
            fragment.onSizeChanged(width, height)
        }

        override fun onSelectionCleared() = fragment.onPlayerStarted()

        override fun onTimeRangeChanged(start: Long, end: Long) {
            fragment.onProgressChanged(start, end)
        }
    }
}
