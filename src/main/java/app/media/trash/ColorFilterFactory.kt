package app.media.trash

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View

/**
 * The colour filters of the gallery's tinted views, and the reveal of a detail screen's controls
 * that stay hidden while the shared-element transition runs.
 */
object ColorFilterFactory {

    /** A filter that paints the drawable's shape in the colour. */
    @JvmStatic
    fun create(color: Int): ColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

    /** Fades the hidden view back in. */
    @JvmStatic
    fun clearFilter(view: View) {
        view.animate().alpha(1f).setDuration(200L).start()
    }
}
