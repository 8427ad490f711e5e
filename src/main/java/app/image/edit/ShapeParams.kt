package app.image.edit

import android.graphics.Matrix
import android.graphics.RectF
import app.filter.params.FilterParams
import com.fenvaro.photos.imageprocs.model.SinglePathData

/**
 * Defaults: alpha 230, a 720 x 720 size, unit scale, no rotation or offset, empty bounds and no
 * paths.
 */
class ShapeParams : FilterParams() {
    var tag: String? = null
    var alpha: Int = 230

    var width: Float = 720f
    var height: Float = 720f
    var scaleX: Float = 1f
    var scaleY: Float = 1f
    var rotation: Float = 0f
    var offset: Int = 0

    var bounds = RectF()
    var viewBounds = RectF()

    init {
        // allocated but not kept
        Matrix()
    }

    var paths: MutableList<SinglePathData> = ArrayList()
}
