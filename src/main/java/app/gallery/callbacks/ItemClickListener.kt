/*
 * Receives taps on an item view and selection of a position.
 */
package app.gallery.callbacks

import android.view.View

interface ItemClickListener {
    fun onItemClick(view: View, position: Int)
    fun onPositionSelected(position: Int)
}
