package app.gpu.listener

import android.graphics.SurfaceTexture

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

/**
 * OnFrameAvailableListener，在SurfaceTexture有新的图像帧时通知Native层。
 */
class GpuFrameListener : SurfaceTexture.OnFrameAvailableListener {

    /**
     * 通知Native层有新的图像帧可用
     *
     * @param surfaceTexture SurfaceTexture
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        // Always passes 0L, so the native side is not told which texture fired.
        GpuImageProcNativeBridge.onTextureFrameAvailable(0L)
    }
}
