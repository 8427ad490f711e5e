/*
 * Exposes the native black-and-white step's settings, set by name, through one Parameter on its
 * handle.
 */
package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Mixes towards grey by "intensity".
 */
class BlackWhiteAlgorithm : Algorithm(AlgorithmKey.BASE_BLACK_WHITE) {
    val parameters = Parameter(nativeHandle)
}
