/*
 * Shows the media of one album, passed in the fragment arguments, as a selectable list themed
 * light or dark. The gallery view model's albumChildrenData feeds mediaObserver, which stores the
 * items and refreshes the select bar, the empty view, the adapter list and the subtitle.
 * setupViews registers that observer forever, and only releaseResourcesHook removes it. Selection
 * state lives in the base class and is mirrored into selectTopView. mediaItems is the list handed
 * to the detail screen through DetailDataHub, together with a position mapped into it. A banner ad
 * is loaded in onViewReady and torn down in releaseResources under the same restore-mode and
 * config checks.
 */
package album.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.AppInstances
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.gallery.callbacks.PlaybackControl
import app.gallery.adapter.MediaListAdapter
import app.settings2.PrefsManager
import app.promotion.PromotionSwitch
import app.system.ThemeManager
import app.detail.DetailDataHub
import gift.GiftUtils
import app.util.ConfigUtils
import collage.photocollage.editor.collagemaker.R
import app.gallery.adapter.MediaListAdapter as BaseMediaAdapter
import app.model2.MediaEntry
import model.MediaListResult
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import androidx.appcompat.view.ContextThemeWrapper
import java.lang.ref.WeakReference

open class AlbumChildFragment : BaseControlMediaFragment() {

    /**
     * Runs on every value of albumChildrenData. A null value only resets mediaItems to empty and
     * leaves the adapter, subtitle and empty view as they were.
     */
    val mediaObserver: Observer<MediaListResult?> =
        Observer { result ->
            mediaItems = result?.items ?: emptyList()
            result?.let {
                // The select-all state is refreshed here, after mediaItems has already been
                // replaced, because isAllSelected compares against mediaItems.
                updateSelectState(it.mediaList)
                setNoPhotosVisible(it.mediaList.isEmpty())
                adapter.submitList(it.mediaList)
                updateSubTitle(it.headerCount, it.footerCount)
            }
        }

    /**
     * Maps the select bar's PlaybackControl callbacks onto selection: play selects all, pause
     * cancels the selection and stop clears it.
     */
    val selectListener = object : PlaybackControl {
        override fun onPlay() {
            selectAll()
        }

        override fun onPause() {
            cancelSelection()
        }

        override fun onStop() {
            clearSelection()
        }

    }
    var albumItem: AlbumItem? = null
    /**
     * Becomes true once the instance state has been saved, and onDestroyView then skips clearing
     * the shared album data.
     */
    var hasAttached = false
    var mediaItems: List<MediaItem> = listOf()
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var toolbar: Toolbar
    lateinit var selectTopView: SelectTopView
    lateinit var giftSwitchView: GiftSwitchView
    lateinit var bannerAdLayout: FrameLayout

    override fun setupViews() {
        val viewModel = getGalleryViewModel()
        // observeForever is not tied to a lifecycle, so the observer keeps receiving values until
        // releaseResourcesHook removes it.
        viewModel.albumChildrenData.observeForever(mediaObserver)
    }

    open fun updateSelectState(list: List<MediaEntry>) {
        if (inSelectMode) {
            val isAllSelected = this.isAllSelected()
            selectTopView.setSelectAllState(isAllSelected)
        }
    }

    /**
     * Picks the wording from the two counts. For example, 5 and 0 give the images-only text, and 0
     * and 3 give the videos-only text. Any other pair, including 0 and 0, gives the combined text
     * with both numbers.
     */
    fun updateSubTitle(imageCount: Int, videoCount: Int) {
        val subtitle = if (imageCount != 0 && videoCount == 0) {
            getString(R.string.cgallery_album_tips_images, imageCount)
        } else if (imageCount == 0 && videoCount != 0) {
            getString(R.string.cgallery_album_tips_videos, videoCount)
        } else {
            getString(R.string.cgallery_album_tips_all, imageCount, videoCount)
        }
        subtitleView.text = subtitle
    }

    final override fun createAdapter(): BaseMediaAdapter {
        return object : MediaListAdapter(layoutInflater, scrollHelper, itemCallback) {}
    }

    /**
     * albumItem is read from the arguments before the base onCreate runs, so it is already set for
     * whatever that call triggers. A missing key leaves it null, and reloadData then loads
     * nothing.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        val bundle = arguments
        albumItem = bundle?.getParcelable("key-album-item")
        super.onCreate(savedInstanceState)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewContext = inflater.context
        // ThemeManager is a shared instance created on first use, with the theme mode taken from
        // preferences (-1 when unset). Each inflation refreshes its context with a weak reference,
        // so it does not keep this context alive.
        val current = ThemeManager.instance
        if (current == null) {
            val created = ThemeManager()
            created.themeMode =
                PrefsManager.getInstance(viewContext).defaultPrefs.getInt("key_theme", -1)
            created.contextRef = WeakReference(viewContext)
            ThemeManager.instance = created
        } else {
            current.contextRef = WeakReference(viewContext)
        }
        val themeManager = ThemeManager.instance!!
        // The base layout is inflated through a cloned inflater, so the light or dark album child
        // style applies to every view it creates.
        val contextThemeWrapper = ContextThemeWrapper(
            viewContext,
            if (themeManager.isDarkTheme()
            ) R.style.CGallery_Album_Child_Dark else R.style.CGallery_Album_Child_Light
        )
        val inflaterContext = inflater.cloneInContext(contextThemeWrapper)
        return super.onCreateView(inflaterContext, container, savedInstanceState)
    }

    final override fun notifySelectMode(select: Boolean) {
        super.notifySelectMode(select)
        selectTopView.visibility = if (select) View.VISIBLE else View.GONE
        // The gift view stays disabled for as long as selection mode is on.
        giftSwitchView.isEnabled = !select
    }

    final override fun isAllSelected(): Boolean {
        // Compares counts only: it is true when as many items are selected as mediaItems holds, so
        // an empty album with nothing selected reports all selected.
        return selectedItems.size == mediaItems.size
    }

    final override fun releaseResources() {
        // The hook runs first, so the observer is detached before the banner views are removed.
        releaseResourcesHook()
        bannerAdLayout.removeAllViews()
        // The banner is destroyed only under the same conditions onViewReady used to load it.
        if (getRestoreMode() == 0) {
            val context = context
            if (context != null) {
                if (!ConfigUtils.isAvailable(context)) {
                    AppInstances.applicationOf(context)?.let { application ->
                        AdsHelper.getInstance(application)
                            .destroyBannerAd(bannerAdLayout)
                    }
                }
            }
        }
    }

    open fun releaseResourcesHook() {
        getGalleryViewModel().albumChildrenData.removeObserver(mediaObserver)
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // When the state was never saved, the shared album data is posted as null, so the observer
        // resets mediaItems. Because postValue is used, the null is delivered later on the main
        // thread.
        if (!hasAttached) {
            getGalleryViewModel().albumChildrenData.postValue(null)
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        hasAttached = true
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_album_child
    }

    override fun getRestoreMode(): Int {
        return 0
    }


    final override fun isEventPostEnabled(): Boolean {
        return false
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        titleView = view.findViewById(R.id.tv_title)
        subtitleView = view.findViewById(R.id.tv_subtitle)
        albumItem?.let {
            titleView.setText(
                it.getTitle(
                    view.context
                )
            )
        }
        toolbar = view.findViewById(R.id.children_toolbar)
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            requireActivity().onBackPressed()
        })
        selectTopView = view.findViewById(R.id.select_top_bar)
        selectTopView.setIcons()
        selectTopView.selectCallback = selectListener
        giftSwitchView = view.findViewById(R.id.iv_gift_cover)
        // All three gift conditions must hold for the view to show, and it then follows the view
        // lifecycle as an observer.
        if (PromotionSwitch.isEnabled() && !GiftUtils.isGiftHidden() && !GiftUtils.isGiftDisabled(view.context)) {
            giftSwitchView.visibility = View.VISIBLE
            GiftUtils.bindGiftView(requireActivity(), giftSwitchView)
            viewLifecycleOwner.lifecycle.addObserver(giftSwitchView)
        } else {
            giftSwitchView.visibility = View.GONE
        }
        // A view recreated while selection is still active shows the bar again with the current
        // count and select-all state.
        if (inSelectMode) {
            selectTopView.visibility = View.VISIBLE
            selectTopView.setSelectCount(selectedItems.size)
            selectTopView.setSelectAllState(isAllSelected())
        }

        bannerAdLayout = view.findViewById(R.id.gallery_bannerAd)
        if (getRestoreMode() == 0) {
            if (!ConfigUtils.isAvailable(view.context)) {
                AppInstances.applicationOf(view.context)?.let { application ->
                    AdsHelper.getInstance(application)
                        .loadBannerAd(bannerAdLayout.context, bannerAdLayout)
                }
            }
        }
    }

    override fun onDetailOpened(item: MediaItem?) {
        if (inSelectMode) {
            // Selection mode and normal browsing publish the list to separate DetailDataHub
            // channels, and publishPosition follows the same split.
            DetailDataHub.selectMediaList.postValue(mediaItems)
        } else {
            DetailDataHub.mediaList.postValue(mediaItems)
        }
        inDetail = true

    }

    final override fun updateSelectionState() {
        super.updateSelectionState()
        selectTopView.setSelectCount(selectedItems.size)
        selectTopView.setSelectAllState(isAllSelected())
    }

    override fun publishPosition(position: Int) {
        var newPosition = position
        // Turns an adapter position into an index in mediaItems by binary search with
        // MediaItem.REVERSE_ORDER, which needs mediaItems sorted by that order. An entry that is
        // not a MediaItem keeps the adapter position unchanged.
        adapter.getItem(newPosition)?.takeIf { it is MediaItem }
            ?.let { it as MediaItem }
            ?.let { newPosition = mediaItems.binarySearch(it, MediaItem.REVERSE_ORDER) }
        // A miss from binarySearch is negative, and any out-of-range index falls back to 0. For
        // example, position 12 on a list of 10 items becomes 0.
        if (newPosition < 0 || newPosition >= mediaItems.size) {
            newPosition = 0
        }
        if (inSelectMode) {
            DetailDataHub.selectPosition.postValue(newPosition)
        } else {
            DetailDataHub.position.postValue(newPosition)
        }
    }

    override fun reloadData() {
        albumItem?.let { albumItem ->
            val restore = getRestoreMode() == 1
            // Albums of type 3 are loaded without passing the album itself
            if (albumItem.type == 3) {
                getGalleryViewModel().getFavoriteData(
                    lastPosition, columnCount, restore
                )
            } else {
                getGalleryViewModel()
                    .getAlbumChildrenList(albumItem, lastPosition, columnCount, restore)
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }
}
