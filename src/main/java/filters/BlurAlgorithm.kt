package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Blurs by "intensity"; with "lens_radius" the circle around "touch_x"/"touch_y" stays sharp.
 */
class BlurAlgorithm : Algorithm(AlgorithmKey.LENS_BLUR) {
    val parameters = Parameter(nativeHandle)
}
