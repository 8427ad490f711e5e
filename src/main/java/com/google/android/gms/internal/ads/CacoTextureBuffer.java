package com.google.android.gms.internal.ads;

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;
import com.fenvaro.media.matrix.proc.output.TextureDataOutput;

/**
 * The texture buffer of a GpuImageProc that renders to a texture: created in the processor's GL
 * context, it hands its frames to the output. {@code nativeHandle} is its native handle.
 */
public final class CacoTextureBuffer {
    public final long nativeHandle;

    public CacoTextureBuffer(long glContext, TextureDataOutput output) {
        nativeHandle = GpuImageProcNativeBridge.createCACOTextureBuffer(glContext, "caco_texture_buffer");
        GpuImageProcNativeBridge.setCACOTextureBufferDataOutput(nativeHandle, output.getOutputHandle());
    }
}
