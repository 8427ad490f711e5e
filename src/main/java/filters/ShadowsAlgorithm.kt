package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Lifts (positive) or deepens (negative) the dark tones by "shadows".
 */
class ShadowsAlgorithm : Algorithm(AlgorithmKey.BASE_SHADOWS) {
    val parameters = Parameter(nativeHandle)

    fun setIntensity(intensity: Float) {
        parameters.setFloat("shadows", intensity)
    }
}
