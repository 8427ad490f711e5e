/*
 * Holds the mutable state for a curve edit: the curve parameters, an optional array of per-channel
 * splines, the selected channel index, and the curve type, which starts as RGB.
 */
package app.bitmap

import android.graphics.Color
import app.filter.params.CurveFilterParams
import com.fenvaro.media.matrix.proc.base.CurvesHelper
import spline.Spline

class CurveEditState {
    @JvmField var curve: CurveFilterParams
    @JvmField var channels: Array<Spline>? = null
    /**
     * A value of -1 means no channel is selected.
     */
    @JvmField var selectedChannel: Int = -1
    @JvmField internal var curveType: CurvesHelper.CurveType = CurvesHelper.CurveType.RGB

    init {
        val alpha = 128
        val defaultColor = Color.argb(alpha, 200, 200, 200)
        val rColor = Color.argb(alpha, 200, 0, 0)
        val gColor = Color.argb(alpha, 0, 200, 0)
        val bColor = Color.argb(alpha, 0, 0, 200)
        curve = CurveFilterParams()
    }
}
