/*
 * Computes grid sizes from the full screen's pixel dimensions, read from the system display
 * metrics rather than from any view. computeGridSize returns a cell area. computeGridItemSize
 * returns a side length after subtracting the shared gridSpacing. resolveSize replaces a size with
 * its overrideSizes entry when one exists.
 */
package app.media.util

import android.content.res.Resources

import kotlin.math.max
import kotlin.math.min

object GridMetrics {
    val overrideSizes: MutableMap<Int, Int> = LinkedHashMap()
    var gridSpacing = 0

    fun computeGridSize(cols: Int, orientation: Int): Int {
        // Orientation 1 uses the short side as width, and any other value uses the long side. Each
        // side is divided by cols before multiplying: 1080×2400 with 4 cols gives 270 × 600 =
        // 162,000.
        if (orientation == 1) {
            val width = min(
                Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
            )
            val height = max(
                Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
            )
            return width / cols * (height / cols)
        } else {
            val width = max(
                Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
            )
            val height = min(
                Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
            )
            return width / cols * (height / cols)
        }
    }

    fun computeGridItemSize(cols: Int, orientation: Int): Int {
        // Orientation 1 divides the long side, and other values divide the short side. Example:
        // 2400 px, 3 cols, spacing 6 gives (2400 − 12) / 3 = 796.
        if (orientation == 1) {
            val width = max(
                Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
            )
            return (width - (cols - 1) * gridSpacing) / cols
        } else {
            val height = min(
                Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
            )
            return (height - (cols - 1) * gridSpacing) / cols
        }
    }

    /**
     * A size with no entry is returned unchanged.
     */
    fun resolveSize(size: Int): Int {
        return overrideSizes[size] ?: size
    }
}
