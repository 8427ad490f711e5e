/*
 * Keeps the latest SurfaceTexture from frame callbacks so the render path can latch it with
 * updateTexImage, and releaseGLES frees it. Frame size is recorded separately through
 * onNewTextureFrame.
 */
package app.gpu.listener

import android.graphics.SurfaceTexture

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

/**
 * OnFrameAvailableListener，在SurfaceTexture有新的图像帧时通知Native层。
 */
class GpuFrameListener : SurfaceTexture.OnFrameAvailableListener {
    /**
     * The texture that the native layer created for this listener, -1 while none is held.
     */
    var textureId = -1
    var surfaceTexture: SurfaceTexture? = null
    var frameWidth = 0
    var frameHeight = 0

    /**
     * Nulling after release turns later updateTexImageWhenRendering calls into no-ops until
     * another frame arrives.
     */
    fun releaseGLES() {
        surfaceTexture?.release()
        surfaceTexture = null
    }

    fun onNewTextureFrame(textureId: Long, width: Int, height: Int, format: Int) {
        frameWidth = width
        frameHeight = height
    }

    /**
     * updateTexImage must run on the thread whose GL context owns the texture.
     */
    fun updateTexImageWhenRendering() {
        surfaceTexture?.updateTexImage()
    }

    /**
     * 通知Native层有新的图像帧可用
     *
     * @param surfaceTexture SurfaceTexture
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        this.surfaceTexture = surfaceTexture
        GpuImageProcNativeBridge.onTextureFrameAvailable(0L)
    }
}
