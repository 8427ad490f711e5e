package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Maps each channel through its 256-entry table ("red_gradient", "green_gradient", "blue_gradient").
 */
class CurvesAlgorithm : Algorithm(AlgorithmKey.BASE_CURVES) {
    val parameters = Parameter(nativeHandle)
}
