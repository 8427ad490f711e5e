/*
 * Screen metrics helpers: the real screen height in pixels and the current orientation.
 */
package app.system

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import app.media.util.StoragePaths

object DisplayUtils {

    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Android 11+ reads the window-metrics bounds; older versions fill a Point through the
        // deprecated real-size display query.
        return if (StoragePaths.isAndroid11OrLater()) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            val point = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealSize(point)
            point.y
        }
    }

    /** The screen's orientation (Configuration.ORIENTATION_PORTRAIT 1, LANDSCAPE 2, 0 when unknown). */
    @JvmStatic
    fun getOrientation(context: Context?): Int = context?.resources?.configuration?.orientation ?: 0
}
