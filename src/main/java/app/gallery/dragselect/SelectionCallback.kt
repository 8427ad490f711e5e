package app.gallery.dragselect

/**
 * Simple callback to check selected status
 *
 */
interface SelectionCallback {
    /**
     * Indexes are adapter positions taken from touches on the RecyclerView.
     */
    fun isSelectable(index: Int): Boolean
    fun isSelected(index: Int): Boolean

    /**
     * During range drags this may be called for an index that is already in the requested state.
     */
    fun setSelected(index: Int, selected: Boolean)
}
