package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Turns the hue by "hueAdjust" (a fraction of a full turn).
 */
class HueAlgorithm : Algorithm(AlgorithmKey.BASE_HUE) {
    val hueParameters = Parameter(nativeHandle)
}
