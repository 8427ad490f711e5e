/*
 * Applies a filter only inside recorded brush strokes and writes the result back into the given
 * bitmap. A mutable copy is rendered with the step's current parameters. The history's stroke
 * paths are scaled from their recorded canvas size to the bitmap and drawn as blurred strokes into
 * a saved layer. The filtered copy is then masked to those strokes and composited onto the
 * original when the layer is restored. An OutOfMemoryError is logged rather than thrown.
 */
package app.filter.blend

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.Log
import app.filter.params.FilterParams
import app.bitmap.EditState
import app.filter2.FilterManager

class SmootherFilter : FilterParams() {
    val tag = "SmootherFilter"

    fun updateImageSteps(stepItem: EditState, bitmap: Bitmap, filterManager: FilterManager) {
        try {
            // The render goes into a mutable copy so that the source pixels stay intact until the
            // masked composite.
            val coverBitmap = bitmap.copy(bitmap.config, true)
            stepItem.current?.let {
                filterManager.renderWithParameter(it, coverBitmap)
                val smootherObject = stepItem.history

                val paintDstIn = Paint(Paint.ANTI_ALIAS_FLAG)
                paintDstIn.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

                val paintMain = Paint(Paint.ANTI_ALIAS_FLAG)
                paintMain.strokeCap = Paint.Cap.ROUND
                paintMain.strokeJoin = Paint.Join.ROUND
                paintMain.style = Paint.Style.STROKE

                val width: Int = bitmap.width
                val height: Int = bitmap.height
                val bitmapDraw = Canvas(bitmap)
                // The offscreen layer starts transparent, so SRC_IN later sees only the new
                // strokes as its destination and not the whole original image.
                val sc = bitmapDraw.saveLayer(
                    RectF(0F, 0F, width.toFloat(), height.toFloat()),
                    null, Canvas.ALL_SAVE_FLAG
                )
                // For example, a 2000-pixel-wide bitmap edited on a 1000-pixel-wide canvas gives a
                // scale of 2, which doubles the path coordinates and the blur radius.
                val scaleX = 1.0f * bitmap.width / smootherObject.canvasWidth
                val scaleY = 1.0f * bitmap.height / smootherObject.canvasHeight
                paintMain.maskFilter = BlurMaskFilter(
                    scaleX * smootherObject.radius,
                    BlurMaskFilter.Blur.NORMAL
                )

                val matrixPaint = Matrix()
                matrixPaint.postScale(scaleX, scaleY)
                for (path in smootherObject.paths!!) {
                    // Only paths with drawMode 1 add to the mask, and every other path is skipped.
                    if (path.drawMode == 1) {
                        paintMain.strokeWidth = path.size
                        val scaledPath = Path()
                        path.lineImagePath.transform(matrixPaint, scaledPath)
                        bitmapDraw.drawPath(scaledPath, paintMain)
                    }
                }
                // keep the filtered copy only where the blurred strokes were drawn
                if (!coverBitmap.isRecycled) {
                    bitmapDraw.drawBitmap(coverBitmap, Matrix(), paintDstIn)
                }
                bitmapDraw.restoreToCount(sc)
            }

            if (coverBitmap != null && !coverBitmap.isRecycled) {
                coverBitmap.recycle()
            }
        } catch (e: OutOfMemoryError) {
            Log.e(tag, "OutOfMemoryError e=$e")
        }
    }
}
