package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Sharpens by "sharpness" (0 leaves the picture as it is).
 */
class SharpenAlgorithm : Algorithm(AlgorithmKey.BASE_SHARPNESS) {
    val parameters = Parameter(nativeHandle)
}
