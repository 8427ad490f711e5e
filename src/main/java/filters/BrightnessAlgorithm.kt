/*
 * Exposes the native brightness step's settings, set by name, through one Parameter on its handle.
 */
package filters

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey

/**
 * Adds "brightness" to every channel.
 */
class BrightnessAlgorithm : Algorithm(AlgorithmKey.BASE_BRIGHTNESS) {
    val parameters = Parameter(nativeHandle)
}
