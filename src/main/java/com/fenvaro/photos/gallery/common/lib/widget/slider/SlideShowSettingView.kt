/*
 * A labelled switch row that holds its label resource and checked state until its child views
 * exist, applies them in onFinishInflate, and reports each switch change to one
 * CheckChangeCallback, passing the row itself. setTxtId and setCheck work before or after
 * inflation.
 */
package com.fenvaro.photos.gallery.common.lib.widget.slider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import collage.photocollage.editor.collagemaker.R

class SlideShowSettingView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(
    context, attr, defStyleAttr
), CompoundButton.OnCheckedChangeListener {

    private var textId = 0
    private var checked = false

    interface CheckChangeCallback {
        fun onSettingChecked(view: View?, checked: Boolean)
    }

    private lateinit var switchView: SwitchCompat
    private lateinit var labelView: AppCompatTextView
    private var checkChangeCallback: CheckChangeCallback? = null

    /**
     * Reads the switch directly, so it throws if read before onFinishInflate has set switchView.
     */
    val isChecked: Boolean get() = switchView.isChecked

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Passes the row rather than the switch, so the callback can match on the row's id.
        checkChangeCallback?.onSettingChecked(this, isChecked)

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        labelView = findViewById(R.id.cgallery_slide_setting_txt)
        if (textId != 0) {
            labelView.setText(textId)
        }
        switchView = findViewById(R.id.cgallery_slide_setting_switch)
        // The stored state is applied before the listener is attached, so the initial value does
        // not notify the callback.
        switchView.isChecked = checked
        switchView.setOnCheckedChangeListener(this)
    }

    fun setCheck(checked: Boolean) {
        this.checked = checked
        // After inflation, a call that changes the state fires onCheckedChanged and therefore the
        // callback.
        if (::switchView.isInitialized) switchView.isChecked = checked
    }

    fun setCheckChangeCallback(callback: CheckChangeCallback?) {
        checkChangeCallback = callback
    }

    fun setTxtId(id: Int) {
        textId = id
        if (::labelView.isInitialized) labelView.setText(id)
    }
}
