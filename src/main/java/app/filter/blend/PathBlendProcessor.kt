/*
 * Draws an overlay image onto a bitmap and then brushes parts of it away. The overlay is loaded
 * synchronously through the caller's Glide request, stretched into bounds mapped from view to
 * bitmap coordinates, rotated about their center and drawn with a chosen blend mode and alpha.
 * Recorded paths then build a stroke mask in an offscreen layer, and a snapshot taken before the
 * overlay is drawn through that mask, so stroked areas show the original pixels again.
 */
package app.filter.blend

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import app.bitmap.EditState
import app.filter.params.FilterParams
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

class PathBlendProcessor(private val context: Context) : FilterParams() {
    /**
     * Indexed by overlayParams.offset: 0 is null, which draws with the default source-over mode,
     * and an offset outside 0 to 6 throws.
     */
    val blendModes = arrayOf<Xfermode?>(
        null,
        PorterDuffXfermode(PorterDuff.Mode.SCREEN),
        PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
        PorterDuffXfermode(PorterDuff.Mode.DARKEN),
        PorterDuffXfermode(PorterDuff.Mode.OVERLAY),
        PorterDuffXfermode(PorterDuff.Mode.ADD),
        PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    )
    var sizedOptions: RequestOptions? = null

    /**
     * Does nothing unless overlayParams has a tag. submit().get() blocks the calling thread until
     * Glide delivers the bitmap, and the target bitmap must be mutable; a null bitmap still loads
     * and clears the request without drawing.
     */
    fun blendWithPreview(bitmap: Bitmap?, stepItems: EditState, previewGlideReqBuilder: RequestBuilder<Bitmap>) {
        val shapeParams = stepItems.overlayParams
        if (shapeParams?.tag != null) {
            // toInt truncates, so a width of 300.7 requests 300 px.
            sizedOptions = RequestOptions().override(shapeParams.width.toInt(), shapeParams.height.toInt())
            val target =
                previewGlideReqBuilder.load(shapeParams.tag
                )?.apply(sizedOptions!!)?.submit()!!
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = blendModes[shapeParams.offset]
            paint.isAntiAlias = true
            paint.alpha = shapeParams.alpha
            val srcBitmap = target.get()
            bitmap?.let { copy ->
                val topBitmap = copy.copy(copy.config, true)
                val canvas = Canvas(copy)
                // 缩放到当前Bitmap大小
                val width = copy.width
                val height = copy.height
                // Example: a 1080 px wide bitmap with scaleX 540 gives 2, so a bounds left of 100
                // maps to 200 plus viewBounds.left, 210 for a left of 10.
                val scaleX = width / shapeParams.scaleX
                val scaleY = height / shapeParams.scaleY
                // 平移
                val bounds = shapeParams.viewBounds
                val left = bounds.left
                val top = bounds.top

                val matrix = Matrix()
                matrix.postScale(scaleX, scaleY)
                matrix.postTranslate(left, top)
                val rectF = RectF()
                matrix.mapRect(rectF, shapeParams.bounds)
                // Rotating back before the paths are drawn keeps the strokes unrotated.
                canvas.rotate(shapeParams.rotation, rectF.centerX(), rectF.centerY())
                if (!srcBitmap.isRecycled) {
                    canvas.drawBitmap(srcBitmap, null, rectF, paint)
                }
                canvas.rotate(-shapeParams.rotation, rectF.centerX(), rectF.centerY())

                val paths = shapeParams.paths
                paths?.let {
                    if (it.size > 0) {
                        val dstInPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        dstInPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        dstInPaint.isAntiAlias = true
                        val strokePaint = Paint()
                        strokePaint.style = Paint.Style.STROKE
                        strokePaint.isAntiAlias = true
                        strokePaint.isDither = true
                        strokePaint.strokeJoin = Paint.Join.ROUND
                        strokePaint.color = Color.RED
                        strokePaint.strokeCap = Paint.Cap.ROUND
                        val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                        clearPaint.isAntiAlias = true
                        clearPaint.isDither = true
                        clearPaint.style = Paint.Style.STROKE
                        clearPaint.strokeJoin = Paint.Join.ROUND
                        val sc = canvas.saveLayer(
                            RectF(0f, 0f, topBitmap.width.toFloat(), topBitmap.height.toFloat()),
                            null
                        )
                        for (item in it) {
                            clearPaint.maskFilter = BlurMaskFilter(item.gradientWidth, BlurMaskFilter.Blur.NORMAL)
                            clearPaint.strokeWidth = item.size
                            if (item.drawMode == 0) { // draw mode 是 clear
                                canvas.drawPath(item.linePath, clearPaint)
                            }
                        }
                        // Red strokes of drawMode 1 build the mask in this inner layer and
                        // drawMode 0 strokes erase it, in list order; only the mask's alpha
                        // matters, and the blur softens its edges.
                        val sc1 = canvas.saveLayer(
                            RectF(0f, 0f, topBitmap.width.toFloat(), topBitmap.height.toFloat()),
                            null
                        )
                        for (item in it) {
                            val drawMode = item.drawMode
                            if (drawMode == 1) { // draw
                                strokePaint.style = Paint.Style.STROKE
                                strokePaint.maskFilter = BlurMaskFilter(item.gradientWidth, BlurMaskFilter.Blur.NORMAL)
                                strokePaint.strokeWidth = item.size
                                canvas.drawPath(item.linePath, strokePaint)
                            } else if (drawMode == 0) { // draw mode 是 clear
                                clearPaint.maskFilter = BlurMaskFilter(item.gradientWidth, BlurMaskFilter.Blur.NORMAL)
                                clearPaint.strokeWidth = item.size
                                canvas.drawPath(item.linePath, clearPaint)
                            }
                        }
                        // SRC_IN draws the snapshot only where the mask has alpha; restoring both
                        // layers composites that onto the bitmap, over the overlay.
                        canvas.drawBitmap(topBitmap, Matrix(), dstInPaint)
                        canvas.restoreToCount(sc1)
                        canvas.restoreToCount(sc)
                    }
                }
            }
            // Clearing the request hands the source back to Glide after drawing, so it must not be
            // used again.
            Glide.with(context).clear(target)
        }
    }
}
