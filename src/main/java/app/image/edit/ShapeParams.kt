/*
 * Holds one shape layer's settings as public fields: tag, alpha, a 720 by 720 default size,
 * per-axis scale, rotation, offset, layer index, two rectangles and path data. It adds no methods
 * of its own.
 */
package app.image.edit

import android.graphics.Matrix
import android.graphics.RectF
import app.filter.params.FilterParams
import com.fenvaro.photos.imageprocs.model.SinglePathData

class ShapeParams : FilterParams() {
    @JvmField var tag: String? = null
    @JvmField var alpha: Int = 230

    @JvmField var width: Float = 720f
    @JvmField var height: Float = 720f
    @JvmField var scaleX: Float = 1f
    @JvmField var scaleY: Float = 1f
    @JvmField var rotation: Float = 0f
    @JvmField var offset: Int = 0
    /** The blend mode picked in the dual exposure list. */
    @JvmField var layerIndex: Int = 0

    @JvmField var bounds = RectF()
    @JvmField var viewBounds = RectF()

    init {
        // allocated but not kept
        Matrix()
    }

    /**
     * Starts empty and is mutable, so callers can add paths in place.
     */
    @JvmField var paths: MutableList<SinglePathData> = ArrayList()
}
