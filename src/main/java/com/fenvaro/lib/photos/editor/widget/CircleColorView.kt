/*
 * Draws a round color swatch: a thin ring in the editor border color, a disc filled with the color
 * passed to setBackgroundColor, and, after setSelect(true), a white ring with a border-colored
 * inner edge at a third of the width. Each setter stores its value and calls invalidate, and draw
 * paints over whatever super.draw produced.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.collage.resources.EditorUtils
import app.filter.GradientItem
import collage.photocollage.editor.collagemaker.R

class CircleColorView : AppCompatImageView {


    private var color = 0
    private var selected = false
    private val fillPaint = Paint()
    private val selectPaint = Paint()
    private val borderPaint = Paint()
    private var selectInset = 2.0f
    private var borderWidth = 1.0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        fillPaint.color = color
        fillPaint.isAntiAlias = true
        fillPaint.strokeCap = Paint.Cap.ROUND
        fillPaint.strokeWidth = 1.0f
        fillPaint.style = Paint.Style.FILL
        val borderColor = ContextCompat.getColor(context, R.color.editor_color_border_color)
        // This local hides the field, so the full 4 dp becomes the white ring's stroke width and
        // the field keeps only half of it; the border-colored ring in draw then sits on the white
        // ring's inner edge.
        val selectInset = EditorUtils.dpToPx(context, 4.0f).toFloat()
        borderWidth = EditorUtils.dpToPx(context, 1.0f).toFloat()
        borderPaint.color = borderColor
        borderPaint.isAntiAlias = true
        borderPaint.strokeCap = Paint.Cap.ROUND
        borderPaint.strokeWidth = borderWidth
        borderPaint.style = Paint.Style.STROKE
        // -1 is opaque white as an ARGB int.
        selectPaint.color = -1
        selectPaint.isAntiAlias = true
        selectPaint.strokeCap = Paint.Cap.ROUND
        selectPaint.strokeWidth = selectInset
        selectPaint.style = Paint.Style.STROKE
        this.selectInset = selectInset / 2.0f
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val centerX = width / 2.0f
        val centerY = height / 2.0f
        // Every radius comes from width alone, so the view is drawn as if it were square. With
        // width 100 and borderWidth 4, the border ring has radius 48 and spans 46 to 50, and the
        // fill drawn next, with radius 49, covers all but the outer 1 px of it.
        canvas.drawCircle(
            centerX,
            centerY,
            width / 2.0f - borderWidth / 2.0f,
            borderPaint
        )
        canvas.drawCircle(
            centerX,
            centerY,
            width / 2.0f - borderWidth / 4,
            fillPaint
        )
        if (selected) {
            canvas.drawCircle(centerX, centerY, width / 3.0f - selectInset, borderPaint)
            canvas.drawCircle(centerX, centerY, width / 3.0f, selectPaint)
        }
    }

    override fun setBackgroundColor(color: Int) {
        this.color = color
        fillPaint.color = color
        invalidate()
    }

    fun setSelect(select: Boolean) {
        selected = select
        invalidate()
    }

    fun setIconBitmap(bitmap: Bitmap?) {}
    fun setIconDrawable(resId: Int) {}
    fun setGradientItem(gradientItem: GradientItem) {
        throw NullPointerException()
    }
}
