package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Raises the weaker colours by "vibrance" (0 is neutral).
 */
class VividnessAlgorithm : Algorithm(AlgorithmKey.BASE_VIBRANCE) {
    val parameters = Parameter(nativeHandle)
}
