/*
 * Lets a subclass receive processed frames as width, height and a nullable byte array, after
 * registering itself with the native bridge as its handle.
 */
package com.fenvaro.media.matrix.proc.output

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import gpu.GpuOutput

abstract class ImageDataOutput : GpuOutput() {
    abstract fun onFrame(width: Int, height: Int, byteArray: ByteArray?)

    override fun createHandle(): Long {
        return GpuImageProcNativeBridge.createImageDataOutput(this)
    }
}
