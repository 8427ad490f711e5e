package app.filter.params

import com.fenvaro.gpuimagefilter.ImageProcess

/**
 * By default intensity runs from -1 to 1. Subclasses pass their own bounds.
 */
abstract class FilterParams(
    var filterId: ImageProcess.FilterIds = ImageProcess.FilterIds.ORIGINAL,
    var maxValue: Float = 1f,
    var minValue: Float = -1f,
) {
    // 强度
    var intensity = 0f
}
