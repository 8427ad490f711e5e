package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Stretches levels around mid-grey by "contrast" (1 is neutral).
 */
class ContrastAlgorithm : Algorithm(AlgorithmKey.BASE_CONTRAST) {
    val parameters = Parameter(nativeHandle)
}
