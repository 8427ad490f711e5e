/*
 * Builds one GPU image-processing algorithm for a chosen filter id and maps a single intensity
 * value onto that algorithm's named parameters. The constructor picks the Algorithm subclass from
 * FilterIds and presets some of its parameters. applyIntensity then scales the value differently
 * per filter and writes it to one parameter. setGradientCurves and setLensBlurParams push the
 * extra data that the curves and blur algorithms take. Several ids share one algorithm class, so
 * the scaling is chosen by filterId rather than by the algorithm's type.
 */
package com.fenvaro.gpuimagefilter

import android.content.Context
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.LookupTableFilter
import filters.BlackWhiteAlgorithm
import filters.BlurAlgorithm
import filters.BrightnessAlgorithm
import filters.ContrastAlgorithm
import filters.CurvesAlgorithm
import filters.ExposureAlgorithm
import filters.FoggedAlgorithm
import filters.GrainAlgorithm
import filters.HueAlgorithm
import filters.MosaicAlgorithm
import filters.SaturationAlgorithm
import filters.ShadowsAlgorithm
import filters.SharpenAlgorithm
import filters.SketchAlgorithm
import filters.SkinSmoothAlgorithm
import filters.TemperatureAlgorithm
import filters.VignetteAlgorithm
import filters.VividnessAlgorithm
import filters.WBalanceAlgorithm

/**
 * filterId is fixed for the object's life. For ORIGINAL, algorithm stays null after construction,
 * so callers must handle a null algorithm.
 */
class ImageProcess(val filterId: FilterIds, context: Context) {
    var algorithm: Algorithm? = null
    /**
     * Holds the last value given to applyIntensity and starts at 0. The parameter writes read it
     * after it is stored.
     */
    var intensity = 0f

    /**
     * Four pairs of ids share one class: BRIGHTNESS and SKIN_WHITEN, SHADOWS and
     * HIGH_LIGHT_AND_SHADOW, HUE and SKIN_ROSY, and BLUR and LEN_BLUR. Within each pair,
     * applyIntensity tells them apart by filterId.
     */
    init {
        when (filterId) {
            FilterIds.ORIGINAL -> {}
            FilterIds.SHARPEN -> algorithm = SharpenAlgorithm()
            FilterIds.CONTRAST -> algorithm = ContrastAlgorithm()
            FilterIds.VIVIDNESS -> algorithm = VividnessAlgorithm()
            FilterIds.BRIGHTNESS, FilterIds.SKIN_WHITEN -> algorithm = BrightnessAlgorithm()
            FilterIds.SATURATION -> algorithm = SaturationAlgorithm()
            FilterIds.SHADOWS, FilterIds.HIGH_LIGHT_AND_SHADOW -> algorithm = ShadowsAlgorithm()
            FilterIds.EXPOSURE -> algorithm = ExposureAlgorithm()
            FilterIds.HUE, FilterIds.SKIN_ROSY -> algorithm = HueAlgorithm()
            FilterIds.BLACK_WHITE -> algorithm = BlackWhiteAlgorithm()
            FilterIds.TEMPERATURE -> algorithm = TemperatureAlgorithm()
            // BLUR starts with lens and gradient radius at zero. LEN_BLUR keeps the algorithm's
            // own defaults until setLensBlurParams writes them.
            FilterIds.BLUR -> {
                algorithm = BlurAlgorithm().apply {
                    parameters.setFloat("gradient_radius", 0f)
                    parameters.setFloat("lens_radius", 0f)
                }
            }

            FilterIds.GRAIN -> algorithm = GrainAlgorithm()
            FilterIds.LEN_BLUR -> algorithm = BlurAlgorithm()
            FilterIds.LUT -> algorithm = LookupTableFilter()
            // Here a boolean is set on the native parameter block through the bridge using the
            // parameters' handle, because the parameter object is only used for floats and byte
            // arrays in this class.
            FilterIds.SKETCH -> algorithm = SketchAlgorithm().apply {
                GpuImageProcNativeBridge.setParameterBoolean(parameters.nativeHandle, "use_sketch", false)
            }

            FilterIds.FOGGED -> algorithm = FoggedAlgorithm()
            FilterIds.SKIN_SMOOTH -> algorithm = SkinSmoothAlgorithm().apply {
                parameters.setFloat("smooth_intensity", 0f)
            }

            // Strength starts at 0.5 and radius at 0. applyIntensity later overwrites only
            // strength.
            FilterIds.VIGNETTE -> algorithm = VignetteAlgorithm().apply {
                parameters.setFloat("strength", 0.5f)
                parameters.setFloat("radius", 0f)
            }

            // Both coordinates start at -1. applyIntensity leaves them untouched for W_BALANCE.
            FilterIds.W_BALANCE -> algorithm = WBalanceAlgorithm().apply {
                parameters.setFloat("wBalanceX", -1f)
                parameters.setFloat("wBalanceY", -1f)
            }

            FilterIds.CURVES -> algorithm = CurvesAlgorithm()
            FilterIds.MOSAIC -> algorithm = MosaicAlgorithm()
        }
    }

    /**
     * The value is stored in this object's intensity, but the parameter goes to process.algorithm,
     * chosen by process.filterId. Every branch checks the algorithm's type first, so a null or
     * mismatched algorithm is skipped without error.
     */
    fun applyIntensity(process: ImageProcess, value: Float) {
        intensity = value
        val algorithm = process.algorithm
        when (process.filterId) {
            FilterIds.ORIGINAL -> {}
            FilterIds.SHARPEN -> if (algorithm is SharpenAlgorithm) {
                algorithm.parameters.setFloat("sharpness", intensity)
            }

            FilterIds.CONTRAST -> if (algorithm is ContrastAlgorithm) {
                // Offset by one so 0 means no change. For example, -0.5 gives contrast 0.5 and 0.5
                // gives 1.5.
                algorithm.parameters.setFloat("contrast", intensity + 1)
            }

            FilterIds.VIVIDNESS, FilterIds.GRAIN -> if (algorithm is VividnessAlgorithm) {
                algorithm.parameters.setFloat("vibrance", intensity + 0)
            }

            FilterIds.BRIGHTNESS -> if (algorithm is BrightnessAlgorithm) {
                // Scaled by 0.2, so 1 gives brightness 0.2.
                algorithm.parameters.setFloat("brightness", intensity * 0.2f)
            }
            FilterIds.SATURATION -> if (algorithm is SaturationAlgorithm) {
                // Offset by one, so 0 gives 1 and -1 gives 0.
                algorithm.parameters.setFloat("saturation", intensity + 1)
            }
            FilterIds.SHADOWS -> if (algorithm is ShadowsAlgorithm) {
                // Negative values are halved and positive values pass through: -0.6 gives -0.3,
                // while 0.6 stays 0.6.
                if (intensity < 0) algorithm.setIntensity(intensity / 2)
                else algorithm.setIntensity(intensity)
            }

            FilterIds.EXPOSURE -> if (algorithm is ExposureAlgorithm) {
                algorithm.parameters.setFloat("exposure", intensity)
            }

            FilterIds.HUE -> if (algorithm is HueAlgorithm) {
                // Hue takes its value through hueParameters instead of parameters.
                algorithm.hueParameters.setFloat("hueAdjust", intensity)
            }

            FilterIds.BLACK_WHITE -> if (algorithm is BlackWhiteAlgorithm) {
                algorithm.parameters.setFloat("intensity", intensity)
            }

            FilterIds.TEMPERATURE -> if (algorithm is TemperatureAlgorithm) {
                algorithm.parameters.setFloat("temperature", intensity)
            }

            FilterIds.HIGH_LIGHT_AND_SHADOW -> if (algorithm is ShadowsAlgorithm) {
                // This id shares ShadowsAlgorithm with SHADOWS but passes the value unscaled in
                // both directions.
                algorithm.setIntensity(intensity)
            }

            FilterIds.BLUR -> if (algorithm is BlurAlgorithm) {
                algorithm.parameters.setFloat("intensity", intensity)
            }

            FilterIds.LUT -> if (algorithm is LookupTableFilter) {
                algorithm.parameters.setFloat("intensity", intensity)
            }

            FilterIds.SKETCH -> if (algorithm is SketchAlgorithm) {
                algorithm.parameters.setFloat("stroke_intensity", intensity)
            }

            FilterIds.FOGGED -> if (algorithm is FoggedAlgorithm) {
                algorithm.parameters.setFloat("intensity", intensity)
            }

            FilterIds.SKIN_SMOOTH -> if (algorithm is SkinSmoothAlgorithm) {
                algorithm.parameters.setFloat("smooth_intensity", intensity)
            }

            FilterIds.SKIN_ROSY -> if (algorithm is HueAlgorithm) {
                // The value is shrunk into a small hue shift, dividing negatives by 20 and
                // positives by 15. For example, -1 gives -0.05 and 1 gives about 0.0667.
                if (intensity < 0) algorithm.hueParameters.setFloat(
                    "hueAdjust",
                    intensity / 20
                )
                else algorithm.hueParameters.setFloat("hueAdjust", intensity / 15)
            }

            FilterIds.SKIN_WHITEN -> if (algorithm is BrightnessAlgorithm) {
                // The combined factor is 0.05, a quarter of the BRIGHTNESS scale, so 1 gives
                // brightness 0.05.
                algorithm.parameters.setFloat("brightness", intensity * 0.25f * 0.2f)
            }

            FilterIds.LEN_BLUR -> if (algorithm is BlurAlgorithm) {
                // Only intensity is written here; setLensBlurParams supplies the radii and touch
                // point.
                algorithm.parameters.setFloat("intensity", intensity)
            }

            FilterIds.VIGNETTE -> if (algorithm is VignetteAlgorithm) {
                algorithm.parameters.setFloat("strength", intensity)
            }

            FilterIds.W_BALANCE -> {}
            // For CURVES, the curve data arrives only through setGradientCurves.
            FilterIds.CURVES -> {
                if (algorithm is CurvesAlgorithm) {

                }
            }

            FilterIds.MOSAIC -> {}
        }
    }

    /**
     * Each non-null curve must hold at least 256 entries, since indexes 0 to 255 are read; a
     * shorter array throws. toByte keeps the low 8 bits, so 200 is stored as the signed byte -56
     * with the same bit pattern. A null curve writes null for that channel. Nothing happens unless
     * the algorithm is a CurvesAlgorithm.
     */
    fun setGradientCurves(redCurve: IntArray?, greenCurve: IntArray?, blueCurve: IntArray?) {
        // The local copy lets the mutable property be smart-cast.
        val algorithm = algorithm
        if (algorithm is CurvesAlgorithm) {
            if (redCurve != null) {
                val redCurveGradient = ByteArray(256)
                for (i in 0..255) {
                    redCurveGradient[i] = redCurve[i].toByte()
                }
                algorithm.parameters.setByteArray("red_gradient", redCurveGradient)
            } else {
                algorithm.parameters.setByteArray("red_gradient", null)
            }
            if (greenCurve != null) {
                val greenCurveGradient = ByteArray(256)
                for (i in 0..255) {
                    greenCurveGradient[i] = greenCurve[i].toByte()
                }
                algorithm.parameters.setByteArray("green_gradient", greenCurveGradient)
            } else {
                algorithm.parameters.setByteArray("green_gradient", null)
            }
            if (blueCurve != null) {
                val blueCurveGradient = ByteArray(256)
                for (i in 0..255) {
                    blueCurveGradient[i] = blueCurve[i].toByte()
                }
                algorithm.parameters.setByteArray("blue_gradient", blueCurveGradient)
            } else {
                algorithm.parameters.setByteArray("blue_gradient", null)
            }
            val nativeHandle = algorithm.nativeHandle
            // Called once, after all three channels are written, through the algorithm's native
            // handle.
            GpuImageProcNativeBridge.invalidateAlgorithm(nativeHandle)
        }
    }


    /**
     * Writes five floats, but only when the algorithm is a BlurAlgorithm, which is the case for
     * BLUR and LEN_BLUR. The intensity argument shadows the property, so the stored intensity
     * field is not updated.
     */
    fun setLensBlurParams(
        intensity: Float,
        lensRadius: Float,
        gradientRadius: Float,
        touchX: Float,
        touchY: Float
    ) {
        val algorithm = algorithm
        if (algorithm is BlurAlgorithm) {
            algorithm.parameters.setFloat("intensity", intensity)
            algorithm.parameters.setFloat("lens_radius", lensRadius)
            algorithm.parameters.setFloat("gradient_radius", gradientRadius)
            algorithm.parameters.setFloat("touch_x", touchX)
            algorithm.parameters.setFloat("touch_y", touchY)
        }
    }


    /**
     * Numeric ids are neither contiguous nor in declaration order; for example, LUT is 15 but is
     * declared after GRAIN at 21. id is a var, and the when blocks above match on the constant
     * itself, not on id.
     */
    enum class FilterIds(var id: Long) {
        ORIGINAL(1), SHARPEN(2), CONTRAST(3), VIVIDNESS(4), BRIGHTNESS(5), SATURATION(6), SHADOWS(
            7
        ),
        EXPOSURE(8), HUE(9), BLACK_WHITE(17), TEMPERATURE(18), HIGH_LIGHT_AND_SHADOW(19), BLUR(20), GRAIN(
            21
        ),
        LUT(15), SKETCH(241), FOGGED(242), LEN_BLUR(243), SKIN_SMOOTH(244), SKIN_ROSY(245), SKIN_WHITEN(246), VIGNETTE(
            247
        ),
        W_BALANCE(248), CURVES(249), MOSAIC(0xf10);
    }

}
