package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Pixelates ("mosaicType" 1) or blurs ("mosaicType" 2) the picture.
 */
class MosaicAlgorithm : Algorithm(AlgorithmKey.BASE_MOSAIC) {
    val parameters = Parameter(nativeHandle)
}
