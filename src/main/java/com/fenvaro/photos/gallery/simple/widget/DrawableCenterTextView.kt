/*
 * Centres a TextView's text together with one compound drawable. It measures the text with
 * surrounding whitespace removed, adds the drawable's intrinsic width and padding, and translates
 * the canvas before the normal draw. A start drawable wins over an end drawable.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    override fun onDraw(canvas: Canvas) {
        val compoundStart = compoundDrawables[0]
        val compoundEnd = compoundDrawables[2]
        val paint = paint
        val text = text.toString()
        // skip leading and trailing whitespace before measuring the text
        var textStartIndex = 0
        var textEndIndex = text.length - 1
        var completedStartIndex = false
        var completedEndIndex: Boolean
        // Characters at or below a space count as whitespace. For example, "  ab " ends with
        // indexes 2 and 3 and measures "ab". Empty text leaves the end index at -1 and measures an
        // empty string.
        while (textStartIndex <= textEndIndex) {
            completedEndIndex =
                if (!completedStartIndex) text[textStartIndex] - ' ' <= 0 else text[textEndIndex] - ' ' <= 0
            if (!completedStartIndex) {
                if (!completedEndIndex) {
                    completedStartIndex = true
                } else {
                    textStartIndex++
                }
            } else if (!completedEndIndex) {
                break
            } else {
                textEndIndex--
            }
        }
        val textWidth = paint.measureText(text.subSequence(textStartIndex, textEndIndex + 1).toString()).toInt()
        val drawablePadding = compoundDrawablePadding
        val drawableWidth: Int
        if (compoundStart != null) {
            drawableWidth = compoundStart.intrinsicWidth
            val contentWidth = drawableWidth + textWidth + drawablePadding
            canvas.save()
            // Shifts right by half the leftover width. For example, a width of 400 with content
            // 200 shifts by 100.
            canvas.translate((width - contentWidth) / 2f, 0f)
        } else if (compoundEnd != null) {
            drawableWidth = compoundEnd.intrinsicWidth
            val contentWidth = drawableWidth + textWidth + drawablePadding
            canvas.save()
            // An end drawable shifts left, and only when there is leftover space.
            if (width - contentWidth > 0) {
                canvas.translate(-(width - contentWidth) / 2f, 0f)
            }
        }
        super.onDraw(canvas)
        // Restores only when one of the branches above saved, since both checks use the same
        // drawables.
        if (compoundStart != null || compoundEnd != null) {
            canvas.restore()
        }
    }
}
