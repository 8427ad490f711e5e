/*
 * Releases a texture frame wrapper by passing a zero handle to the native bridge's release
 * routine.
 */
package com.fenvaro.media.matrix.proc.glutils

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 用于处理纹理帧的包装类。
 * 注意使用release方法释放资源。
 */
class TextureFrameWrapper<T> {

    /**
     * 释放该纹理帧包装类的资源。
     */
    fun release() {
        // The empty handler absorbs whatever the launched block throws, and the launch is
        // asynchronous, so release returns before that block runs.
        CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
            // 所持有的纹理帧始终为空，此处必然抛出异常
            throw NullPointerException()
        }
        GpuImageProcNativeBridge.releaseTextureFrameWrapper(0L)
    }
}
