/*
 * Event holding a selected-item count and whether all items are selected.
 */
package app.gallery.event

data class SelectSizeChangeEvent(val size:Int,
                                 val selectAll:Boolean)
