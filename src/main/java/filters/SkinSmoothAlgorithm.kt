package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Smooths flat areas while keeping edges, by "smooth_intensity".
 */
class SkinSmoothAlgorithm : Algorithm(AlgorithmKey.SKIN_SMOOTH) {
    val parameters = Parameter(nativeHandle)
}
