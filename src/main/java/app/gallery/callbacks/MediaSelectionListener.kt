/*
 * Contract for media multi-selection: entering and leaving it, adding items or ranges, select-all,
 * deletion, and reporting selected against all totals.
 */
package app.gallery.callbacks

import com.fenvaro.photos.gallery.data.bean.MediaItem

interface MediaSelectionListener {
    fun getSelectedTotal(): Int
    fun onSelectionCleared()
    fun onEnterSelection()
    fun onExitSelection()
    fun onMediaAdded(media: MediaItem)
    fun onRangeSelected(adapterPosition: Int, mediaPosition: Int)
    fun isSelectionActive(): Boolean
    fun isAllSelected(): Boolean
    fun onSelectAllItems()
    fun onDeleteSelection()
    fun canDelete(): Boolean
    fun onTimeRangeChanged(selectedTotal: Long, allTotal: Long)
}
