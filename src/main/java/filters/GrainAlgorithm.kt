package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Adds film grain: "grain_amount" and "grain_size".
 */
class GrainAlgorithm : Algorithm(AlgorithmKey.BASE_NOISE) {
    val parameters = Parameter(nativeHandle)
}
