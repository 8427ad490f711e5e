/*
 * Each Algorithm registers a native algorithm for its key when constructed and keeps the returned
 * handle. The inner Parameter class fetches that algorithm's native parameter object and forwards
 * named byte-array and float values to it.
 */
package com.fenvaro.media.matrix.proc.algorithms

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

abstract class Algorithm(key: AlgorithmKey) {
        val nativeHandle: Long = GpuImageProcNativeBridge.createAlgorithm(key.key, this)
        var mEnabled = true
        var attached = true

        inner class Parameter(algorithmHandle: Long) {
            val nativeHandle: Long = GpuImageProcNativeBridge.getParameter(algorithmHandle)

            fun setByteArray(name: String, arr: ByteArray?) {
                GpuImageProcNativeBridge.setParameterByteArray(nativeHandle, name, arr)
            }

            fun setFloat(name: String, value: Float) {
                GpuImageProcNativeBridge.setParameterFloat(nativeHandle, name, value)
            }
        }
    }
