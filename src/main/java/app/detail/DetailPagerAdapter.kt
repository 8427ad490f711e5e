/*
 * Feeds the detail ViewPager2 one DetailItemFragment per MediaItem, handing each page its item,
 * the selection callback and the dismiss listener. Page identity comes from mediaId, and itemIds
 * caches those ids for containsItem.
 */
package app.detail

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.gallery.callbacks.MediaSelectionListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

import java.util.ArrayList

class DetailPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    detailList: ArrayList<MediaItem>,
    pagerCallback: MediaSelectionListener,
    onDismissListener: DismissFrameLayout.DismissListener
) : FragmentStateAdapter(fm, lifecycle) {

    /**
     * Holds the same list object that was passed in, so changes to detailList show up in
     * getItemCount and getItemId at once, but itemIds updates only when refreshIds runs.
     */
    val mediaItems: List<MediaItem> = detailList

    private val pagerCallback: MediaSelectionListener = pagerCallback

    private val dismissListener: DismissFrameLayout.DismissListener = onDismissListener

    private var itemIds = ArrayList<Long>()

    init {
        refreshIds()
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        val media = mediaItems[position]
        val fragment = DetailItemFragment()
        fragment.callback = pagerCallback
        val bundle = Bundle()
        // Stored under "mediaItem", the key that DetailItemFragment.onCreate reads back.
        bundle.putParcelable("mediaItem", media)
        fragment.arguments = bundle
        fragment.dismissListener = dismissListener
        return fragment
    }

    fun refreshIds() {
        itemIds.clear()
        try {
            // map builds the whole list before addAll, so a NullPointerException leaves itemIds
            // empty rather than partly filled.
            itemIds.addAll(mediaItems.map { m -> m.mediaId.toLong() })
        } catch (ex: NullPointerException) {
            Log.e("DetailPagerAdapter", "refreshIds: $ex")
        }
    }

    override fun getItemCount(): Int {
        return mediaItems.size
    }

    override fun getItemId(position: Int): Long {
        // Positions outside the list map to -1 instead of throwing.
        return if (position >= 0 && position < mediaItems.size) {
            mediaItems[position].mediaId.toLong()
        } else {
            -1L
        }
    }
}
