/*
 * Draws a filled circle behind an image view's content, with an optional icon drawable on top.
 * When selected, the fill shrinks and a stroke ring in the theme color, or the color from
 * setSelectColor, is drawn around it with a gap between the two. The setters only store a value
 * and call invalidate, and onDraw does all the drawing.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.collage.resources.EditorUtils
import collage.photocollage.editor.collagemaker.R

class CircleImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    private var fillPaint: Paint = Paint()
    private var strokePaint: Paint = Paint()
    private var imageDrawable: Drawable? = null
    private var strokeWidth = 2.0f
    private val bounds = RectF()
    private var selected = false

    init {
        // The field holds 2 dp in pixels and is used both as the ring's stroke width and as the
        // unit for the ring and fill radii in onDraw.
        strokeWidth = EditorUtils.dpToPx(context, 2.0f).toFloat()
        fillPaint.apply {
            style = Paint.Style.FILL
            strokeWidth = 1.0f
            isAntiAlias = true
        }
        strokePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@CircleImageView.strokeWidth
            color = ContextCompat.getColor(context, R.color.editor_theme_color)
            isAntiAlias = true
        }
    }

    /**
     * The circle is drawn before super.onDraw so the image content lands on top of it. For
     * example, with strokeWidth 6 px and width 120, the selected ring has radius 54 and covers 51
     * to 57, and the fill has radius 39, which leaves a 12 px gap between them.
     */
    override fun onDraw(canvas: Canvas) {
        if (selected) {
            canvas.drawCircle(
                width / 2.0f,
                height / 2.0f,
                width / 2.0f - strokeWidth,
                strokePaint
            )
            canvas.drawCircle(
                width / 2.0f,
                height / 2.0f,
                width / 2.0f - strokeWidth * 3.5f,
                fillPaint
            )
        } else {
            canvas.drawCircle(
                width / 2.0f,
                height / 2.0f,
                width / 2.0f,
                fillPaint
            )
        }
        super.onDraw(canvas)
        // The icon is drawn at the top-left corner at its intrinsic size, not centered.
        imageDrawable?.draw(canvas)
    }

    fun setCircleBackgroundColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    /**
     * The drawable's bounds are set to its intrinsic width and height. If the drawable is null,
     * the !! throws a NullPointerException.
     */
    fun setDrawableImage(resId: Int) {
        imageDrawable = ContextCompat.getDrawable(context, resId)
        bounds[0.0f, 0.0f, imageDrawable!!.intrinsicWidth.toFloat()] =
            imageDrawable!!.intrinsicHeight.toFloat()
        imageDrawable!!.setBounds(0, 0, bounds.width().toInt(), bounds.height().toInt())
        invalidate()
    }

    fun setSelect(select: Boolean) {
        selected = select
        invalidate()
    }

    fun setSelectColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }
}
