/*
 * Gives every RecyclerView item a bottom offset of bottomSpace pixels and zero on the other sides,
 * replacing the base call's values.
 */
package app.effects

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpaceDecoration(var bottomSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = 0
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = bottomSpace
    }
}
