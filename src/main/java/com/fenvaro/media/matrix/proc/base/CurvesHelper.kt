/*
 * Keeps four spline tone curves, for combined RGB, red, green and blue, in curves at their
 * CurveType ordinal. applyCurves turns each curve that differs from its original into a 256-entry
 * table for the listener's applyLut. drawCurve renders one curve scaled to width and height, then
 * transformed by matrix. Point y grows downward as on the canvas, so table values are stored as 1
 * minus y.
 */
package com.fenvaro.media.matrix.proc.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import spline.ControlPoint
import spline.Spline

class CurvesHelper(val style: CurveStyle, val listener: CurveCallback) {
    @JvmField
    var curves = Array(4) { Spline() }
    @JvmField var curveType = CurveType.RGB

    var padding = 0
    var width = 0
    var height = 0

    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    @JvmField var visible = false
    var dirty = false
    var timestamp: Long = 0
    @JvmField var defaultColor = Color.WHITE
    val matrix = Matrix()

    class CurveStyle(
        val pointColor: Int,
        val pointAlpha: Float,
        val highlightColor: Int,
        val highlightAlpha: Float,
        val rgbColor: Int,
        val redColor: Int,
        val greenColor: Int,
        val blueColor: Int,
        val strokeWidth: Float
    )

    enum class CurveType {
        RGB, RED, GREEN, BLUE
    }

    interface CurveCallback {
        fun onCurveChanged()
        fun drawOverlay(canvas: Canvas, w: Float, h: Float)
        fun applyLut(red: IntArray?, green: IntArray?, blue: IntArray?)
    }

    fun applyCurves() {
        // The RGB curve goes out in its own call with one table for all three channels. A second
        // call follows only if a single-channel curve changed, passing null for untouched
        // channels, so applyLut can run twice or never.
        if (!curves[CurveType.RGB.ordinal].isOriginal()) {
            val rgbLut = IntArray(256)
            buildLookupTable(rgbLut, curves[CurveType.RGB.ordinal])
            listener.applyLut(rgbLut, rgbLut, rgbLut)
        }
        var redLut: IntArray? = null
        var greenLut: IntArray? = null
        var blueLut: IntArray? = null
        if (!curves[CurveType.RED.ordinal].isOriginal()) {
            redLut = IntArray(256)
            buildLookupTable(redLut, curves[CurveType.RED.ordinal])
        }
        if (!curves[CurveType.GREEN.ordinal].isOriginal()) {
            greenLut = IntArray(256)
            buildLookupTable(greenLut, curves[CurveType.GREEN.ordinal])
        }
        if (!curves[CurveType.BLUE.ordinal].isOriginal()) {
            blueLut = IntArray(256)
            buildLookupTable(blueLut, curves[CurveType.BLUE.ordinal])
        }
        if (redLut != null || greenLut != null || blueLut != null) {
            listener.applyLut(redLut, greenLut, blueLut)
        }
    }

    /**
     * type only picks the stroke color and index picks the curve, and nothing checks that they
     * agree; returns the control points scaled to pixels.
     */
    fun drawCurve(canvas: Canvas, type: CurveType, index: Int): Array<ControlPoint> {
        val w = width.toFloat()
        val h = height.toFloat()

        val color = when (type) {
            CurveType.RED -> style.redColor
            CurveType.GREEN -> style.greenColor
            CurveType.BLUE -> style.blueColor
            else -> style.rgbColor
        }
        paint.color = color
        paint.strokeWidth = style.strokeWidth

        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND

        val n = curves[index]

        path.reset()
        val p = Array(n.points.size) {
            val point = n.points[it] as ControlPoint
            ControlPoint(point.x * w, point.y * h)
        }
        val M = Spline.secondDerivatives(p)
        // Starts at x 0 with the first point's height, so the curve is drawn flat left of its
        // first point; needs at least one control point.
        path.moveTo(0f, p[0].y)
        for (i in 0 until p.size - 1) {
            val i0 = p[i]
            val i1 = p[i + 1]
            val x0 = i0.x.toDouble()
            val x1 = i1.x.toDouble()
            val y0 = i0.y
            val y1 = i1.y
            // Samples each segment every 20 pixels along x, clamping y to the view height.
            var t = x0
            while (t < x1) {
                val k = x1 - x0
                // Halfway along a segment wi and m are both 0.5, giving the average of y0 and y1
                // plus k*k/6 times -0.375 times (M[i] + M[i+1]).
                val wi = (t - x0) / k
                val m = 1 - wi
                // cubic spline interpolation between the two control points
                var y =
                    wi * y1 + m * y0 + k * k / 6 * ((m * m * m - m) * M[i] + (wi * wi * wi - wi) * M[i + 1])
                if (y > h) {
                    y = h.toDouble()
                }
                if (y < 0) {
                    y = 0.0
                }
                path.lineTo(t.toFloat(), y.toFloat())
                t += 20.0
            }
        }
        val last = p[p.size - 1]
        path.lineTo(last.x, last.y)
        // Replaces the vertex just added, so the path ends at the right edge at the last point's
        // height, flat past the last point.
        path.setLastPoint(w, last.y)
        path.transform(matrix)
        canvas.drawPath(path, paint)
        return p
    }

    companion object {
        val CHANNELS = arrayOf(
            CurveType.RGB,
            CurveType.RED,
            CurveType.GREEN,
            CurveType.BLUE
        )

        fun buildLookupTable(table: IntArray, curve: Spline) {
            val dst = FloatArray(256)
            val a = Array(curve.points.size) {
                val point = curve.points[it] as ControlPoint
                ControlPoint(point.x, point.y)
            }
            val M = Spline.secondDerivatives(a)
            var minx = 0
            var maxx = 0
            // Entries left of the first point copy its value; a first point at x 0.25 gives minx
            // 64, so entries 0 to 63 hold 1 minus its y.
            if (a[0].x != 0f) {
                minx = (a[0].x * 256).toInt()
            }
            // A last point at exactly x 1 lets the spline fill through entry 255; otherwise
            // entries from maxx upward copy the last point's value.
            if (a[a.size - 1].x != 1f) {
                maxx = (a[a.size - 1].x * 256).toInt()
            } else {
                maxx = 256
            }
            for (i in 0 until minx) {
                dst[i] = 1 - a[0].y
            }
            for (i in maxx until 256) {
                dst[i] = 1 - a[a.size - 1].y
            }
            for (x in minx until maxx) {
                var xi = 0
                val t = x / 256.0
                // Without a break the last matching segment wins, so at a shared control point the
                // later segment is used.
                for (i in 0 until a.size - 1) {
                    if (t >= a[i].x && t <= a[i + 1].x) {
                        xi = i
                    }
                }
                if (t <= a[xi + 1].x) {
                    val x0 = a[xi].x.toDouble()
                    val x1 = a[xi + 1].x.toDouble()
                    val y0 = a[xi].y
                    val y1 = a[xi + 1].y
                    val k = x1 - x0
                    val wi = (t - x0) / k
                    val m = 1 - wi
                    var y =
                        wi * y1 + m * y0 + k * k / 6 * ((m * m * m - m) * M[xi] + (wi * wi * wi - wi) * M[xi + 1])
                    if (y > 1) {
                        y = 1.0
                    }
                    if (y < 0) {
                        y = 0.0
                    }
                    dst[x] = (1 - y).toFloat()
                } else {
                    // Reached when no segment contains t and xi stays 0, so the second point's
                    // value is used.
                    dst[x] = 1 - a[xi + 1].y
                }
            }

            for (i in 0..255) {
                // Truncates, so 0.5 becomes 127.
                table[i] = (dst[i] * 255).toInt()
            }
        }
    }

    init {
        for (c in 0..3) {
            curves[c].reset()
        }
    }
}
