/*
 * Tints the image through a color filter picked from four state colors, which are read from the
 * ColorFilterView attributes and are white when absent. The normal color is applied at
 * construction. After that, each state hook below picks one color from the flag that changed and
 * the other current flags, and passes ColorFilterFactory.create of that color to setColorFilter.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import collage.photocollage.editor.collagemaker.R

import app.media.trash.ColorFilterFactory

@SuppressLint("CustomViewStyleable")
class ColorFilterImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    var mNormalColor: Int = Color.WHITE
    var mSelectedColor: Int = Color.WHITE
    var mDisabledColor: Int = Color.WHITE
    var mPressedColor: Int = Color.WHITE

    init {
        // Attribute indexes map 0 to normal, 1 to disabled, 2 to pressed and 3 to selected. The
        // array is recycled only after all four reads.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorFilterView)
        mNormalColor = typedArray.getColor(0, mNormalColor)
        mSelectedColor = typedArray.getColor(3, mSelectedColor)
        mDisabledColor = typedArray.getColor(1, mDisabledColor)
        mPressedColor = typedArray.getColor(2, mPressedColor)
        typedArray.recycle()
        setColorFilter(ColorFilterFactory.create(mNormalColor))
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // Pressed wins only while the view is enabled. On release, a selected view goes back to
        // the selected filter: an enabled, selected view that is pressed and then released shows
        // pressed, then selected.
        setColorFilter(
            if (isEnabled && pressed) {
                ColorFilterFactory.create(mPressedColor)
            } else if (!pressed && isSelected) {
                ColorFilterFactory.create(mSelectedColor)
            } else {
                ColorFilterFactory.create(mNormalColor)
            }
        )
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Disabled is checked after the enabled-and-selected case, so a disabled view keeps the
        // disabled filter whatever its selection.
        setColorFilter(
            if (isEnabled && selected) {
                ColorFilterFactory.create(mSelectedColor)
            } else if (!isEnabled) {
                ColorFilterFactory.create(mDisabledColor)
            } else {
                ColorFilterFactory.create(mNormalColor)
            }
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // isEnabled is read after super, so it already holds the new value, and disabled outranks
        // selected.
        setColorFilter(
            if (!isEnabled) {
                ColorFilterFactory.create(mDisabledColor)
            } else if (isSelected) {
                ColorFilterFactory.create(mSelectedColor)
            } else {
                ColorFilterFactory.create(mNormalColor)
            }
        )
    }
}
