/*
 * Wraps a native image frame handle and builds one by decoding a drawable resource into a Bitmap
 * off the caller's thread, then passing it to the native bridge.
 */
package com.fenvaro.media.matrix.proc.base

import android.content.res.Resources
import android.graphics.BitmapFactory
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageFrame(val nativeHandle: Long) {

        companion object {
            suspend fun createImageFrameFromDrawable(
                resources: Resources,
                resId: Int
            ): ImageFrame {
                // Decoding runs on Dispatchers.IO, so callers must be inside a coroutine, as
                // LookupTableFilter is through runBlocking.
                return withContext(Dispatchers.IO) {
                    val options = BitmapFactory.Options()
                    // Keeps the bitmap at the resource's stored pixel size rather than scaling it
                    // for screen density.
                    options.inScaled = false
                    val bitmap = BitmapFactory.decodeResource(resources, resId, options)
                    val imageFrameHandle =
                        GpuImageProcNativeBridge.createImageFrameFromBitmap(bitmap)
                    GpuImageProcNativeBridge.getImageFrameWidth(imageFrameHandle)
                    GpuImageProcNativeBridge.getImageFrameHeight(imageFrameHandle)
                    return@withContext ImageFrame(imageFrameHandle)
                }
            }

        }
    }
