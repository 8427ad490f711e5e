/*
 * Starts from the ORIGINAL filter id with 1f and 0f. It adds rotation, flip mode, a second
 * intensity and contrast, all of which start at zero.
 */
package app.filter

import app.filter.params.FilterParams
import com.fenvaro.gpuimagefilter.ImageProcess

//——— 原始数据的滤镜参数 ———//
class OriginalFilterState : FilterParams(ImageProcess.FilterIds.ORIGINAL, 1f, 0f) {
    var rotation = 0
    var flipMode = 0
    var intensity2 = 0f
    var contrast = 0f
}
