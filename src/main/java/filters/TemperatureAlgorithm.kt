package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Warms (positive) or cools (negative) by "temperature".
 */
class TemperatureAlgorithm : Algorithm(AlgorithmKey.BASE_COLOR_TEMPERATURE) {
    val parameters = Parameter(nativeHandle)
}
