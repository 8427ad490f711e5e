/*
 * Paints a masked effect onto a bitmap from a recorded brush step: strokes replayed from view
 * coordinates into an offscreen layer form a mask, and a fill image is drawn through it with
 * SRC_IN. The fill is a coarse downscaled copy for type 0, a filter-rendered copy for types 1 and
 * 2, or an image decoded from the step's text path otherwise. Closing the layer blends the masked
 * fill into the bitmap, and intermediate bitmaps are recycled.
 */
package app.filter.blend

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextUtils
import app.bitmap.EditState
import app.bitmap.PathHistoryStep
import app.filter.params.CurveFilterParams
import app.filter.params.FilterParams
import app.filter2.FilterManager
import kotlin.math.roundToInt

class MosaicShapeProcessor : FilterParams() {
    /**
     * Mosaic cell size in pixels for type 0. A 1024 px wide bitmap gives 1024 / 32 = 32 before
     * roundToInt, and any result below 8 is raised to 8.
     */
    val mosaicCellSize = 32f
    /**
     * Works in place on bitmap, which must be mutable because a Canvas wraps it, and needs
     * history.paths non-null because of the !!. Draws nothing when current is null.
     */
    fun updateImageSteps(stepItem: EditState, bitmap: Bitmap, filterManager: FilterManager) {
        val history: CurveFilterParams? = stepItem.current
        if (history != null) {
            val smoothItem: PathHistoryStep = stepItem.history
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.strokeCap = Paint.Cap.ROUND
            paint.strokeJoin = Paint.Join.ROUND
            paint.style = Paint.Style.STROKE
            // SRC_IN keeps fill pixels only where the layer already holds stroke alpha, and
            // turning filtering off keeps upscaled mosaic cells hard-edged.
            val mPaintHalf = Paint(Paint.ANTI_ALIAS_FLAG)
            mPaintHalf.isFilterBitmap = false
            mPaintHalf.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) // android.graphics.PorterDuff.Mode.SRC_IN

            val mMosaicCanvas = Canvas(bitmap)
            val bitmapWidth  = bitmap.width
            val bitmapHeight  = bitmap.height
            var bitmapHalf: Bitmap = bitmap
            val type = smoothItem.type
            // Types 1 and 2 take the same path; types above 2 and negative types both decode the
            // file named by text, falling back to the bitmap itself when text is empty or decoding
            // returns null.
            when {
                type > 2 -> {
                    if (!TextUtils.isEmpty(smoothItem.text)) {
                        bitmapHalf = BitmapFactory.decodeFile(smoothItem.text) ?: bitmap
                    }
                }
                type == 0 -> {
                    val scaleX = bitmap.width.toFloat() / bitmapWidth
                    val scaleY = bitmap.height.toFloat() / bitmapHeight
                    var scale = scaleX
                    if (scaleX < scaleY) {
                        scale = scaleY
                    }
                    // A 768 px tall bitmap gives 24 rows, while a 200 x 100 bitmap gives 6 and 3,
                    // both raised to 8; scaling without filtering keeps cells sharp.
                    val w = (bitmap.width / mosaicCellSize / scale).roundToInt()
                    val h = (bitmap.height / mosaicCellSize / scale).roundToInt()
                    bitmapHalf = Bitmap.createScaledBitmap(
                        bitmap,
                        if (w < 8) 8 else w,
                        if (h < 8) 8 else h,
                        false
                    )
                }
                type == 1 -> {
                    bitmapHalf = bitmap.copy(bitmap.config, true)
                    filterManager.renderWithParameter(history, bitmapHalf)
                }
                type == 2 -> {
                    bitmapHalf = bitmap.copy(bitmap.config, true)
                    filterManager.renderWithParameter(history, bitmapHalf)
                }
                else -> {
                    if (!TextUtils.isEmpty(smoothItem.text)) {
                        bitmapHalf = BitmapFactory.decodeFile(smoothItem.text) ?: bitmap
                    }
                }
            }
            val canvasW = bitmapWidth.toFloat()
            val canvasH = bitmapHeight.toFloat()
            val rectF = RectF(0f, 0f, canvasW, canvasH)
            // Maps recorded view coordinates to bitmap pixels: a 512 px wide view over a 1024 px
            // bitmap gives 2, so a size 10 stroke at viewScale 1 draws 20 px wide. Only the X
            // factor scales widths and blur radii.
            val scaleXView = canvasW / smoothItem.canvasWidth
            val scaleYView = canvasH / smoothItem.canvasHeight
            val bounds = smoothItem.bounds
            val shapeW = smoothItem.canvasWidth / smoothItem.scaleX
            val shapeH = smoothItem.canvasHeight / smoothItem.scaleY
            val matrix = Matrix()
            matrix.postScale(scaleXView, scaleYView)
            // The layer isolates the mask, so eraser strokes using CLEAR remove only earlier
            // strokes, not bitmap pixels, and restoreToCount later composites the masked fill onto
            // the bitmap.
            val sc = mMosaicCanvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG)
            for (item in smoothItem.paths!!) {
                if (item.isEraser) {
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                } else {
                    paint.xfermode = null
                }
                if (item.gradientWidth > 0) {
                    paint.maskFilter = BlurMaskFilter(
                        item.getGradientWidth() * item.viewScale * scaleXView,
                        BlurMaskFilter.Blur.NORMAL
                    )
                } else {
                    paint.maskFilter = null
                }
                // Paths with any other drawMode still update the paint but draw nothing.
                if (item.drawMode == 1) {
                    paint.strokeWidth = item.getSize() * item.viewScale * scaleXView
                    // The scaled copy leaves the stored lineImagePath as it is for the next render.
                    val scaledPath = Path()
                    item.lineImagePath.transform(matrix, scaledPath)
                    mMosaicCanvas.drawPath(scaledPath, paint)
                }
            }
            var matrix2: Matrix
            val scaleImageHalfX = smoothItem.scaleX / bitmapHalf.width
            val scaleImageHalfY = smoothItem.scaleY / bitmapHalf.height
            var scaleHalf = scaleImageHalfX
            if (scaleImageHalfX < scaleImageHalfY) {
                scaleHalf = scaleImageHalfY
            }
            // When the bounds span the whole canvas the fill is stretched from the origin into a
            // sized rectangle; otherwise it is scaled onto a copy of the bitmap, which is then
            // drawn through the view matrix.
            if (bounds.width() == smoothItem.canvasWidth && bounds.height() == smoothItem.canvasHeight) {
                val w: Float = scaleXView * scaleHalf * bitmapHalf.width * shapeW
                val h: Float = scaleYView * scaleHalf * bitmapHalf.height * shapeH
                val rectHalfF = RectF(0f, 0f, w, h)
                if (!bitmapHalf.isRecycled) {
                    mMosaicCanvas.drawBitmap(bitmapHalf, null, rectHalfF, mPaintHalf)
                }
            } else {
                if (!bitmapHalf.isRecycled) {
                    matrix2 = Matrix()
                    val scaleX1 = bitmap.width * 1.0f / bitmapHalf.width
                    val scaleY1 = bitmap.height * 1.0f / bitmapHalf.height
                    var scale1 = scaleX1
                    if (scaleX1 < scaleY1) {
                        scale1 = scaleY1
                    }
                    matrix2.setScale(scale1 / scaleXView, scale1 / scaleYView)
                    val bp = bitmap.copy(bitmap.config, true)
                    Canvas(bp).drawBitmap(bitmapHalf, matrix2, mPaintHalf)
                    mMosaicCanvas.drawBitmap(bp, matrix, mPaintHalf)
                    // bitmapHalf is replaced by bp, so the earlier fill is freed here unless it is
                    // the input bitmap, and the final check frees bp.
                    if (bitmapHalf !== bitmap) {
                        bitmapHalf.recycle()
                    }
                    bitmapHalf = bp
                }
            }
            mMosaicCanvas.restoreToCount(sc)
            if (bitmapHalf !== bitmap && !bitmapHalf.isRecycled) {
                bitmapHalf.recycle()
            }
        }
    }
}
