package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Scales the levels by 2 to the power of "exposure".
 */
class ExposureAlgorithm : Algorithm(AlgorithmKey.BASE_EXPOSURE) {
    val parameters = Parameter(nativeHandle)
}
