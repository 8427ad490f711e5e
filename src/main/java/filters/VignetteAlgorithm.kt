package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Darkens the corners by "strength" outside "radius".
 */
class VignetteAlgorithm : Algorithm(AlgorithmKey.BASE_VIGNETTE) {
    val parameters = Parameter(nativeHandle)
}
