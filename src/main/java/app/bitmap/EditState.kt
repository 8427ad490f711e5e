/*
 * Groups one image edit session's state into public fields: the source URIs and index range, a
 * mode, the active and layered curve parameters, the curve and point sub-state, a path history
 * step, an overlay with its shape parameters, and output size limits. Each non-nullable field
 * starts with a default object or value.
 */
package app.bitmap

import android.net.Uri
import app.filter.params.CurveFilterParams
import app.image.edit.ImageTransform
import app.image.edit.ShapeParams
import com.fenvaro.photos.imageprocs.history.HistorySteps

class EditState {
    @JvmField var originId: HistorySteps.HistoryIds? = null
    @JvmField var uris: List<Uri>? = null
    @JvmField var selection: IndexRange? = null

    @JvmField var mode = 0

    @JvmField var current: CurveFilterParams? = null

    @JvmField var layers: MutableList<CurveFilterParams> = ArrayList()
    @JvmField var curves = CurveEditState()
    @JvmField var point = FloatPoint()
    @JvmField var history = PathHistoryStep(null)

    @JvmField var overlay: ImageTransform? = null
    @JvmField var overlayParams: ShapeParams? = null
    @JvmField var tempLayers: MutableList<CurveFilterParams> = ArrayList()

    /**
     * Defaults are 1080 by 1080 for the output and 1920 for maxSize.
     */
    @JvmField var outputWidth = 1080
    @JvmField var outputHeight = 1080
    @JvmField var maxSize = 1920
}
