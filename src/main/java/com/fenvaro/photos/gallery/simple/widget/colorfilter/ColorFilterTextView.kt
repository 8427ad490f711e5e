/*
 * Colors a text view's text and its compound drawables from four state colors, which are read from
 * the ColorFilterView attributes and are white when absent. Each state hook below picks one color
 * and applies it in two ways: as the text color, and as one filter shared by every drawable slot
 * through the private setColorFilter.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import collage.photocollage.editor.collagemaker.R

import app.media.trash.ColorFilterFactory

@SuppressLint("CustomViewStyleable")
class ColorFilterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    var mNormalColor: Int = Color.WHITE
    var mSelectedColor: Int = Color.WHITE
    var mDisabledColor: Int = Color.WHITE
    var mPressedColor: Int = Color.WHITE

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorFilterView)
        mNormalColor = typedArray.getColor(0, mNormalColor)
        mSelectedColor = typedArray.getColor(3, mSelectedColor)
        mDisabledColor = typedArray.getColor(1, mDisabledColor)
        mPressedColor = typedArray.getColor(2, mPressedColor)
        typedArray.recycle()

        // This replaces any text color given in XML, because the superclass constructor has
        // already applied it by this point.
        setTextColor(mNormalColor)
        setColorFilter(mNormalColor)
    }

    private fun setColorFilter(color: Int) {
        val filter = ColorFilterFactory.create(color)
        // The four slots are left, top, right and bottom, and empty slots are skipped. Drawables
        // set after this call keep no filter until the next state change.
        compoundDrawables[0]?.colorFilter = filter
        compoundDrawables[1]?.colorFilter = filter
        compoundDrawables[2]?.colorFilter = filter
        compoundDrawables[3]?.colorFilter = filter
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        if (isEnabled && pressed) {
            setColorFilter(mPressedColor)
            setTextColor(mPressedColor)
        } else if (!isEnabled && pressed) {
            setColorFilter(mDisabledColor)
            setTextColor(mDisabledColor)
        } else if (!pressed && isSelected) {
            setColorFilter(mSelectedColor)
            setTextColor(mSelectedColor)
        } else {
            setColorFilter(mNormalColor)
            setTextColor(mNormalColor)
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (isEnabled && selected) {
            setColorFilter(mSelectedColor)
            setTextColor(mSelectedColor)
        } else if (!isEnabled) {
            setColorFilter(mDisabledColor)
            setTextColor(mDisabledColor)
        } else {
            setColorFilter(mNormalColor)
            setTextColor(mNormalColor)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // isEnabled is read after super, so it holds the new value, and disabled outranks
        // selected.
        if (!isEnabled) {
            setColorFilter(mDisabledColor)
            setTextColor(mDisabledColor)
        } else if (isSelected) {
            setColorFilter(mSelectedColor)
            setTextColor(mSelectedColor)
        } else {
            setColorFilter(mNormalColor)
            setTextColor(mNormalColor)
        }
    }
}
