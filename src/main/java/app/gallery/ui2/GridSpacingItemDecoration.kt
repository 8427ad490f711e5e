/*
 * Gives each grid cell its left and right insets so that the inner gaps and both outer edges all
 * come out as the same spacing.
 */
package app.gallery.ui2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Even gaps of the given dimension between the cells of a grid and at its edges. */
class GridSpacingItemDecoration(context: Context, spacingRes: Int) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(spacingRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A layout manager that isn't a grid is treated as a single column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position (-1) keeps the offsets it was handed.
        if (position < 0) return
        val column = position % spanCount
        // With spacing 12 and 3 columns, the insets (left, right) come out as 12/4, 8/8 and 4/12,
        // so every gap between and beside the cells is 12.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        // Only the first row gets a top gap; the bottom gaps separate the rows below it.
        if (position < spanCount) outRect.top = spacing
        outRect.bottom = spacing
    }
}
