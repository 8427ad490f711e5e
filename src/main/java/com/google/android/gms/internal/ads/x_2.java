package com.google.android.gms.internal.ads;

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;
import com.fenvaro.media.matrix.proc.output.TextureDataOutput;

/**
 * The texture buffer of a GpuImageProc that renders to a texture: created in the processor's GL
 * context, it hands its frames to the output. {@code a} is its native handle.
 */
public final class x_2 {
    public final long a;

    public x_2(long glContext, TextureDataOutput output) {
        a = GpuImageProcNativeBridge.createCACOTextureBuffer(glContext, "caco_texture_buffer");
        GpuImageProcNativeBridge.setCACOTextureBufferDataOutput(a, output.getOutputHandle());
    }
}
