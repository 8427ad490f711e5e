/*
 * A one-line, centered text view whose init block sets 19sp text; it runs after XML attributes are
 * applied, so it overrides them.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

class TabItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        textSize = 19f
        gravity = Gravity.CENTER
        maxLines = 1
    }
}
