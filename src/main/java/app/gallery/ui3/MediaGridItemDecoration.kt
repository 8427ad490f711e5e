/*
 * Sizes and spaces the cells of a media grid by writing decoration insets and, for media views,
 * their layout height. getItemOffsets first resolves a MediaListAdapter, either the RecyclerView's
 * own adapter or the first one inside a ConcatAdapter, and sets nothing more when there is none.
 * With more than two spans, media views get the fixed rowHeight and the columns share the spacing
 * evenly. With two or fewer, each media item is paired with a neighbour so both share one height
 * and their widths fill two cells. Non-media items act as section breaks that restart the pairing.
 */
package app.gallery.ui3

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ConcatAdapter
import app.gallery.adapter.MediaListAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaGridItemDecoration(
    spacing: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Half of the shorter display side, so it does not change with orientation; a 1080×2400
     * display gives 540.
     */
    val cellSize: Int
    /**
     * Height given to every media view when the grid has more than two spans; this class itself
     * never changes it from 0.
     */
    var rowHeight = 0
    /**
     * Holds the nearest non-media index at or before the current media item, or -1 if there is
     * none. The backward scan rewrites it on each media call, so nothing carries over between
     * calls.
     */
    var nonMediaIndex = -1
    val spacing: Int
    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(rect, view, recyclerView, state)
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        // spanIndex is read from spanSize and spanStart from spanIndex; spanIndex equals spanCount
        // only for a view spanning the whole row.
        val spanIndex = layoutParams.spanSize
        val spanStart = layoutParams.spanIndex
        val spanCount: Int = layoutManager.spanCount
        val viewLayoutPosition: Int = recyclerView.getChildLayoutPosition(view)
        val adapter = recyclerView.adapter
        var mediaListAdapter: MediaListAdapter? = null
        // A ConcatAdapter is searched for its first MediaListAdapter. Any other adapter type
        // leaves it null, and then only the default insets remain.
        if (adapter != null) {
            mediaListAdapter = if (adapter is MediaListAdapter) {
                adapter as MediaListAdapter?
            } else if (adapter is ConcatAdapter) {
                adapter.adapters.filterIsInstance<MediaListAdapter>().firstOrNull()
            } else {
                null
            }
        }
        if (mediaListAdapter != null) {
            // Positions past the media adapter's count keep the default insets and their height.
            if (viewLayoutPosition >= mediaListAdapter.getItemCount()) {
                return
            }
            val item = mediaListAdapter.getItem(viewLayoutPosition)
            val isMedia = item is MediaItem
            if (spanCount > 2) {
                if (isMedia) {
                    view.getLayoutParams().height = rowHeight
                }
                // Partial-span views split the spacing so each column gives up the same width.
                // With spacing 12 and three spans, columns 0, 1 and 2 get left/right 0/8, 4/4 and
                // 8/0, so every gap between columns is 12.
                if (spanIndex != layoutManager.spanCount) {
                    rect.left = spanStart * spacing / spanCount
                    rect.right = spacing - (spanStart + 1) * spacing / spanCount
                    rect.bottom = spacing
                } else if (viewLayoutPosition > 1) {
                    // A full-row view after position 1 is pulled up by spacing, cancelling the
                    // bottom inset of the row above it.
                    rect.top = -spacing
                }
            } else {
                // Two-column layout: neighbouring media items share a row height derived from their aspect ratios
                if (isMedia) {
                    // Walks back to the nearest non-media item. If index 0 is also media, the last
                    // pass leaves -1.
                    for (index in viewLayoutPosition downTo 0) {
                        if (mediaListAdapter.getItem(index) !is MediaItem) {
                            nonMediaIndex = index
                            break
                        }
                        if (index == 0 && isMedia) {
                            nonMediaIndex = -1
                        }
                    }
                    val mediaItem = item as MediaItem
                    val aspectRatio =
                        if (mediaItem.height > 0) (mediaItem.width * 1f) / mediaItem.height else 1f
                    // Counting from the section break, the 1st, 3rd, 5th… media items give true.
                    // With a header at 3, position 4 is true and 5 is false; with no header,
                    // position 0 is true. RTL inverts the result.
                    var isRightAlignedRow = (viewLayoutPosition - nonMediaIndex) % 2 == 1
                    if (isRtl) {
                        isRightAlignedRow = !isRightAlignedRow
                    }
                    if (!isRtl) {
                        // In left-to-right layout, a true item opens a pair with the next item and
                        // is sized through rect.right. A false item closes a pair with the
                        // previous item through rect.left. A true item with no media after it
                        // stands alone.
                        if (viewLayoutPosition + 1 < mediaListAdapter.getItemCount()) {
                            if (mediaListAdapter.getItem(viewLayoutPosition + 1) !is MediaItem && isRightAlignedRow) {
                                // A lone item is first laid across both columns at its own ratio,
                                // 720 for cellSize 540 and ratio 1.5, and rect.right of -cellSize
                                // lets it run into the second column. Above two thirds of the
                                // RecyclerView's height, it drops to one column at cellSize /
                                // ratio, 1080 for ratio 0.5. An unmeasured RecyclerView has height
                                // 0, so the one-column height is chosen.
                                val fullRowHeight = (cellSize * 2 / aspectRatio).toInt()
                                if (fullRowHeight > recyclerView.height * 2 / 3) {
                                    val fallbackHeight = (cellSize / aspectRatio).toInt()
                                    view.getLayoutParams().height = fallbackHeight
                                } else {
                                    rect.right = -cellSize
                                    view.getLayoutParams().height = fullRowHeight
                                }
                            } else if (isRightAlignedRow) {
                                // Reaching this branch means the next item is media, so the cast
                                // holds.
                                val neighborItem =
                                    mediaListAdapter.getItem(viewLayoutPosition + 1) as MediaItem
                                val neighborRatio =
                                    if (neighborItem.height > 0) (neighborItem.width * 1f) / neighborItem.height else 1f
                                // Both items get height h = (2·cellSize − spacing) / (r1 + r2), so
                                // their widths h·r1 and h·r2 add up to two cells less spacing.
                                // With cellSize 540, spacing 12 and ratios 1.5 and 0.75, h = 1068
                                // / 2.25 ≈ 474, giving widths of about 712 and 356.
                                val sharedHeight = ((cellSize * 2 - spacing) / (neighborRatio + aspectRatio))
                                view.getLayoutParams().height = sharedHeight.toInt()
                                // The inset is a cell plus spacing/4 (integer division) minus the
                                // target width: 3 + 540 − 712 = −169. This negative inset lets the
                                // wider item overrun its column, while its partner's left inset of
                                // 3 + 540 − 356 = 184 narrows the other.
                                rect.right =
                                    (spacing / 4 + cellSize - sharedHeight * aspectRatio).toInt()
                            } else {
                                val previousItem = mediaListAdapter.getItem(viewLayoutPosition - 1)
                                if (previousItem is MediaItem) {
                                    val previousRatio =
                                        if (previousItem.height > 0) (previousItem.width * 1f) / previousItem.height else 1f
                                    val sharedHeight = ((cellSize * 2 - spacing) / (previousRatio + aspectRatio))
                                    view.getLayoutParams().height = sharedHeight.toInt()
                                    rect.left =
                                        (spacing / 4 + cellSize - sharedHeight * aspectRatio).toInt()
                                }
                            }
                        } else if (isRightAlignedRow) {
                            // The last item in the list opens a pair but has no partner, so it is
                            // laid out alone.
                            val fullRowHeight = (cellSize * 2 / aspectRatio).toInt()
                            if (fullRowHeight < recyclerView.height * 2 / 3) {
                                rect.right = -cellSize
                                view.getLayoutParams().height = fullRowHeight
                            } else {
                                val fallbackHeight = (cellSize / aspectRatio).toInt()
                                view.getLayoutParams().height = fallbackHeight
                            }
                        } else {
                            // A false flag means the previous item is media, so this pair always
                            // closes.
                            val previousItem = mediaListAdapter.getItem(viewLayoutPosition - 1)
                            if (previousItem is MediaItem) {
                                val previousRatio =
                                    if (previousItem.height > 0) (previousItem.width * 1f) / previousItem.height else 1f
                                val sharedHeight = ((cellSize * 2 - spacing) / (previousRatio + aspectRatio))
                                view.getLayoutParams().height = sharedHeight.toInt()
                                rect.left =
                                    (spacing / 4 + cellSize - sharedHeight * aspectRatio).toInt()
                            }
                        }
                    } else if (viewLayoutPosition + 1 < mediaListAdapter.getItemCount() && viewLayoutPosition - 1 >= 0) {
                        // In right-to-left layout the inner side is the left, so opening a pair
                        // and lone items use rect.left while closing a pair uses rect.right. This
                        // branch covers items with neighbours on both sides.
                        val previousItem = mediaListAdapter.getItem(viewLayoutPosition - 1)
                        val nextItem = mediaListAdapter.getItem(viewLayoutPosition + 1)
                        // An item right after a non-media item opens a pair with the next media
                        // item, or stands alone if the next item is not media.
                        if (previousItem !is MediaItem) {
                            if (nextItem is MediaItem) {
                                val nextRatio =
                                    if (nextItem.height > 0) (nextItem.width * 1f) / nextItem.height else 1f
                                val sharedHeight = ((cellSize * 2 - spacing) / (nextRatio + aspectRatio))
                                view.getLayoutParams().height = sharedHeight.toInt()
                                rect.left =
                                    (spacing / 4 + cellSize - sharedHeight * aspectRatio).toInt()
                            } else {
                                val fullRowHeight = (cellSize * 2 / aspectRatio).toInt()
                                if (fullRowHeight < recyclerView.height * 2 / 3) {
                                    rect.left = -cellSize
                                    view.getLayoutParams().height = fullRowHeight
                                } else {
                                    val fallbackHeight = (cellSize / aspectRatio).toInt()
                                    view.getLayoutParams().height = fallbackHeight
                                }
                            }
                        } else if (isRightAlignedRow) {
                            var ratio = 1f
                            // previousItem is known to be media here, so its ratio is read without
                            // a type check.
                            if (previousItem.height > 0) {
                                ratio = (previousItem.width * 1f) / previousItem.height
                            }
                            val sharedHeight = ((cellSize * 2 - spacing) / (ratio + aspectRatio))
                            view.getLayoutParams().height = sharedHeight.toInt()
                            rect.right =
                                (spacing / 4 + cellSize - sharedHeight * aspectRatio).toInt()
                        } else if (nextItem is MediaItem) {
                            val nextRatio =
                                if (nextItem.height > 0) (nextItem.width * 1f) / nextItem.height else 1f
                            val sharedHeight = ((cellSize * 2 - spacing) / (nextRatio + aspectRatio))
                            view.getLayoutParams().height = sharedHeight.toInt()
                            rect.left =
                                (spacing / 4 + cellSize - sharedHeight * aspectRatio).toInt()
                        } else {
                            val fullRowHeight = (cellSize * 2 / aspectRatio).toInt()
                            if (fullRowHeight < recyclerView.height * 2 / 3) {
                                rect.left = -cellSize
                                view.getLayoutParams().height = fullRowHeight
                            } else {
                                val fallbackHeight = (cellSize / aspectRatio).toInt()
                                view.getLayoutParams().height = fallbackHeight
                            }
                        }
                    } else if (viewLayoutPosition != 0) {
                        // Only the last item, at position 1 or later, reaches here. A true flag
                        // means the previous item is not the section break, so the cast below
                        // holds.
                        if (isRightAlignedRow) {
                            val previousItem =
                                mediaListAdapter.getItem(viewLayoutPosition - 1) as MediaItem
                            val previousRatio =
                                if (previousItem.height > 0) (previousItem.width * 1f) / previousItem.height else 1f
                            val sharedHeight = ((cellSize * 2 - spacing) / (previousRatio + aspectRatio))
                            view.getLayoutParams().height = sharedHeight.toInt()
                            rect.right =
                                (spacing / 4 + cellSize - sharedHeight * aspectRatio).toInt()
                        } else {
                            val fullRowHeight = (cellSize * 2 / aspectRatio).toInt()
                            if (fullRowHeight < recyclerView.height * 2 / 3) {
                                rect.left = -cellSize
                                view.getLayoutParams().height = fullRowHeight
                            } else {
                                val fallbackHeight = (cellSize / aspectRatio).toInt()
                                view.getLayoutParams().height = fallbackHeight
                            }
                        }
                    } else if (viewLayoutPosition + 1 < mediaListAdapter.getItemCount() && mediaListAdapter.getItem(viewLayoutPosition + 1) is MediaItem) {
                        // Position 0 in right-to-left layout pairs with a following media item;
                        // otherwise it is laid out alone in the branch below.
                        val neighborItem =
                            mediaListAdapter.getItem(viewLayoutPosition + 1) as MediaItem
                        val neighborRatio =
                            if (neighborItem.height > 0) (neighborItem.width * 1f) / neighborItem.height else 1f
                        val sharedHeight = ((cellSize * 2 - spacing) / (neighborRatio + aspectRatio))
                        view.getLayoutParams().height = sharedHeight.toInt()
                        rect.left =
                            (spacing / 4 + cellSize - sharedHeight * aspectRatio).toInt()
                    } else {
                        val fullRowHeight = (cellSize * 2 / aspectRatio).toInt()
                        if (fullRowHeight < recyclerView.height * 2 / 3) {
                            rect.left = -cellSize
                            view.getLayoutParams().height = fullRowHeight
                        } else {
                            val fallbackHeight = (cellSize / aspectRatio).toInt()
                            view.getLayoutParams().height = fallbackHeight
                        }
                    }
                }
                // Every item in the two-column layout, media or not, gets spacing/2 above and
                // below, so stacked rows sit spacing apart. Integer division makes an odd spacing
                // of 5 give 2 + 2.
                val verticalSpacing = spacing / 2
                rect.top = verticalSpacing
                rect.bottom = verticalSpacing
            }
        }
    }

    init {
        // cellSize comes from the system display metrics rather than the RecyclerView's width, so
        // the pair arithmetic fits exactly only when two spans together are 2·cellSize wide.
        val displayMetrics = Resources.getSystem().displayMetrics
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        cellSize = (if (width <= height) width else height) / 2
        this.spacing = spacing
    }
}
