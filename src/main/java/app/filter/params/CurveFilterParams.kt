/*
 * Parameter holder for a curve filter that fixes the filter id to ORIGINAL and the range to
 * 0..100, and adds lookup, sketch, blur, touch, grain and curve fields. writeJson emits the scalar
 * fields under a fixed key order. It then hands the CurveSettings to the private overload, which
 * writes each present color channel as its own array.
 */
package app.filter.params

import android.util.JsonWriter

import com.fenvaro.gpuimagefilter.ImageProcess

import java.io.IOException

/**
 * Positional arguments map to filterId, maxValue and minValue, so maxValue is 100 and minValue is
 * 0.
 */
class CurveFilterParams(
) : FilterParams(ImageProcess.FilterIds.ORIGINAL, 100F, 0F) {
    // 滤镜编号
    @JvmField
    var lutIndex = 0

    // 速写的边缘特效
    @JvmField
    var useSketch = false

    //速写的上色特效
    @JvmField
    var colorSketch = false

    // 背景虚化半径
    @JvmField
    var radius = 0f

    // 渐变虚化半径
    @JvmField
    var gradientRadius = 0f

    // 坐标X
    @JvmField
    var touchX = -1f

    // 坐标Y
    @JvmField
    var touchY = -1f

    // 破碎之颗粒大小
    @JvmField
    var grainSize = 0.0f

    // 破碎之数量大小
    @JvmField
    var amountSize = 0.0f

    // 场景、曝光曲线
    @JvmField
    var curve = CurveSettings()

    // 速写效果的参数
    @JvmField
    var sketchStrength = 0.0f

    fun getGrainSize() = grainSize

    fun setGrainSize(value: Float) {
        grainSize = value
    }

    fun getAmountSize() = amountSize

    fun setAmountSize(value: Float) {
        amountSize = value
    }

    /**
     * Writes a name before beginObject, so the writer must already be inside an open object that
     * the caller opens and closes.
     */
    @Throws(IOException::class)
    fun writeJson(writer: JsonWriter) {
        writer.name("PARAMETER")
        writer.beginObject()
        writer.name("filterId")
        writer.value(filterId.id)
        writer.name("intensity")
        writer.value(intensity)
        writer.name("maxValue")
        writer.value(maxValue)
        writer.name("minValue")
        writer.value(minValue)
        writer.name("Lut")
        writer.value(lutIndex)
        writer.name("useSketch")
        writer.value(useSketch)
        writer.name("colorSketch")
        writer.value(colorSketch)
        writer.name("radius")
        writer.value(radius)
        writer.name("gradientRadius")
        writer.value(gradientRadius)
        writer.name("touchX")
        writer.value(touchX)
        writer.name("touchY")
        writer.value(touchY)
        writer.name("grainSize")
        writer.value(grainSize)
        writer.name("amountSize")
        writer.value(amountSize)
        writer.name("curve")
        writeJson(curve, writer)
        writer.endObject()
    }

    /**
     * A null channel array is left out entirely, and each int becomes its own object. For example,
     * redCurve [0, 255] with the other channels null gives {"r":[{"value":0},{"value":255}]}, and
     * all three null gives {}.
     */
    private fun writeJson(item: CurveSettings, writer: JsonWriter) {
        writer.beginObject()
        item.redCurve?.let {
            writer.name("r")
            writer.beginArray()
            for (value in it) {
                writer.beginObject()
                writer.name("value")
                writer.value(value)
                writer.endObject()
            }
            writer.endArray()
        }
        item.greenCurve?.let {
            writer.name("g")
            writer.beginArray()
            for (value in it) {
                writer.beginObject()
                writer.name("value")
                writer.value(value)
                writer.endObject()
            }
            writer.endArray()
        }
        item.blueCurve?.let {
            writer.name("b")
            writer.beginArray()
            for (value in it) {
                writer.beginObject()
                writer.name("value")
                writer.value(value)
                writer.endObject()
            }
            writer.endArray()
        }
        writer.endObject()
    }
}
