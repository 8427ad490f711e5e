package config

import gpu.GpuOutput

/**
 * How a GpuImageProc is created: the GL context it shares (0 for its own), its name, where its
 * frames go, whether it runs on a stream of frames and whether it also renders to a texture.
 */
class GpuProcConfig(
    val contextHandle: Long,
    val name: String,
    val output: GpuOutput,
    val streamMode: Boolean,
    val useTexture: Boolean
)
