package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Lays a light haze over the picture by "intensity".
 */
class FoggedAlgorithm : Algorithm(AlgorithmKey.FOGGED) {
    val parameters = Parameter(nativeHandle)
}
