/*
 * Wraps a native GPU image-processing object whose handle `nativePtr` every member passes to
 * `GpuImageProcNativeBridge`. The constructor accepts only an `ImageDataOutput` or
 * `TextureDataOutput` and creates the native object. It then sets the output and stream mode, and
 * with `useTexture` builds a `CacoTextureBuffer` whose output points back to this instance.
 * `addAlgorithm`, `submitImage` and the `canOutput` setter throw once `released` is set and
 * otherwise forward to native code. `resolveEglContext` briefly binds a given EGL14 context so it
 * can be read back as an EGL10 `EGLContext`, then restores the caller's binding.
 */
package com.fenvaro.media.matrix.proc

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLSurface
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.output.ImageDataOutput
import com.fenvaro.media.matrix.proc.output.TextureDataOutput
import com.google.android.gms.internal.ads.CacoTextureBuffer
import config.GpuProcConfig
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

class GpuImageProc constructor(config: GpuProcConfig) {
    /**
     * Fetched once on first use; only `resolveEglContext` reads it, to get the current context as
     * an EGL10 object.
     */
    private val egl by lazy { EGLContext.getEGL() as EGL10 }
    /**
     * Reused out-array where `eglChooseConfig` writes how many configs matched.
     */
    private val numConfigs = IntArray(1)
    var cacoTextureBuffer: CacoTextureBuffer? = null
    /**
     * Stays -1 until `init` stores the handle returned by `createGpuImageProc`.
     */
    internal var nativePtr: Long = -1;
    private var released = false
    var isReleased: Boolean
        get() = released
        set(value) {
            released = value
        }
    val nativeHandle: Long
        get() = nativePtr
    /**
     * The bridge's `onGpuImageProcGlPrepared` runs this on the main dispatcher with the resolved
     * context, then sets it to null, so it fires at most once.
     */
    internal var onPrepared: ((EGLContext) -> Unit)? = null

    init {
        val output = config.output
        if (output !is ImageDataOutput && output !is TextureDataOutput) {
            throw IllegalStateException("Output is not supported.".toString())
        }
        // Passing `this` lets native code call the bridge's static callbacks with this instance.
        nativePtr = GpuImageProcNativeBridge.createGpuImageProc(
            config.contextHandle,
            config.name,
            this
        )
        GpuImageProcNativeBridge.setGpuImageProcDataOutput(nativePtr, config.output.outputHandle)
        GpuImageProcNativeBridge.setGpuImageProcIsStreamMode(nativePtr, config.streamMode)

        // `onTextureAvailable` in the bridge casts the output to `TextureOutput` and sends the
        // texture to `owner.nativePtr`, so frames from this buffer feed back into this processor.
        if (config.useTexture) {
            val textureOutput = TextureOutput(this)
            cacoTextureBuffer = CacoTextureBuffer(GpuImageProcNativeBridge.getGpuImageProcGlContext(nativePtr), textureOutput)
        }
    }

    internal class TextureOutput(internal val owner: GpuImageProc) : TextureDataOutput()

    fun addAlgorithm(algorithm: Algorithm) {
        if (released) {
            throw IllegalStateException("GpuImageProc has released, not allow AddAlgorithm.".toString())
        }
        /**
         * The bridge's `onAlgorithmReleased` clears `mEnabled`, so an algorithm whose native side
         * is gone is rejected here.
         */
        if (algorithm.mEnabled) {
            GpuImageProcNativeBridge.addAlgorithm(nativePtr, algorithm.nativeHandle)
        } else {
            throw IllegalStateException(
                "Algorithm is invalid, please create new algorithm " +
                        "before add to GpuImageProc."
                    .toString()
            )
        }
    }

    fun submitImage(bitmap: Bitmap) {
        if (released) {
            throw IllegalStateException("GpuImageProc has released, not allow submitImage.".toString())
        }
        GpuImageProcNativeBridge.applyGpuImageProcBitmap(nativePtr, bitmap)
    }

    fun resolveEglContext(context: android.opengl.EGLContext): EGLContext {
        val currentEglContext = EGL14.eglGetCurrentContext()
        val currentEGLDisplay = EGL14.eglGetCurrentDisplay()
        val currentEGLDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
        val currentEGLReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
        val display = EGL14.eglGetDisplay(0)
        var pbufferSurface: EGLSurface? = null

        // If `context` is already current, no surface switch is needed and EGL10 reads it
        // directly.
        if (currentEglContext != context) {
            // Make the given context current on a temporary 1x1 pbuffer to read its EGL10 handle.
            val windowConfigs = intArrayOf(
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT or EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
            )
            // The pbuffer is 1x1 because it exists only so `eglMakeCurrent` has a surface to bind.
            val pBufferAttrs = intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE)
            val eglConfigs = arrayOfNulls<EGLConfig>(1)
            if (!EGL14.eglChooseConfig(
                    display,
                    windowConfigs,
                    0,
                    eglConfigs,
                    0,
                    eglConfigs.size,
                    numConfigs,
                    0
                )
            ) {
                throw IllegalArgumentException("eglChooseConfig failed")
            }
            // `eglChooseConfig` can return true while matching zero configs, so the count is
            // checked separately.
            if (numConfigs[0] <= 0) {
                throw IllegalArgumentException("No configs match requested attributes")
            }
            val eglConfig: EGLConfig = eglConfigs[0]!!
            pbufferSurface = EGL14.eglCreatePbufferSurface(
                display, eglConfig, pBufferAttrs, 0
            )
            EGL14.eglMakeCurrent(display, pbufferSurface, pbufferSurface, context)
        }
        val resolvedContext: EGLContext = egl.eglGetCurrentContext()

        if (currentEglContext != context) {
            // The caller's previous display, surfaces and context are rebound before the temporary
            // pbuffer is destroyed, so it is no longer current when freed.
            EGL14.eglMakeCurrent(
                currentEGLDisplay,
                currentEGLDrawSurface,
                currentEGLReadSurface,
                currentEglContext
            )
            EGL14.eglDestroySurface(display, pbufferSurface)
        }
        return resolvedContext
    }

    var canOutput = true
        set(canOutput) {
            if (released) {
                throw IllegalStateException("GpuImageProc has released, not allow submitImage.".toString())
            }
            // The Kotlin value is stored before native code is told, so the getter reflects the
            // request even if the native call throws.
            field = canOutput
            GpuImageProcNativeBridge.setGpuImageProcIsCanOutput(nativePtr, canOutput)
        }
}
