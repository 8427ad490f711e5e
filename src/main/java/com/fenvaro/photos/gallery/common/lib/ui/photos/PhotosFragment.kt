/*
 * Shows a time line grid of media grouped by date headers and tracks, per header, which of its
 * items are selected. Selection events are recorded in mediaGroups, keyed by each item's display
 * name for the current timeLineType, and the header whose name matches is refreshed so its checked
 * state can follow isGroupSelected. The timeLineType comes from preferences in onAttach and is
 * used for grouping, reloads and the shared album index. The two forever-observers registered in
 * setupViews are removed again in releaseResources. Select all, clearing and leaving select mode
 * rebuild or drop the group tallies.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos

import app.gallery.adapter.MediaListAdapter
import app.album.AlbumIndexHolder
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import callbacks.AddAlbumCallback
import app.gallery.callbacks2.TimeLineSelectionListener
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import app.gallery.event.MediaItemSelectedEvent
import editor.ui.LiveDataObserver
import editor.ui.LiveDataObserver2
import app.settings2.PrefsManager
import timeline.TimeLineAdapter
import app.gallery.viewer.EditorFragment

open class PhotosFragment : BaseControlMediaFragment() {

    companion object {
        const val defaultIndex = 0
    }

    val viewModel by activityViewModels<BaseViewModel>()

    override fun getRestoreMode(): Int {
        return 1
    }

    override fun hasScrollBar() = true

    override fun hasScrollBarDataHidden(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_photos
    }

    /**
     * Defaults to 2 until onAttach replaces it with the stored value.
     */
    @JvmField
    var timeLineType: Int = 2
    /**
     * Maps a group display name to the items selected in that group, in first-selected order.
     */
    val mediaGroups = LinkedHashMap<String, MutableList<MediaItem>>()
    @JvmField
    var headerCount: Int = 0
    @JvmField
    var footerCount: Int = 0

    val dataObserver = LiveDataObserver2(this, 3)

    val mediaChangeListener = LiveDataObserver(this, 3)

    val selectionListener = object : TimeLineSelectionListener {
        // A group counts as selected when the tally under its name equals key.position: a header
        // with position 6 and six recorded items is selected, and a group with no entry never is.
        override fun isGroupSelected(key: TimeLineGroupItem): Boolean {
            return mediaGroups[key.displayName(timeLineType)]?.size == key.position
        }
        override fun setGroupSelected(position: Int, selected: Boolean) {
            // Update the items from the given position up to the next group header
            for (index in position until adapter.getItemCount()) {
                setItemSelected(index, selected)
                // The check comes after setItemSelected, so the first group row reached is itself
                // updated before the loop stops.
                if (adapter.getItem(index) is TimeLineGroupItem) {
                    break
                }
            }
        }
    }

    // Keeps the selected items of each time line group and refreshes the matching group header
    fun updateGroupSelection(event: MediaItemSelectedEvent, autoScroll: Boolean) {
        // Event position 0 adds the item and 1 removes it. Any other value, or an item with no
        // group name, changes nothing.
        var needRefresh = true
        val mediaItem = event.mediaItem
        val groupKey = mediaItem.displayName(timeLineType)
        if (groupKey != null) {
            val groupItems = mediaGroups[groupKey]
            if (groupItems != null) {
                when (event.position) {
                    0 -> {
                        // A repeated add leaves the list unchanged and skips the header refresh.
                        needRefresh = if (!groupItems.contains(mediaItem)) {
                            groupItems.add(mediaItem)
                            true
                        } else {
                            false
                        }
                    }
                    1 -> {
                        // Removal always asks for a refresh, even when the item was not in the
                        // list.
                        groupItems.remove(mediaItem)
                    }
                    else -> needRefresh = false
                }
            } else if (event.position == 0) {
                // The first selected item of a group creates its entry.
                mediaGroups[groupKey] = mutableListOf(mediaItem)
            } else {
                needRefresh = false
            }
        } else {
            needRefresh = false
        }
        // Bulk restores pass autoScroll = true, so replaying many items does not refresh the header
        // once per item.
        if (!needRefresh || autoScroll) return

        // Only TimeLineAdapter rows carry group headers, so other adapters get no refresh.
        if (adapter is TimeLineAdapter) {
            val adapter = adapter as TimeLineAdapter
            var groupIndex = -1
            // Each header is compared using its own style, and only the first match is refreshed.
            for (index in 0 until adapter.getCurrentList().size) {
                val item = adapter.getCurrentList()[index]
                if (item is TimeLineGroupItem
                    && item.displayName(item.style) == mediaItem.displayName(item.style)
                ) {
                    groupIndex = index
                    break
                }
            }
            if (groupIndex >= 0) {
                adapter.notifyItemChanged(groupIndex)
            }
        }
    }

    override fun setupViews() {
        // These forever-observers are not tied to a lifecycle, so they stay active until
        // releaseResources removes them.
        getGalleryViewModel().mediaListData.observeForever(dataObserver)
        AlbumIndexHolder.albumIndexLiveData.observeForever(mediaChangeListener)
    }

    override fun notifySelectMode(selectMode: Boolean) {
        super.notifySelectMode(selectMode)
        if (!selectMode) {
            // Leaving select mode drops every group tally.
            mediaGroups.clear()
        }
    }

    override fun getDefaultSpanCount(): Int {
        val spanCount = context?.let {
            PrefsManager.getInstance(it).defaultPrefs.getInt("key_photos_span_count", 0)
        } ?: 0
        // A stored 0 means no column count was saved, which gives 4. A saved 3 from
        // onColumnChanged is returned as 3.
        return if (spanCount == 0) {
            super.getDefaultSpanCount()
            4
        } else spanCount
    }

    override fun publishPosition(position: Int) {
        // do nothing
    }

    override fun onDetailOpened(item: MediaItem?) {
        getGalleryViewModel().viewTimeLineDetailList(item, isPickerMode())
        inDetail = true
    }

    override fun onColumnChanged(columnCount: Int) {
        context?.let {
            val editor = PrefsManager.getInstance(it).defaultPrefs.edit()
            editor.putInt("key_photos_span_count", columnCount)
            editor.apply()
        }
    }

    override fun isAllSelected(): Boolean {
        // True only for a non-zero count equal to headerCount plus footerCount, for example 5
        // selected with counts 3 and 2.
        return selectedItems.size == headerCount + footerCount && selectedItems.size != 0
    }

    override fun onPageVisible() {
        mediaGroups.clear()
    }

    override fun onSelectAll() {
        mediaGroups.clear()
        // Rebuilds every tally from the current list, so each MediaItem row with a group name ends
        // up in its group.
        adapter.getCurrentList().forEach { item ->
            when (item) {
                is MediaItem -> {
                    val groupKey = item.displayName(timeLineType)
                    if (groupKey != null) {
                        var groupItems = mediaGroups[groupKey]
                        if (groupItems == null) {
                            groupItems = mutableListOf()
                            mediaGroups[groupKey] = groupItems
                        }
                        groupItems.add(item)
                    }
                }
            }
        }
    }

    /**
     * Replays the restored selection as add events. The contains check in updateGroupSelection
     * stops items already recorded from being added twice.
     */
    override fun onSelectionLoaded() {
        selectedItems.forEach { item ->
            updateGroupSelection(MediaItemSelectedEvent(0, item), true)
        }
    }

    override fun onClearSelection() {
        mediaGroups.clear()
    }

    override fun reloadData() {
        getGalleryViewModel().refreshTimeLine(timeLineType)
    }

    override fun createAdapter(): MediaListAdapter {
        return TimeLineAdapter(
            layoutInflater,
            selectionListener,
            scrollHelper,
            itemCallback,
            addAlbumListener
        ) {
            // Runs when the adapter asks for broader media access, passing false.
            viewModel.requestMoreMediasPermissions(false)
        }
    }

    override fun onViewReady(container: View) {
        super.onViewReady(container)
        // Publishes the time line type through the shared live data that mediaChangeListener
        // observes.
        AlbumIndexHolder.albumIndexLiveData.value = timeLineType
    }

    /**
     * Opens EditorFragment in the child container, tagged with its simple name. If the host is not
     * an AppCompatActivity, nothing happens.
     */
    val addAlbumListener = AddAlbumCallback {
        (activity as? AppCompatActivity)?.let { appCompatActivity ->
            val fragment = EditorFragment()
            fragment.arguments = null
            appCompatActivity.addFragmentInActivity(
                fragment,
                R.id.child_fragment_container,
                EditorFragment::class.simpleName
            )
        }
    }

    override fun onSelectedChangedEvent(event: MediaItemSelectedEvent) {
        super.onSelectedChangedEvent(event)
        // Single selection changes pass autoScroll = false, so the matching header is refreshed.
        updateGroupSelection(event, false)
    }

    override fun releaseResources() {
        getGalleryViewModel().mediaListData.removeObserver(dataObserver)
        AlbumIndexHolder.albumIndexLiveData.removeObserver(mediaChangeListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read before the views exist, so grouping and reloadData use the stored type, which
        // defaults to 2.
        timeLineType = PrefsManager.getInstance(context).defaultPrefs
            .getInt("key-time-line-type", 2)
    }
}
