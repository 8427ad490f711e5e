/*
 * Inflates a bottom control layout into itself while being built. It then gives the share, edit,
 * delete and more areas one shared ViewClickHandler, made from this bar and 4. Subclasses can
 * override getLayoutID to use another layout. That layout must contain every id looked up in init,
 * or the non-null fields would receive null.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.gallery.callbacks.SelectionCallback
import collage.photocollage.editor.collagemaker.R
import editor.ui.ViewClickHandler

open class DetailBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    val mShareLayout: ViewGroup
    val mEditLayout: ViewGroup
    val mEditAdIcon: View
    val mDeleteLayout: ViewGroup
    val mMoreLayout: ViewGroup
    /**
     * This is called from init, so an override runs before the subclass's own properties are set
     * and must not read them.
     */
    open fun getLayoutID(): Int {
        return R.layout.view_bottom_controll_bar
    }

    init {
        // The handler is built before inflation, and the same instance serves all four areas.
        val clickHandler = ViewClickHandler(this, 4)
        inflate(context, getLayoutID(), this)
        mShareLayout = findViewById(R.id.bottom_control_share)
        mEditLayout = findViewById(R.id.bottom_control_edit)
        mEditAdIcon = findViewById(R.id.bottom_control_edit_ad_icon)
        mDeleteLayout = findViewById(R.id.bottom_control_delete)
        mMoreLayout = findViewById(R.id.bottom_control_more)
        mShareLayout.setOnClickListener(clickHandler)
        mEditLayout.setOnClickListener(clickHandler)
        mDeleteLayout.setOnClickListener(clickHandler)
        mMoreLayout.setOnClickListener(clickHandler)
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    var mCallback: SelectionCallback? = null

}
