/*
 * Lists the children of one album for picking, with a fixed four-column grid and a cap on how many
 * items can be selected. reloadData asks SelectViewModel to load the list, and setupViews applies
 * each result to the adapter and to mediaItems. mediaItems is what the detail view receives, and
 * publishPosition maps an adapter row to an index in it. The cap and album survive recreation
 * through the saved instance state.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import app.gallery.adapter.MediaListAdapter
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import app.gallery.callbacks.ProgressControl
import app.detail.DetailDataHub
import java.util.Collections
import result.ListResult
import gallery.select.BaseMediaAdapter

class PickerListFragment : BaseMediaFragment() {
    companion object {
        const val defaultPosition = 0
    }

    override fun getRestoreMode(): Int {
        return 1
    }

    val selectViewModel by activityViewModels<SelectViewModel>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_select_list
    }

    /**
     * Defaults to 9 and is saved and restored with the instance state.
     */
    @JvmField var maxSelectCount = 9
    var selectMode: Int = 1
    var albumItem: AlbumItem? = null

    override fun releaseResources() {
    }

    override fun setupViews() {
        selectViewModel.selectChildrenLiveData.observe(viewLifecycleOwner) { listResult ->
            if (listResult == null) return@observe
            setNoPhotosVisible(listResult.mediaItems.isEmpty())
            // Media items are kept apart from the adapter entries, which can hold non-media rows.
            // publishPosition and onDetailOpened use this list.
            mediaItems = listResult.mediaItems
            adapter.submitList(listResult.entries)
        }
    }

    override fun createAdapter(): MediaListAdapter {
        return BaseMediaAdapter(layoutInflater, scrollHelper, itemCallback, selectionCallback, null)
    }

    override fun getDefaultSpanCount(): Int {
        super.getDefaultSpanCount()
        // Always 4, whatever the base class returns.
        return 4
    }

    override fun reloadData() {
        // Results arrive through selectChildrenLiveData, which is observed in setupViews.
        selectViewModel.getSelectAlbumChildrenList(
            albumItem,
            selectMode,
            spanCount,
            columnCount,
            false,
            emptyList(),
            false,
            false
        )
    }

    override fun updateSelectionState() {
        super.updateSelectionState()
        // Only the visible rows are redrawn after a selection state change.
        val startPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val endPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
        // The second argument is a span, not an end index: first 3 and last 10 give (3, 8). With
        // no layout manager both are 0.
        adapter.notifyItemRangeChanged(startPosition, endPosition - startPosition + 1)
    }

    var mediaItems: List<MediaItem> = emptyList()

    override fun publishPosition(position: Int) {
        var index = position
        adapter.getItem(position)?.let { item ->
            if (item is MediaItem) {
                // binarySearch needs mediaItems sorted by MediaItem.REVERSE_ORDER. A miss
                // returns a negative index, which the range check below turns into
                // defaultPosition.
                index = Collections.binarySearch(mediaItems, item, MediaItem.REVERSE_ORDER)
            }
        }
        // Non-media rows keep their adapter position, which can fall outside mediaItems and is
        // reset here as well.
        if (index < 0 || index >= mediaItems.size) {
            index = defaultPosition
        }
        // The index is read against the list that onDetailOpened places in DetailDataHub.
        DetailDataHub.detailPosition.value = index
    }

    override fun getMaxSelectCount(): Int {
        return maxSelectCount
    }

    val selectionCallback = object : ProgressControl {
        override fun onSeekStart() {
            // do nothing
        }

        override fun isSeeking(): Boolean {
            // Reports seeking only for single selection, when maxSelectCount is 1.
            return maxSelectCount == 1
        }

        override fun onSeekTo(position: Int) {
            // do nothing
        }
    }

    override fun onDetailOpened(item: MediaItem?) {
        // The detail view gets the whole media list, not only the visible rows.
        DetailDataHub.detailMedias.value = mediaItems
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val key = PickerListFragment::class.java.simpleName
        // Keys carry the class simple name as a prefix.
        outState.putInt("${key}key-max-select-count", maxSelectCount)
        outState.putParcelable("${key}key-album-item", albumItem)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        val key = PickerListFragment::class.java.simpleName
        // If the key is missing, getInt returns 0 rather than the default of 9.
        maxSelectCount = savedInstanceState.getInt("${key}key-max-select-count")
        albumItem = savedInstanceState.getParcelable("${key}key-album-item")
    }

    override fun onPause() {
        super.onPause()
        // Every pause replaces the shared result with a new ListResult. The observer in setupViews
        // is not null-guarded against it and applies it like any other result.
        selectViewModel.selectChildrenLiveData.value = ListResult()
    }

    override fun createScaleListener(): ScaleRecyclerView.ScaleListener {
        // Pinch scaling changes the column count through the base class's column listener.
        return BaseMediaFragment.ColumnScaleListener(this)
    }
}
