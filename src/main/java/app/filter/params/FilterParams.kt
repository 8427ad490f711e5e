/*
 * Base parameter holder with a filter id, a value range defaulting to -1..1 and an intensity
 * starting at 0. setIntensity stores its argument as given, without comparing it to the range.
 */
package app.filter.params

import com.fenvaro.gpuimagefilter.ImageProcess

abstract class FilterParams(
    @JvmField var filterId: ImageProcess.FilterIds = ImageProcess.FilterIds.ORIGINAL,
    @JvmField var maxValue: Float = 1f,
    @JvmField var minValue: Float = -1f,
) {
    // 强度
    @JvmField
    var intensity = 0f

    // Java callers use both the fields and these accessors.
    fun getFilterId() = filterId

    fun setFilterId(id: ImageProcess.FilterIds) {
        filterId = id
    }

    fun getIntensity() = intensity

    fun setIntensity(value: Float) {
        intensity = value
    }

    fun setMaxValue(value: Float) {
        maxValue = value
    }
}
