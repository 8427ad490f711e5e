package util

import com.fenvaro.media.cv.ai.set.Constants.PortraitCartoonType
import com.fenvaro.media.cv.ai.set.Constants.PortraitSketchType
import com.fenvaro.media.cv.ai.set.Constants.ScaleFactor

/** Turns the AI effect screen's arguments back into the effects' settings. */
object MathUtils {
    /** The sketch type of a "key_ali_sketch_type" value (the type's value, e.g. "full"). */
    @JvmStatic
    fun toSketchType(value: String): PortraitSketchType =
        PortraitSketchType.values().first { it.value == value }

    /** The cartoon style of a "key_ali_portrait_anime_type" value (the style's value, e.g. "3d"). */
    @JvmStatic
    fun toAnimeType(value: String): PortraitCartoonType =
        PortraitCartoonType.values().first { it.value == value }

    /** The scale factor of a "key_sr_scale_factor" value; a factor that the effect doesn't offer gives 4. */
    @JvmStatic
    fun toScaleFactor(value: Int): ScaleFactor =
        ScaleFactor.values().firstOrNull { it.value == value } ?: ScaleFactor.X4
}
