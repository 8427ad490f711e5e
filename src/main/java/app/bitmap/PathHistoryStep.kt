/*
 * A FilterParams subclass for one path-drawing history step. It holds the list of path data along
 * with rotation, fill mode, radius, canvas size, scale factors, type, text and bounds.
 */
package app.bitmap

import android.graphics.RectF
import app.filter.params.FilterParams
import com.fenvaro.photos.imageprocs.model.SinglePathData

// marker is not used
class PathHistoryStep(marker: Any?) : FilterParams() {

    @JvmField var rotation = 0f
    @JvmField var fillMode = 0
    @JvmField var paths: MutableList<SinglePathData>? = ArrayList()
    @JvmField var radius = 10f
    @JvmField var canvasWidth = 720f
    @JvmField var canvasHeight = 1080f
    @JvmField var scaleX = 1f
    @JvmField var scaleY = 1f
    @JvmField var type = 0
    @JvmField var text = ""
    @JvmField var bounds = RectF()

    /**
     * Clears and refills the existing list rather than assigning a new one, so any other holder of
     * the same list sees the new contents. Throws if paths has been set to null.
     */
    fun replacePaths(list: ArrayList<SinglePathData>) {
        paths!!.clear()
        paths!!.addAll(list)
    }
}
