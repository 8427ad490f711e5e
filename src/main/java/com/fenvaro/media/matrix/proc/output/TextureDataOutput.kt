/*
 * Registers the subclass with the native bridge as a texture data output when its handle is
 * created.
 */
package com.fenvaro.media.matrix.proc.output

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import gpu.GpuOutput

abstract class TextureDataOutput : GpuOutput() {
    override fun createHandle(): Long {
        return GpuImageProcNativeBridge.createTextureDataOutput(this)
    }
}
