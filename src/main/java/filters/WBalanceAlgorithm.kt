package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Makes the colour at "wBalanceX"/"wBalanceY" neutral grey (-1 is off).
 */
class WBalanceAlgorithm : Algorithm(AlgorithmKey.BASE_W_BALANCE) {
    val parameters = Parameter(nativeHandle)
}
