/*
 * Runs an editor's adjustment filters on a GPU image processor and returns the processed pixels as
 * a bitmap. Each ImageProcess in processes has an algorithm attached to gpuProc, and
 * appliedFilters holds the same ids so applyParameter can find a process or create one when first
 * needed. Frames come back through the ImageDataOutput built at construction: it copies the RGBA
 * bytes into the bitmap last given to submitBitmap and passes that bitmap to callback. So callback
 * and a bitmap must both be set before frames arrive. Once release has run, every method that
 * checks isReleased returns without doing anything.
 */
package app.filter2

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.filter.params.CurveFilterParams
import com.fenvaro.gpuimagefilter.ImageProcess
import com.fenvaro.media.matrix.proc.GpuImageProc
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.algorithms.LookupTableFilter
import com.fenvaro.media.matrix.proc.output.ImageDataOutput
import config.GpuProcConfig
import filters.GrainAlgorithm
import filters.MosaicAlgorithm
import filters.SketchAlgorithm
import filters.VignetteAlgorithm
import filters.WBalanceAlgorithm
import java.nio.ByteBuffer

/**
 * Owns one GpuImageProc for its whole life; the ImageProcess list and the id list are changed
 * together by applyFilter and addFilter.
 */
class FilterManager(private val context: Context, useLargeNative: Boolean) {
    /**
     * The bitmap that every frame is written into, set by submitBitmap; copyPixelsFromBuffer needs
     * the frame's bytes to cover the bitmap's pixels, so frame size and bitmap size should match.
     */
    private var bitmap: Bitmap? = null
    private val tag = "EditorFilterManager"
    private var gpuProc: GpuImageProc? = null
    /**
     * Kept in the order filters were added; applyParameter uses the first process whose id
     * matches.
     */
    private val processes: ArrayList<ImageProcess> = ArrayList()
    /**
     * Ids of the processes, kept beside them; applyParameter checks this list to decide whether it
     * must create a filter.
     */
    private val appliedFilters = ArrayList<ImageProcess.FilterIds>()
    /**
     * Allocated again for every frame, sized to that frame.
     */
    private lateinit var buffer: ByteBuffer
    /**
     * Gets each processed bitmap through setBitmap.
     */
    lateinit var callback: FilterCallback

    init {
        val output = object : ImageDataOutput() {
            // The frame is dropped without error when the bytes are null, no bitmap has been
            // submitted, or the bitmap was recycled.
            override fun onFrame(width: Int, height: Int, rgba: ByteArray?) {
                // Reading the listener first fails fast when none was set.
                val manager = callback
                if (rgba != null && bitmap != null && !bitmap!!.isRecycled) {
                    try {
                        // Four bytes per RGBA pixel; for example, a 1080x1920 frame needs
                        // 8,294,400 bytes.
                        buffer = ByteBuffer.allocate(width * height * 4)
                        // Rewinding before put makes writing start at index 0, and rewinding after
                        // it makes copyPixelsFromBuffer read from the start.
                        buffer.rewind()
                        buffer.put(rgba)
                        buffer.rewind()
                        bitmap!!.copyPixelsFromBuffer(buffer)
                        manager.setBitmap(bitmap!!)
                    } catch (e: OutOfMemoryError) {
                        Log.e(tag, "onImageAvailable e=" + e.message)
                    }
                }
            }
        }
        if (gpuProc == null) {
            // The output object is passed in the config, so frames from this processor come to
            // onFrame.
            val config = GpuProcConfig(0, "", output, false, false)
            gpuProc = GpuImageProc(config)
        }
    }

    /**
     * Replaces the whole chain with one process, which is attached only if the processor is still
     * live.
     */
    fun applyFilter(imageProcess: ImageProcess) {
        if (gpuProc == null || gpuProc!!.isReleased) {
            return
        }
        // The earlier filters are detached and forgotten together, so a later applyParameter for an
        // earlier id adds that filter again.
        removeAlgorithms()
        // Clearing only after removeAlgorithms matters, because that method walks processes to
        // detach each native algorithm; clearing first would leave the old algorithms attached.
        processes.clear()
        appliedFilters.clear()
        processes.add(imageProcess)
        appliedFilters.add(imageProcess.filterId)
        // A process without an algorithm is still tracked but attaches nothing.
        val algorithm = imageProcess.algorithm
        if (algorithm != null) {
            gpuProc!!.addAlgorithm(algorithm)
        }
    }

    /**
     * Appends with no duplicate check. If gpuProc is null, the id and process are still recorded
     * but the algorithm is not attached, and applyParameter will not try to attach it again later.
     */
    fun addFilter(id: ImageProcess.FilterIds): ImageProcess {
        appliedFilters.add(id)
        val imageProcess = ImageProcess(id, context)
        val algorithm = imageProcess.algorithm
        processes.add(imageProcess)
        if (algorithm != null && gpuProc != null) {
            gpuProc!!.addAlgorithm(algorithm)
        }
        return imageProcess
    }

    /**
     * Sets all filters to neutral values, applies one parameter with output turned off, then turns
     * output on and submits the bitmap. Because forceUpdate is false, filters that go through
     * applyIfChanged update only when the new intensity differs from the process's stored one.
     */
    fun renderWithParameter(parameter: CurveFilterParams, bitmap: Bitmap) {
        if (gpuProc == null || gpuProc!!.isReleased) {
            return
        }
        resetFilters()
        setRenderEnabled(false)
        applyParameter(parameter, false)
        setRenderEnabled(true)
        gpuProc!!.submitImage(bitmap)
    }

    /**
     * Every parameter is applied with force set, so every value is pushed even when it equals the
     * stored one. Output is off while the bitmap is submitted and is turned on again afterwards.
     */
    fun renderWithParameters(list: List<CurveFilterParams>, bitmap: Bitmap) {
        if (gpuProc == null || gpuProc!!.isReleased) {
            return
        }
        resetFilters()
        applyParameters(list, true)
        setRenderEnabled(false)
        gpuProc!!.submitImage(bitmap)
        setRenderEnabled(true)
    }

    /**
     * A second call returns at the guard, because isReleased has already been set.
     */
    fun release() {
        if (gpuProc == null || gpuProc!!.isReleased) {
            return
        }
        val proc = gpuProc!!
        // The flag is set before the native calls, so any method that checks isReleased stops at
        // once.
        proc.isReleased = true
        GpuImageProcNativeBridge.releaseGpuImageProc(proc.nativeHandle)
        // The texture buffer may be absent; it is freed only when present.
        val textureBuffer = proc.cacoTextureBuffer
        if (textureBuffer != null) {
            GpuImageProcNativeBridge.releaseCACOTextureBuffer(textureBuffer.nativeHandle)
        }
    }

    /**
     * Detaches every tracked algorithm from the native processor and marks it as not attached, but
     * leaves processes and appliedFilters unchanged; the caller must clear them. After release the
     * loop skips every entry.
     */
    fun removeAlgorithms() {
        for (imageProcess in processes) {
            val algorithm = imageProcess.algorithm
            if (algorithm != null) {
                if (gpuProc == null || gpuProc!!.isReleased) {
                    continue
                }
                val proc = gpuProc!!
                check(!proc.isReleased) { "GpuImageProc has released, not allow RemoveAlgorithm." }
                algorithm.attached = false
                GpuImageProcNativeBridge.removeAlgorithm(proc.nativeHandle, algorithm.nativeHandle)
            }
        }
    }

    // Resets every filter to its neutral value; the filters themselves stay in the list.
    fun resetFilterValues(restoreGpu: Boolean) {
        // After release nothing is reset.
        if (gpuProc == null || gpuProc!!.isReleased) {
            return
        }
        // The sharpen process is remembered so that, when restoreGpu is true, it can be applied
        // again after output is turned back on.
        var sharpenProcess: ImageProcess? = null
        for (imageProcess in processes) {
            // With more than one process, output is off while the resets run; it is turned on
            // again at the end of the method.
            if (processes.size > 1) {
                gpuProc!!.canOutput = false
            }
            when (imageProcess.filterId) {
                ImageProcess.FilterIds.SKIN_SMOOTH -> {
                    // Only non-zero intensities are applied again, so filters already at zero make
                    // no call.
                    if (imageProcess.intensity != 0f) {
                        imageProcess.applyIntensity(imageProcess, 0f)
                    }
                }

                ImageProcess.FilterIds.LUT -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.BRIGHTNESS -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.EXPOSURE -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.CONTRAST -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.SATURATION -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.SHARPEN -> {
                    if (imageProcess.intensity != 0f) {
                        imageProcess.applyIntensity(imageProcess, 0f)
                    }
                    sharpenProcess = imageProcess
                }

                // Curves are cleared every time, with no check of their current state.
                ImageProcess.FilterIds.CURVES -> imageProcess.setGradientCurves(null, null, null)
                ImageProcess.FilterIds.TEMPERATURE -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.HUE -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.BLACK_WHITE -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.SKIN_ROSY -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.SKIN_WHITEN -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.VIVIDNESS -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.FOGGED -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.BLUR -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                // Vignette goes back to strength 0.5 and radius 0 rather than to zero values.
                ImageProcess.FilterIds.VIGNETTE -> {
                    val skine = imageProcess.algorithm
                    if (skine is VignetteAlgorithm) {
                        skine.parameters.setFloat("strength", 0.5f)
                        skine.parameters.setFloat("radius", 0f)
                    }
                }

                ImageProcess.FilterIds.LEN_BLUR -> {
                    // Lens blur values go to zero and the touch point to -1, -1, the same point
                    // white balance uses below.
                    imageProcess.setLensBlurParams(0f, 0f, 0f, -1f, -1f)
                }

                ImageProcess.FilterIds.MOSAIC -> {
                    val skine = imageProcess.algorithm
                    if (skine is MosaicAlgorithm) {
                        // The mosaic type is set to 3 rather than 0.
                        skine.parameters.setFloat("mosaicType", 3f)
                    }
                }

                ImageProcess.FilterIds.GRAIN -> {
                    val skine = imageProcess.algorithm
                    if (skine is GrainAlgorithm) {
                        skine.parameters.setFloat("grain_amount", 0f)
                        skine.parameters.setFloat("grain_size", 0f)
                    }
                }

                ImageProcess.FilterIds.SKETCH -> {
                    val algorithm = imageProcess.algorithm
                    if (algorithm is SketchAlgorithm) {
                        // The two boolean sketch flags are written through the native bridge on
                        // the parameters' handle; only the stroke value uses setFloat.
                        GpuImageProcNativeBridge.setParameterBoolean(algorithm.parameters.nativeHandle, "color_sketch", false)
                        GpuImageProcNativeBridge.setParameterBoolean(algorithm.parameters.nativeHandle, "use_sketch", false)
                        algorithm.parameters.setFloat("stroke_intensity", 0f)
                    }
                }

                ImageProcess.FilterIds.HIGH_LIGHT_AND_SHADOW -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                ImageProcess.FilterIds.W_BALANCE -> {
                    val skine = imageProcess.algorithm
                    if (skine is WBalanceAlgorithm) {
                        skine.parameters.setFloat("wBalanceX", -1f)
                        skine.parameters.setFloat("wBalanceY", -1f)
                    }
                }

                ImageProcess.FilterIds.SHADOWS -> if (imageProcess.intensity != 0f) {
                    imageProcess.applyIntensity(imageProcess, 0f)
                }

                else -> {}
            }
        }
        // With restoreGpu, output is turned on before sharpen gets its zero intensity again, so
        // that call runs with output enabled.
        if (restoreGpu) {
            gpuProc!!.canOutput = true
            sharpenProcess?.applyIntensity(sharpenProcess, 0f)
        }
        // Output always ends enabled, even if it was off before this call.
        gpuProc!!.canOutput = true
    }
    /**
     * Passes false, so sharpen is not applied again after the reset.
     */
    fun resetFilters() {
        if (gpuProc == null || gpuProc!!.isReleased) {
            return
        }
        resetFilterValues(false)
    }

    // 控制滤镜是否可以被应用
    fun setRenderEnabled(canOutput: Boolean) {
        if (gpuProc == null || gpuProc!!.isReleased) {
            return
        }
        // Has no effect after release.
        gpuProc!!.canOutput = canOutput
    }

    /**
     * Output is turned off around each parameter and on after it, so it ends enabled; an empty
     * list changes nothing.
     */
    fun applyParameters(list: List<CurveFilterParams>, force: Boolean) {
        for (param in list) {
            setRenderEnabled(false)
            applyParameter(param, force)
            setRenderEnabled(true)
        }
    }

    /**
     * For example, with parameter intensity 0.4 and stored intensity 0.4, the call is skipped
     * unless forceUpdate is true; with 0.5 it is applied.
     */
    fun applyIfChanged(parameter: CurveFilterParams, proces: ImageProcess, forceUpdate: Boolean) {
        if ((parameter.intensity != proces.intensity
                    || forceUpdate)
        ) {
            proces.applyIntensity(proces, parameter.intensity)
        }
    }

    /**
     * Finds the process for the parameter's filter, or creates and attaches one, then sends the
     * values that filter reads.
     */
    fun applyParameter(parameter: CurveFilterParams, forceUpdate: Boolean) {
        var process: ImageProcess?
        val filter = parameter.filterId
        // If the id is listed but no process matches, process stays null and the parameter is
        // ignored.
        if (appliedFilters.contains(filter)) {
            val iterator: Iterator<ImageProcess> = processes.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    process = null
                    break
                }
                process = iterator.next()
                if (filter === process.filterId) {
                    break
                }
            }
        } else {
            // A filter seen for the first time is created here and attached to the processor.
            process = addFilter(filter)
        }
        if (process != null) {
            when (filter) {
                ImageProcess.FilterIds.SHARPEN -> applyIfChanged(parameter, process, forceUpdate)
                // Contrast is scaled by one third, so 0.9 becomes 0.3. It is always applied,
                // whatever forceUpdate says.
                ImageProcess.FilterIds.CONTRAST -> process.applyIntensity(process, parameter.intensity / 3)
                ImageProcess.FilterIds.VIVIDNESS -> applyIfChanged(parameter, process, forceUpdate)
                ImageProcess.FilterIds.SHADOWS,
                ImageProcess.FilterIds.BRIGHTNESS,
                ImageProcess.FilterIds.SATURATION ,
                ImageProcess.FilterIds.BLACK_WHITE,
                ImageProcess.FilterIds.FOGGED,
                ImageProcess.FilterIds.BLUR,
                ImageProcess.FilterIds.HIGH_LIGHT_AND_SHADOW,
                ImageProcess.FilterIds.SKIN_SMOOTH,
                ImageProcess.FilterIds.SKIN_WHITEN-> applyIfChanged(parameter, process, forceUpdate)

                ImageProcess.FilterIds.SKIN_ROSY -> process.applyIntensity(process, parameter.intensity)
                // Exposure and temperature are halved, so 1.0 becomes 0.5; hue is divided by 7, so
                // 0.7 becomes 0.1.
                ImageProcess.FilterIds.EXPOSURE -> process.applyIntensity(process, parameter.intensity / 2)
                ImageProcess.FilterIds.HUE -> process.applyIntensity(process, parameter.intensity / 7)
                ImageProcess.FilterIds.TEMPERATURE -> process.applyIntensity(process, parameter.intensity / 2)
                // The lookup table is reloaded from lutIndex every time. The intensity is stored
                // on the process by hand, because applyIntensity is not used for this filter.
                ImageProcess.FilterIds.LUT -> {
                    val resources = context.resources
                    val index = parameter.lutIndex
                    val intensity = parameter.intensity
                    val lutFilter = process.algorithm
                    if (lutFilter is LookupTableFilter) {
                        lutFilter.setLutDrawable(resources, index)
                        lutFilter.parameters.setFloat("intensity", intensity)
                        process.intensity = intensity
                    }
                }

                ImageProcess.FilterIds.LEN_BLUR -> process.setLensBlurParams(
                    parameter.intensity,
                    parameter.radius,
                    parameter.gradientRadius,
                    parameter.touchX,
                    parameter.touchY
                )


                ImageProcess.FilterIds.VIGNETTE -> {
                    val strength = parameter.intensity
                    // The radius is halved, so 0.8 becomes 0.4.
                    val radius = parameter.radius / 2
                    val alg = process.algorithm
                    if (alg is VignetteAlgorithm) {
                        alg.parameters.setFloat("strength", strength)
                        alg.parameters.setFloat("radius", radius)
                    }
                }

                ImageProcess.FilterIds.GRAIN -> {
                    // Grain reads amountSize and grainSize instead of intensity.
                    val grainAmount = parameter.amountSize
                    val grainSize = parameter.grainSize
                    val alg = process.algorithm
                    if (alg is GrainAlgorithm) {
                        alg.parameters.setFloat("grain_amount", grainAmount)
                        alg.parameters.setFloat("grain_size", grainSize)
                    }
                }

                ImageProcess.FilterIds.SKETCH -> {
                    val strokeIntensity = parameter.intensity
                    val colorSketch = parameter.colorSketch
                    val useSketch = parameter.useSketch
                    val alg = process.algorithm
                    if (alg is SketchAlgorithm) {
                        GpuImageProcNativeBridge.setParameterBoolean(alg.parameters.nativeHandle, "color_sketch", colorSketch)
                        GpuImageProcNativeBridge.setParameterBoolean(alg.parameters.nativeHandle, "use_sketch", useSketch)
                        alg.parameters.setFloat("stroke_intensity", strokeIntensity)
                    }
                }

                ImageProcess.FilterIds.CURVES -> {
                    val curve = parameter.curve
                    process.setGradientCurves(curve.redCurve, curve.greenCurve, curve.blueCurve)
                }

                ImageProcess.FilterIds.MOSAIC -> {
                    // The mosaic type is read from sketchStrength.
                    val mosaicType = parameter.sketchStrength
                    val alg = process.algorithm
                    if (alg is MosaicAlgorithm) {
                        alg.parameters.setFloat("mosaicType", mosaicType)
                    }
                }

                ImageProcess.FilterIds.W_BALANCE -> {
                    // The white balance point is taken from the touch coordinates; -1, -1 is the
                    // value the reset writes.
                    val wBalanceX = parameter.touchX
                    val wBalanceY = parameter.touchY
                    val alg = process.algorithm
                    if (alg is WBalanceAlgorithm) {
                        alg.parameters.setFloat("wBalanceX", wBalanceX)
                        alg.parameters.setFloat("wBalanceY", wBalanceY)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The bitmap is stored before it is sent, so frames from this submission are written into it.
     * Unlike the render methods, it sends the bitmap through the native bridge instead of
     * submitImage.
     */
    fun submitBitmap(b: Bitmap) {
        bitmap = b
        if (!gpuProc!!.isReleased) {
            val proc = gpuProc!!
            val image = bitmap!!
            check(!proc.isReleased) { "GpuImageProc has released, not allow submitImage." }
            GpuImageProcNativeBridge.sendGpuImageProcBitmap(proc.nativeHandle, image)
        }
    }
}
