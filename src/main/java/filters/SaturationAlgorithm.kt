package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Moves colours away from their grey by "saturation" (1 is neutral).
 */
class SaturationAlgorithm : Algorithm(AlgorithmKey.BASE_SATURATION) {
    val parameters = Parameter(nativeHandle)
}
