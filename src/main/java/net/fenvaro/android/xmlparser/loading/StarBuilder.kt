/*
 * On each draw call, builds a ten-point outline with the outer and inner radius taking turns, then
 * rotates the canvas by progress full turns around the centre of the bounds. ZLoadingDrawable
 * supplies the bounds and a progress value from 0 to 1.
 */
package net.fenvaro.android.xmlparser.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** Draws the loading star: a five-pointed star that turns once per animation cycle. */
class StarBuilder(context: Context) {
    /** The star's size in pixels (48dp). */
    val size = (48 * context.resources.displayMetrics.density).toInt()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFB300")
        style = Paint.Style.FILL
    }
    private val path = Path()

    fun draw(canvas: Canvas, bounds: Rect, progress: Float) {
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        // The star fits the smaller side: bounds of 100 by 60 give an outer radius of 30 and an
        // inner radius of 12.
        val outer = min(bounds.width(), bounds.height()) / 2f
        val inner = outer * 0.4f
        path.reset()
        for (i in 0 until 10) {
            val radius = if (i % 2 == 0) outer else inner
            // Points are 36° apart, starting straight up at -90°. Even i lands at -90, -18, 54,
            // 126 and 198, which are the five tips; odd i gives the notches between them.
            val angle = Math.toRadians(-90.0 + i * 36.0)
            val x = cx + radius * cos(angle).toFloat()
            val y = cy + radius * sin(angle).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        // Save and restore keep the rotation from affecting anything else drawn on this canvas
        // afterwards.
        canvas.save()
        canvas.rotate(360f * progress, cx, cy)
        canvas.drawPath(path, paint)
        canvas.restore()
    }
}
