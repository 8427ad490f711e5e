/*
 * Holds one image's geometric edit state (free angle, quarter-turn rotation, mirror, percentage
 * skew offsets and crop bounds) and turns it into a Matrix and an output Bitmap. transformBitmap
 * sizes the output with computeFitBounds, builds the drawing matrix with computeMatrix, optionally
 * shifts it with alignMatrix, and then draws the source through it. computeFitBounds and
 * computeMatrix both reset and reuse the matrix field, and computeMatrix returns that field, so
 * each call overwrites the last result. savedMatrix keeps a copy, and scale records the last zoom.
 */
package app.image.edit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import app.filter.params.FilterParams
import com.fenvaro.photos.imageprocs.model.Mirror
import com.fenvaro.photos.imageprocs.model.Rotation
import java.util.Objects
import kotlin.math.max

class ImageTransform(marker: Any?) : FilterParams() {
    /**
     * sourceBounds and targetBounds both start as the defaultBounds instance, so an in-place edit
     * to one shows in the other; setBounds and reset replace both with copies.
     */
    @JvmField var sourceBounds: RectF
    @JvmField var targetBounds: RectF
    @JvmField var matrix: Matrix
    @JvmField var savedMatrix: Matrix
    @JvmField var cropBounds: RectF

    @JvmField var rotationValue: Rotation = Rotation.ZERO
    @JvmField var angle: Float = 0f
    /**
     * Overwritten by each computeMatrix call; reset sets it back to 1.
     */
    @JvmField var scale: Float = 1f
    /**
     * Whole percentages of width and height, read by computeMatrix to skew the corners.
     */
    @JvmField var offsetXPercent: Int = 0
    @JvmField var offsetYPercent: Int = 0
    @JvmField var mirror: Mirror = Mirror.NONE

    init {
        sourceBounds = defaultBounds
        targetBounds = defaultBounds
        matrix = Matrix()
        savedMatrix = Matrix()
        cropBounds = RectF()
    }

    companion object {
        @JvmField var defaultBounds = RectF(0f, 0f, 1f, 1f)
    }

    fun transformBitmap(source: Bitmap?, align: Boolean): Bitmap? {
        source ?: return null

        var result: Bitmap? = null
        // On OutOfMemoryError it requests a collection and returns whatever result holds, which is
        // null if createBitmap failed.
        try {
            val w = source.width
            val h = source.height

            // For a 200x100 source at 90 degrees the fit bounds are 100x50, which becomes the
            // default output size.
            var sb = computeFitBounds(w, h)
            val resW = sb.width().toInt()
            val resH = sb.height().toInt()

            val sourceRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
            val targetRect = RectF(0f, 0f, resW.toFloat(), resH.toFloat())

            // This call must follow computeFitBounds because both reset the shared matrix field.
            val matrix = computeMatrix(sourceRect, targetRect)
            // With align, the output size comes from the scaled targetBounds instead, and the
            // matrix shifts that region to the origin.
            if (align) sb = alignMatrix(matrix, sb)

            result = Bitmap.createBitmap(sb.width().toInt(), sb.height().toInt(), source.config)
            val canvas = Canvas(result)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.isDither = true
            canvas.drawBitmap(source, matrix, paint)
        } catch (ex: OutOfMemoryError) {
            System.gc()
        }
        return result
    }

    fun computeMatrix(source: RectF, target: RectF): Matrix {
        matrix.reset()
        matrix.postRotate(this.angle, target.centerX(), target.centerY())
        // A 100x100 target at 45 degrees gives a rotatedBounds of about 141.4x141.4 with an
        // unchanged center.
        val rotatedBounds = RectF()
        matrix.mapRect(rotatedBounds, target)

        val cx = source.width().toInt()
        val cy = source.height().toInt()

        // test is the same object as matrix, not a copy.
        val test = matrix
        val w = cx
        val h = cy
        val offx = this.offsetXPercent
        val offy = this.offsetYPercent
        val fs = floatArrayOf(
            0.0f, 0.0f, w.toFloat(),
            0.0f, w.toFloat(), h.toFloat(), 0.0f, h.toFloat()
        )

        // skew the image corners by the percentage offsets
        val yOffset = offy * h / 100
        // Integer math truncates toward zero: offy 10 with h 500 gives 50, and offy -5 with h 33
        // gives -1.
        val xOffset = offx * w / 100
        // The four sign cases cover every combination, so ns is never null; with both offsets 0,
        // the first case equals fs and gives an identity mapping.
        val ns: FloatArray? = if (yOffset >= 0 && xOffset >= 0) {
            floatArrayOf(
                0.0f, 0.0f, (w + xOffset).toFloat(),
                (0 - xOffset).toFloat(), (w + yOffset + xOffset).toFloat(),
                (h + yOffset + xOffset).toFloat(), (0 - yOffset).toFloat(), (h + yOffset).toFloat()
            )
        } else if (yOffset >= 0 && xOffset < 0) {
            floatArrayOf(
                0.0f, (0 + xOffset).toFloat(), w.toFloat(),
                0.0f, (w + yOffset).toFloat(), (h + yOffset).toFloat(),
                (0 - yOffset).toFloat(), (h + yOffset - xOffset).toFloat()
            )
        } else if (yOffset < 0 && xOffset >= 0) {
            floatArrayOf(
                (0 + yOffset).toFloat(), 0.0f, (w - yOffset + xOffset).toFloat(),
                (0 - xOffset).toFloat(), (w + xOffset).toFloat(), (h + xOffset).toFloat(),
                0.0f, h.toFloat()
            )
        } else if (yOffset < 0 && xOffset < 0) {
            floatArrayOf(
                (0 + yOffset).toFloat(), (0 + xOffset).toFloat(), (w - yOffset).toFloat(),
                0.0f, w.toFloat(), h.toFloat(), 0.0f, (h - xOffset).toFloat()
            )
        } else null
        // setPolyToPoly replaces the whole matrix, so the earlier rotation served only to measure
        // rotatedBounds.
        if (ns != null) test.setPolyToPoly(fs, 0, ns, 0, 4)

        matrix.postRotate(this.angle, source.centerX(), source.centerY())

        // The zoom is the larger of the width and height ratios: a 141.4 box over a 100x100 source
        // gives about 1.414.
        val s = max(rotatedBounds.width() / source.width(), rotatedBounds.height() / source.height())
        this.scale = s

        matrix.postScale(s, s, source.centerX(), source.centerY())

        // a quarter turn swaps the horizontal and vertical mirror axes
        val effectiveMirror =
            if ((mirror === Mirror.HORIZONTAL) && (this.rotationValue.value() == 90 || this.rotationValue.value() == 270)) Mirror.VERTICAL
            else if ((mirror === Mirror.VERTICAL) && (this.rotationValue.value() == 90 || this.rotationValue.value() == 270)) Mirror.HORIZONTAL
            else mirror
        val centerX = source.centerX()
        val centerY = source.centerY()
        when (effectiveMirror) {
            Mirror.HORIZONTAL -> matrix.postScale(-1f, 1f, centerX, centerY)
            Mirror.VERTICAL -> matrix.postScale(1f, -1f, centerX, centerY)
            // Both flips together equal a half turn about the center.
            Mirror.BOTH -> {
                matrix.postScale(1f, -1f, centerX, centerY)
                matrix.postScale(-1f, 1f, centerX, centerY)
            }
            else -> {}
        }

        // A 100x50 target with a 200x100 source shifts the image by (-50, -25).
        val dx = rotatedBounds.centerX() - source.centerX()
        val dy = rotatedBounds.centerY() - source.centerY()

        matrix.postTranslate(dx, dy)
        savedMatrix.set(matrix)
        return matrix
    }

    /**
     * The source is rotated about its center, and the larger box-to-source ratio is inverted to
     * scale the unrotated source down. For 200x100 at 90 degrees the ratios are 0.5 and 2, so the
     * result is (50, 25, 150, 75); at 0 degrees the source is returned unchanged.
     */
    fun computeFitBounds(sourceWidth: Int, sourceHeight: Int): RectF {
        matrix.reset()
        val source = RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())

        matrix.setRotate(this.angle, source.centerX(), source.centerY())
        val bounds = RectF()
        matrix.mapRect(bounds, source)

        val scale = bounds.width() / source.width()
        val scale2 = bounds.height() / source.height()
        val scale3 = 1 / (if (scale < scale2) scale2 else scale)

        matrix.reset()
        matrix.postScale(scale3, scale3, source.centerX(), source.centerY())
        matrix.mapRect(bounds, source)

        return bounds
    }

    /**
     * targetBounds is scaled by the larger ratio of the given bounds to this.sourceBounds, and the
     * parameter matrix is translated so the result's top-left lands at the origin. With the
     * default unit bounds and 100x50 fit bounds, the scale is 100 and the result is (0, 0, 100,
     * 100).
     */
    fun alignMatrix(matrix: Matrix, sourceBounds: RectF): RectF {
        val result = RectF(targetBounds)

        val scaleX = sourceBounds.width() / this.sourceBounds.width()
        val scaleY = sourceBounds.height() / this.sourceBounds.height()
        val scale = if (scaleX < scaleY) scaleY else scaleX

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(scale, scale)
        scaleMatrix.mapRect(result, targetBounds)

        matrix.postTranslate(-result.left, -result.top)

        return result
    }

    /**
     * RectF compares by value, so equal bounds count as unmodified; scale is not checked.
     */
    fun isModified(): Boolean = sourceBounds != targetBounds || rotationValue !== Rotation.ZERO ||
            angle != 0f || mirror !== Mirror.NONE || offsetXPercent != 0 ||
            offsetYPercent != 0

    fun setBounds(sourceBounds: RectF, targetBounds: RectF) {
        this.sourceBounds = RectF(sourceBounds.left,
            sourceBounds.top, sourceBounds.right, sourceBounds.bottom)
        this.targetBounds = RectF(targetBounds.left,
            targetBounds.top, targetBounds.right, targetBounds.bottom)
    }

    /**
     * v becomes sourceBounds and c becomes targetBounds, each copied.
     */
    fun reset(c: RectF, v: RectF) {
        angle = 0f
        offsetXPercent = 0
        offsetYPercent = 0
        rotationValue = Rotation.ZERO
        mirror = Mirror.NONE
        scale = 1f
        sourceBounds = RectF(v.left,
            v.top, v.right, v.bottom)
        targetBounds = RectF(c.left,
            c.top, c.right, c.bottom)
    }

    fun setMirror(value: Mirror) {
        mirror = value
    }

    override fun toString(): String {
        // the values are read, but the description is always empty
        mirror?.let {
            rotationValue.value()
            Objects.toString(targetBounds)
            it.value()
        }
        return ""
    }

}
