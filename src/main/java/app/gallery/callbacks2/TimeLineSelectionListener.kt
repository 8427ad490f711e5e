/*
 * Checks whether a timeline group is selected and sets selection by group index.
 */
package app.gallery.callbacks2

import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

interface TimeLineSelectionListener {
    fun isGroupSelected(timeLineClassificationItem: TimeLineGroupItem): Boolean
    fun setGroupSelected(groupIndex: Int, isSelected: Boolean)
}
