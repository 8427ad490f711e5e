/*
 * Base RecyclerView adapter for the gallery grid. It holds the media and ad entries, picks a view
 * type for each one, builds or reuses holders, binds media and native ads, and feeds thumbnail
 * requests to Glide's preloader. On API level 29 the list lives in pendingList, and submitList
 * replaces it, redraws everything and calls the listener directly. On every other level an
 * AsyncListDiffer with MediaDiffCallback owns the list and notifies the listener. getCurrentList
 * hides this split, and every index-based method reads through it.
 */
package app.gallery.adapter

import container.AdsContainer
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.activity.AppInstances
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.detail.PlaybackRunnable
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.ui3.GalleryListChangeListener
import app.media.AdViewHolder
import app.media.BaseMediaViewHolder
import app.media.MediaViewHolder
import app.media.VideoViewHolder
import app.model2.MediaEntry
import app.model2.PositionedMediaEntry
import app.settings2.PrefsManager
import app.system.ThemeManager
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.GroupItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.RecyclerViewItemFactory
import com.fenvaro.promotion.ads.helper.AdsHelper
import java.lang.ref.WeakReference

abstract class MediaListAdapter(
    private val layoutInflater: LayoutInflater,
    differListener: GalleryListChangeListener,
    protected val holderListener: MediaGridAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListPreloader.PreloadModelProvider<MediaEntry>,
    RecyclerViewItemFactory.ViewHolderProvider {
    /**
     * Set on attach and cleared on detach, so it is null whenever the adapter is not attached.
     */
    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * Pixel size passed to Glide's override() for every preload request.
     */
    var thumbnailOverride = 0
    /**
     * When set, onCreateViewHolder first asks it for a prebuilt holder of the requested type.
     */
    var itemFactory: RecyclerViewItemFactory? = null
    private val differListener: AsyncListDiffer.ListListener<MediaEntry> = differListener
    private val pendingList = arrayListOf<MediaEntry>()
    /**
     * The listener is attached only when the level is not 29. On 29 the differ never receives a
     * list, and submitList reports changes itself.
     */
    private val differ = AsyncListDiffer(this, MediaDiffCallback()).also {
        if (Build.VERSION.SDK_INT != 29) {
            it.addListListener(differListener)
        }
    }

    /**
     * Every ad row binds only the first container. While the list is empty, ad rows are left
     * unbound.
     */
    val adItems: ArrayList<AdsContainer> = arrayListOf()
    @JvmField
    var initialized = true

    /**
     * Returns the live list rather than a copy. On API 29 that list is cleared and refilled in
     * place by each submitList call.
     */
    fun getCurrentList(): List<MediaEntry> {
        return if (Build.VERSION.SDK_INT == 29) pendingList else differ.currentList
    }

    /**
     * Fetched once at construction. getPreloadRequestBuilder starts every preload request from
     * this builder.
     */
    private val thumbnailRequest: RequestBuilder<Drawable> = holderListener.getThumbnailRequest()

    /**
     * Linear scan by mediaId, so a different object with the same id still matches. Non-media
     * entries never match, and the method returns -1 when nothing matches.
     */
    fun indexOfMediaItem(mediaItem: MediaItem): Int {
        for (i in 0 until getCurrentList().size) {
            if (mediaItem.mediaId == (getCurrentList()[i] as? MediaItem)?.mediaId) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns null for any index outside the list, so the callers here can safely pass stale
     * positions.
     */
    fun getItem(i: Int): MediaEntry? {
        if (i >= 0 && i < getCurrentList().size) {
            return getCurrentList()[i]
        }
        return null
    }

    fun refreshAll() {
        notifyItemRangeChanged(0, itemCount)
    }

    fun submitList(newList: List<MediaEntry>?) {
        if (Build.VERSION.SDK_INT == 29) {
            // The old contents are copied first because pendingList is the very list
            // getCurrentList returns, and it is about to be cleared.
            val prevList = getCurrentList().toList()
            pendingList.clear()
            // A null list leaves the adapter empty, and the listener then receives an empty list.
            newList?.let(pendingList::addAll)
            notifyDataSetChanged()
            differListener.onCurrentListChanged(prevList, newList ?: emptyList())
        } else {
            // The differ computes the diff in the background and runs the PlaybackRunnable once
            // the new list is committed.
            differ.submitList(newList, PlaybackRunnable(this, 2))
        }
    }

    final override fun getItemCount(): Int {
        return getCurrentList().size
    }

    /**
     * Media rows use mediaId and group rows use groupId. Every other entry, including out-of-range
     * positions, gets -1.
     */
    final override fun getItemId(position: Int): Long {
        return when (val item = getItem(position)) {
            is MediaItem -> item.mediaId.toLong()
            is GroupItem -> item.groupId
            else -> -1
        }
    }

    final override fun getItemType(position: Int): Int {
        return getItemViewType(position)
    }

    /**
     * Images map to 7 while holderListener reports loading and to 6 otherwise. Videos map to 8 or
     * 5 the same way, positioned entries to 4, and anything else to 0. The image and video checks
     * come first. Type 0 goes to createCustomViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ImageItem -> {
                if (holderListener.isLoading()) 7 else 6
            }

            is VideoItem -> {
                if (holderListener.isLoading()) 8 else 5
            }

            is PositionedMediaEntry -> {
                4
            }

            else -> {
                0
            }
        }
    }

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * Here the parent is the RecyclerView itself, which createViewHolder requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val factory = itemFactory
        var holder: RecyclerView.ViewHolder?
        if (factory != null) {
            // Prefer a holder the factory already built for this type
            holder = factory.acquire(viewType)
            // A null result means the factory has no holder ready, so a new one is inflated below.
            if (holder != null) {
                return holder
            }
        }
        holder = createViewHolder(viewType, parent as RecyclerView)
        return holder
    }

    /**
     * Types 5 to 8 each inflate their own layout: image types get a MediaViewHolder and video
     * types a VideoViewHolder. Type 4 is the native ad row, and any other type is deferred to the
     * subclass.
     */
    final override fun createViewHolder(viewType: Int, parent: RecyclerView): RecyclerView.ViewHolder {
        return when (viewType) {
            5 -> VideoViewHolder(
                layoutInflater.inflate(R.layout.holder_media_item_video, parent, false),
                holderListener
            )

            6 -> MediaViewHolder(
                layoutInflater.inflate(R.layout.holder_media_item_image, parent, false),
                holderListener
            )

            7 -> MediaViewHolder(
                layoutInflater.inflate(
                    R.layout.holder_media_item_image_with_small_icon,
                    parent,
                    false
                ),
                holderListener
            )

            8 -> VideoViewHolder(
                layoutInflater.inflate(
                    R.layout.holder_media_item_video_with_small_icon,
                    parent,
                    false
                ),
                holderListener
            )

            4 -> {
                AdViewHolder(
                    layoutInflater.inflate(R.layout.holder_native_item, parent, false),
                )
            }

            else -> createCustomViewHolder(viewType, parent)
        }
    }

    /** The types that a subclass adds; the base knows none of them. */
    open fun createCustomViewHolder(viewType: Int, parent: RecyclerView): RecyclerView.ViewHolder =
        throw IllegalArgumentException("No holder for view type $viewType")

    /**
     * Uses the same type-to-holder table as createViewHolder, but around a view that is already
     * inflated. Unknown types return null instead of going to the subclass.
     */
    final override fun wrapViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder? {
        return when (viewType) {
            4 -> AdViewHolder(view)
            5 -> VideoViewHolder(view, holderListener)
            6 -> MediaViewHolder(view, holderListener)
            7 -> MediaViewHolder(view, holderListener)
            8 -> VideoViewHolder(view, holderListener)
            else -> null
        }
    }

    /**
     * Only media entries are preloaded, by their thumbnail URI at normal priority. All other
     * entries return null and are not preloaded.
     */
    final override fun getPreloadRequestBuilder(item: MediaEntry): RequestBuilder<Drawable>? {
        return if (item is MediaItem) {
            thumbnailRequest.load(item.thumbnailUri)
                .priority(Priority.NORMAL)
                .override(thumbnailOverride)
        } else null
    }

    /**
     * Layout ids for the same types that createViewHolder builds, or -1 for a type this class does
     * not know.
     */
    final override fun getLayoutResId(viewType: Int): Int {
        return when (viewType) {
            5 -> R.layout.holder_media_item_video
            6 -> R.layout.holder_media_item_image
            7 -> R.layout.holder_media_item_image_with_small_icon
            8 -> R.layout.holder_media_item_video_with_small_icon
            4 -> R.layout.holder_native_item
            else -> -1
        }
    }

    /**
     * Provides at most one preload item per position. An out-of-range position gives an empty
     * list.
     */
    final override fun getPreloadItems(position: Int): List<MediaEntry> {
        return arrayListOf<MediaEntry>().also {
            getItem(position)?.let(it::add)
        }
    }

    /**
     * Media holders bind only media items, and ad holders bind only positioned entries. Mismatched
     * pairs and null items are left as they are.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            if (holder is BaseMediaViewHolder && item is MediaItem) {
                holder.bind(item)
            } else if (holder is AdViewHolder && item is PositionedMediaEntry) {
                var adsContainer: AdsContainer? = null
                if (adItems.isNotEmpty()) {
                    adsContainer = adItems[0]
                }

                adsContainer?.let {
                    val context = holder.itemView.context
                    // Create the shared theme manager on first use, otherwise refresh its context
                    val currentThemeManager = ThemeManager.instance
                    if (currentThemeManager == null) {
                        val themeManager = ThemeManager()
                        // The theme mode is read from the stored key_theme preference, and is -1
                        // when that preference is unset.
                        themeManager.themeMode =
                            PrefsManager.getInstance(context).defaultPrefs.getInt("key_theme", -1)
                        // Held weakly, so the shared manager does not keep the bound view's
                        // context alive.
                        themeManager.contextRef = WeakReference(context)
                        ThemeManager.instance = themeManager
                    } else {
                        currentThemeManager.contextRef = WeakReference(context)
                    }
                    ThemeManager.instance!!.apply {
                        // A dark theme gives white headline and button text with translucent white
                        // body text. A light theme uses the black equivalents.
                        val isDarkTheme = isDarkTheme()
                        holder.headlineText.setTextColor(if (isDarkTheme) Color.WHITE else Color.BLACK)
                        holder.callToActionButton.setTextColor(if (isDarkTheme) Color.WHITE else Color.BLACK)
                        holder.bodyText.setTextColor(
                            Color.parseColor(if (isDarkTheme) "#7FFFFFFF" else "#7F000000")
                        )
                        // Height is reset to WRAP_CONTENT (-2) and alpha to full on every bind, so
                        // a recycled holder always starts from the same size and opacity.
                        if (holder.nativeView.layoutParams != null) {
                            holder.nativeView.layoutParams.height = -2
                        }
                        holder.nativeView.alpha = 1f

                        if (holder.nativeContainer.layoutParams != null) {
                            holder.nativeContainer.layoutParams.height = -2
                        }
                        holder.nativeContainer.alpha = 1f

                        // Without an Application no ad is requested. Otherwise the helper receives
                        // an iterator over its ad sources together with the container, and nothing
                        // is requested when there are no sources.
                        val application: Application? = AppInstances.applicationOf(holder.nativeView.context)
                        if (application != null) {
                            val helper = AdsHelper.getInstance(application)
                            val nativeAdView = holder.nativeView
                            if (helper.adSources.isNotEmpty()) {
                                helper.loadNativeAd(helper.adSources.listIterator(), it, nativeAdView)
                            }
                        }
                    }
                }
            }
        }
    }
}
