/*
 * Sets up a lookup-table filter whose table image is loaded from an Android drawable resource and
 * handed to the native algorithm as a frame handle.
 */
package com.fenvaro.media.matrix.proc.algorithms

import android.content.res.Resources
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.base.ImageFrame
import kotlinx.coroutines.runBlocking

class LookupTableFilter : Algorithm(key = AlgorithmKey.LOOKUP_TABLE_FILTER) {
        val parameters = Parameter(nativeHandle)

        fun setLutDrawable(resources: Resources, lutResId: Int) {
            // Blocks the calling thread until the bitmap has been decoded on the IO dispatcher.
            runBlocking {
                val lutFrame = ImageFrame.createImageFrameFromDrawable(resources, lutResId)
                GpuImageProcNativeBridge.setParameterLong(
                    parameters.nativeHandle,
                    "lut_frame",
                    lutFrame.nativeHandle
                )
            }
        }
    }
