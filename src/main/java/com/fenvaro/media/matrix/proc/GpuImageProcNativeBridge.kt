package com.fenvaro.media.matrix.proc

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.glutils.TextureFrameWrapper
import com.fenvaro.media.matrix.proc.output.ImageDataOutput
import com.fenvaro.media.matrix.proc.output.TextureDataOutput
import java.lang.ref.SoftReference
import javax.microedition.khronos.egl.EGLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.gpu.listener.GpuFrameListener

class GpuImageProcNativeBridge {
    companion object {
        init {
            // Runs when the companion is first used, so the library is loaded before any external
            // call can run.
            System.loadLibrary("fenvaro_image_proc")
        }

        /**
         * Called from native code. It reads the EGL context current on the calling thread, so it
         * has to run on the thread where the processor's GL context is current. A null processor
         * is ignored.
         */
        @JvmStatic
        fun onGpuImageProcGlPrepared(p: GpuImageProc?) {
            if (null == p) {
                return
            }

            // Locks on the processor, so callbacks for the same instance resolve the context and
            // schedule onPrepared one at a time.
            synchronized(p) {
                val currentEGLContext = EGL14.eglGetCurrentContext()
                // Resolved here, not inside the coroutine, because the current EGL context is per
                // thread and the main thread does not have it.
                val resolvedContext: EGLContext = p.resolveEglContext(currentEGLContext)
                if (null != p.onPrepared) {
                    // The callback runs on the main dispatcher with the EGL10 context, and
                    // onPrepared is cleared after it is invoked.
                    CoroutineScope(Dispatchers.Main).launch {
                        p.onPrepared?.invoke(resolvedContext)
                        p.onPrepared = null
                    }
                }
            }
        }

        @JvmStatic
        fun onGpuImageProcGlReleased(p: GpuImageProc?) {
        }

        /**
         * The referent may already have been collected. A cleared reference or a non-wrapper
         * object is ignored.
         */
        @JvmStatic
        fun onTextureFrameWrapperReleased(ref: SoftReference<*>) {
            val w = ref.get()
            if (w is TextureFrameWrapper<*>) {
                w.release()
            }
        }

        @JvmStatic
        fun onTextureIdCreated(ref: SoftReference<*>, textureId: Int) {
            val l = ref.get()
            if (l is GpuFrameListener) {
                // The SurfaceTexture wraps the native texture id and sends frame-available events
                // to the listener. A null handler lets those events arrive on an arbitrary thread.
                // The listener keeps it, so it stays alive and onTextureIdDestroy can release it.
                l.surfaceTexture = SurfaceTexture(textureId).apply { setOnFrameAvailableListener(l, null) }
                // Recorded so that onTextureIdDestroy can match it later.
                l.textureId = textureId
            }
        }

        @JvmStatic
        fun onTextureIdDestroy(ref: SoftReference<*>, textureId: Int) {
            val l = ref.get()
            if (l is GpuFrameListener) {
                // Only the id the listener currently holds is torn down, so a destroy for an older
                // id leaves the current texture alone. -1 marks that no texture is held.
                if (l.textureId == textureId) {
                    l.releaseGLES()
                    l.textureId = -1
                }
            }
        }

        @JvmStatic
        fun onAlgorithmReleased(p: Algorithm?) {
            if (null != p) {
                // Marks the algorithm unusable, so GpuImageProc.addAlgorithm throws for it
                // afterwards.
                p.mEnabled = false
            }
        }

        @JvmStatic
        fun onImageAvailable(output: ImageDataOutput, data: ByteArray?, width: Int, height: Int) {
            // data is nullable and is passed to the output unchanged, together with the size.
            output.onFrame(width, height, data)
        }

        @JvmStatic
        fun onNewTextureFrame(
            ref: SoftReference<*>,
            textureId: Long,
            width: Int,
            height: Int,
            format: Int
        ) {
            val l = ref.get()
            if (l is GpuFrameListener) {
                l.onNewTextureFrame(textureId, width, height, format)
            }
        }

        @JvmStatic
        fun onTextureAvailable(output: TextureDataOutput, textureId: Long, width: Int, height: Int, format: Int) {
            // Casts to GpuImageProc.TextureOutput, the type built in GpuImageProc's init. Any
            // other TextureDataOutput throws ClassCastException.
            val glOutput = output as GpuImageProc.TextureOutput
            val owner = glOutput.owner
            // The texture id goes back into the owner's native processor as a frame. width, height
            // and format are not used here.
            sendGpuImageProcFrame(owner.nativePtr, textureId)
        }

        @JvmStatic
        fun updateTexImageWhenRendering(ref: SoftReference<*>) {
            // Forwarded only while the listener is still reachable through the soft reference.
            val l = ref.get()
            if (l is GpuFrameListener) {
                l.updateTexImageWhenRendering()
            }
        }

        /**
         *
         * @param p The handle of GpuImageProc.
         * @param image The hand of Algorithm will be added.
         */
        @JvmStatic
        external fun addAlgorithm(p: Long, image: Long)

        /**
         *
         * @param p The handle of GpuImageProc.
         * @param image The bitmap will be applied.
         */
        @JvmStatic
        external fun applyGpuImageProcBitmap(p: Long, image: Bitmap):Boolean

        @JvmStatic
        external fun closeExternalTextureConverter(p: Long)

        @JvmStatic
        external fun closeTextureToSurfaceConverter(p: Long)

        /**
         * Returns the native handle of the new algorithm. The other calls take it as the Long
         * image argument.
         */
        @JvmStatic
        external fun createAlgorithm(nativePtrEGLCtx: Long, algorithm: Algorithm): Long

        @JvmStatic
        external fun createCACOTextureBuffer(nativePtrEGLCtx:Long,name: String): Long

        /**
         * The SoftReference given here is the kind of reference the callbacks above receive, so
         * its referent can be gone when they run.
         */
        @JvmStatic
        external fun createExternalTextureConverter(
            wp: SoftReference<*>,
            nativePtrEGLCtx: Long, name: String
        ): Long

        @JvmStatic
        external fun createGpuImageProc(nativePtrEGLCtx: Long, name: String, p: GpuImageProc): Long

        @JvmStatic
        external fun createImageDataOutput(o: ImageDataOutput): Long

        @JvmStatic
        external fun createImageFrameFromBitmap(bitmap: Bitmap): Long

        @JvmStatic
        external fun createImageFrameFromBlob(data: ByteArray): Long

        @JvmStatic
        external fun createTextureDataOutput(o: TextureDataOutput): Long

        /**
         * Wraps an existing texture id with its size and returns a native handle that is released
         * with releaseTextureFrameWrapper.
         */
        @JvmStatic
        external fun createTextureFrameWrapper(
            wp: SoftReference<*>,
            width: Int,
            height: Int,
            textureId: Int
        ): Long

        @JvmStatic
        external fun createTextureToSurfaceConverter(nativePtrEGLCtx: Long, name: String): Long

        /**
         *
         * @param p The handle of TextureToSurfaceConverter.
         */
        @JvmStatic
        external fun drawTextureToSurfaceConverterFrame(
            p: Long, width: Int, height: Int,
            textureId: Int
        )

        /**
         *
         * @param p The handle of ExternalTextureConverter.
         */
        @JvmStatic
        external fun getExternalTextureConverterGlContext(p: Long): Long

        /**
         *
         * @param p The handle of GpuImageProc.
         */
        @JvmStatic
        external fun getGpuImageProcGlContext(p: Long): Long

        @JvmStatic
        external fun getImageFrameHeight(image: Long): Int

        @JvmStatic
        external fun getImageFrameWidth(image: Long): Int

        @JvmStatic
        external fun getParameter(image: Long): Long

        /**
         *
         * @param p The handle of TextureToSurfaceConverter.
         */
        @JvmStatic
        external fun getTextureToSurfaceConverterGlContext(p: Long): Long

        /**
         * Invalidating is separate from onAlgorithmReleased, which is what clears mEnabled on the
         * Kotlin side.
         */
        @JvmStatic
        external fun invalidateAlgorithm(image: Long)

        @JvmStatic
        external fun onTextureFrameAvailable(frame: Long)

        @JvmStatic
        external fun releaseCACOTextureBuffer(nativePtr: Long)
        /**
         *
         * @param p The handle of GpuImageProc.
         */
        @JvmStatic
        external fun releaseGpuImageProc(p: Long)

        @JvmStatic
        external fun releaseImageFrame(image: Long)

        @JvmStatic
        external fun releaseTextureFrame(frame: Long)

        @JvmStatic
        external fun releaseTextureFrameWrapper(p: Long)

        @JvmStatic
        external fun removeAlgorithm(p: Long, image: Long)

        /**
         *
         * @param p The handle of TextureToSurfaceConverter.
         */
        @JvmStatic
        external fun removeTextureToSurfaceConverterSurface(p: Long, s: Int): Boolean

        /**
         * Takes raw pixel bytes with their width and height, and returns the encoded bytes as a
         * new array.
         */
        @JvmStatic
        external fun rgbaEncodeTojpeg(i: ByteArray, w: Int, h: Int): ByteArray

        @JvmStatic
        external fun sendCACOTextureBufferFrame(nativePtr: Long, frameHandle: Long)

        /**
         *
         * @param p The handle of GpuImageProc.
         * @param image The handle of bitmap will be sent to GpuImageProc.
         */
        @JvmStatic
        external fun sendGpuImageProcBitmap(p: Long, image: Bitmap)
        /**
         *
         * @param p The handle of GpuImageProc.
         * @param data The handle of byte array will be sent to GpuImageProc.
         * @param width The width of image.
         * @param height The height of image.
         * @param format The format of input array.
         */
        @JvmStatic
        external fun sendGpuImageProcByteArray(p: Long, data: ByteArray, width: Int, height: Int, format: Int)

        /**
         *
         * @param p The handle of GpuImageProc.
         * @param frame The handle of texture frame will be sent to GpuImageProc.
         */
        @JvmStatic
        external fun sendGpuImageProcFrame(p: Long, frame: Long)

        /**
         *
         * @param p The handle of GpuImageProc.
         * @param image The handle of image will be sent to GpuImageProc.
         */
        @JvmStatic
        external fun sendGpuImageProcImageFrame(p: Long, image: Long)

        /**
         *
         * @param p The handle of TextureToSurfaceConverter.
         * @param frame The handle of texture frame.
         */
        @JvmStatic
        external fun sendTextureToSurfaceConverterFrame(p: Long, frame: Long)

        @JvmStatic
        external fun setCACOTextureBufferDataOutput(nativePtr: Long, dataOutputHandle: Long)

        /**
         *
         * @param p The handle of ExternalTextureConverter.
         */
        @JvmStatic
        external fun setExternalTextureConverterDestSize(p: Long, dw: Int, dh: Int)

        /**
         *
         * @param p The handle of ExternalTextureConverter.
         */
        @JvmStatic
        external fun setExternalTextureConverterFlipY(p: Long, flip: Boolean)

        /**
         *
         * @param p The handle of ExternalTextureConverter.
         */
        @JvmStatic
        external fun setExternalTextureConverterMaxNumBuffers(p: Long, n: Int)

        /**
         *
         * @param p The handle of ExternalTextureConverter.
         */
        @JvmStatic
        external fun setExternalTextureConverterNumBuffers(p: Long, n: Int)

        /**
         *
         * @param p The handle of ExternalTextureConverter.
         */
        @JvmStatic
        external fun setExternalTextureConverterRotation(p: Long, rotation: Int)

        /**
         *
         * @param p The handle of GpuImageProc.
         * @param dataOutputHandle The handle of data output.
         */
        @JvmStatic
        external fun setGpuImageProcDataOutput(p: Long, dataOutputHandle: Long)

        @JvmStatic
        external fun setGpuImageProcIsCanOutput(p: Long, input: Boolean)

        @JvmStatic
        external fun setGpuImageProcIsStreamMode(p: Long, isStreamMode: Boolean)

        /**
         * The setParameter functions address a parameter by name on the handle given as image.
         * There is one overload per value type.
         */
        @JvmStatic
        external fun setParameterBitmap(image: Long, name: String, input: Bitmap)

        @JvmStatic
        external fun setParameterBoolean(image: Long, name: String, input: Boolean)

        @JvmStatic
        external fun setParameterByteArray(image: Long, name: String, input: ByteArray?)

        @JvmStatic
        external fun setParameterFloat(image: Long, name: String, input: Float)

        @JvmStatic
        external fun setParameterInt(image: Long, name: String, input: Int)

        @JvmStatic
        external fun setParameterLong(image: Long, name: String, input: Long)

        @JvmStatic
        external fun setTextureFrameLandmarks(image: Long, input: FloatArray)

        /**
         *
         * @param p The handle of TextureToSurfaceConverter.
         */
        @JvmStatic
        external fun setTextureToSurfaceConverterDestSize(p: Long, dw: Int, dh: Int)

        /**
         *
         * @param p The handle of TextureToSurfaceConverter.
         */
        @JvmStatic
        external fun setTextureToSurfaceConverterFlipY(p: Long, flip: Boolean)

        /**
         *
         * @param p The handle of TextureToSurfaceConverter.
         */
        @JvmStatic
        external fun setTextureToSurfaceConverterSurface(p: Long, s: Any, surfaceId: Int, flipY: Boolean)

        @JvmStatic
        external fun updateTransformMatrix(image: Long, matrix: FloatArray)
    }
}
