/*
 * Header bar for selection mode with a title, a select-all toggle and a cancel button, each click
 * forwarded to selectCallback. The child views are bound in onFinishInflate, so setIcons,
 * setSelectAllState and setSelectCount may only run after inflation.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.gallery.callbacks.PlaybackControl
import collage.photocollage.editor.collagemaker.R

class SelectTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var title: AppCompatTextView
    private lateinit var btnSelectAll: AppCompatImageView
    private lateinit var btnCancel: AppCompatImageView
    var selectCallback: PlaybackControl? = null


    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.select_title)
        btnSelectAll = findViewById(R.id.select_all)
        btnCancel = findViewById(R.id.select_cancel)
        btnCancel.setOnClickListener(this)
        btnSelectAll.setOnClickListener(this)
    }

    fun setIcons() {
        btnCancel.setImageResource(R.drawable.common_ic_cancel)
        btnSelectAll.setImageResource(R.drawable.ic_select_all_btn)
    }

    fun setSelectAllState(selected: Boolean) {
        btnSelectAll.isSelected = selected
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.select_cancel) {
            selectCallback?.onPause()
        } else if (id == R.id.select_all) {
            // Tapping while selected clears the flag and calls onStop. Tapping while unselected
            // calls onPlay and leaves the flag unchanged, so the flag only turns on through
            // setSelectAllState.
            if (btnSelectAll.isSelected) {
                btnSelectAll.isSelected = false
                selectCallback?.onStop()
            } else {
                selectCallback?.onPlay()
            }
        }
    }

    fun setSelectCount(count: Int) {
        // The count is inserted as a string into the resource text, so 3 becomes "3".
        title.text = context.getString(R.string.other_project_music_eq_selected_s, count.toString())
    }
}
