package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Pencil strokes from the edges by "stroke_intensity", with "use_sketch" and "color_sketch".
 */
class SketchAlgorithm : Algorithm(AlgorithmKey.LEGACY_SKETCH) {
    val parameters = Parameter(nativeHandle)
}
