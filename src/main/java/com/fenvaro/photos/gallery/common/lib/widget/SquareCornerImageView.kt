/*
 * Draws an optional "+N" label centred over a ShapeableImageView whose height is measured from the
 * width spec. setText stores the label and requests a layout pass. onLayout measures the label
 * with textPaint and caches its origin in textX and textY, and onDraw paints it over the image.
 * The label position is only recomputed in onLayout, so a label change must go through layout
 * before it draws in the right place.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

class SquareCornerImageView : ShapeableImageView {
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var text: String? = null
    private var textX = 0f
    private var textY = 0f
    private val textBounds = Rect()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        textPaint.apply {
            color = Color.WHITE
            textSize = 32f
            strokeWidth = 1f
        }
    }

    fun setText(count: Int){
        // A count of 0 clears the label so onDraw draws nothing; a count of 5 shows "+5".
        text = if(count == 0) null else "+$count"
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        text?.let {
            canvas.drawText(it, textX, textY, textPaint)
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Center the text inside the view
        text?.let {
            textPaint.getTextBounds(it, 0, it.length, textBounds)
            textX = (width - textBounds.width())/2f
            // textY is a baseline, so half the glyph height is added to centre it: a height of 100
            // and bounds 24 tall give a baseline at 62.
            textY = (height+textBounds.height())/2f
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Use the width spec for both dimensions to keep the view square
        val measuredSize = widthMeasureSpec
        // The height is constrained exactly like the width, so an exact width of 300 also yields a
        // height of 300.
        super.onMeasure(measuredSize, measuredSize)
    }
}
