/*
 * Shows a bar with a share area and a delete area and passes their taps to an optional
 * SelectionCallback. Tapping share calls onSelectAll and tapping delete calls onDismiss.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.gallery.callbacks.SelectionCallback
import collage.photocollage.editor.collagemaker.R

class CutoutSelectBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    lateinit var mShareLayout: View
    lateinit var mDeleteLayout: View
    lateinit var mShareButton: View
    lateinit var mDeleteButton: View
    /**
     * When this is null, taps are ignored because of the safe calls.
     */
    var mCallback: SelectionCallback? = null

    /**
     * The view id picks the callback. A null view gives a null id, which matches neither branch.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.select_share) {
            mCallback?.onSelectAll()
        } else if (id == R.id.select_delete) {
            mCallback?.onDismiss()
        }
    }

    /**
     * The lateinit fields are only assigned here, so reading them before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareLayout = findViewById(R.id.select_share)
        mDeleteLayout = findViewById(R.id.select_delete)
        mShareLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
        // The button views are only looked up and get no listeners here.
        mShareButton = findViewById(R.id.select_share_btn)
        mDeleteButton = findViewById(R.id.select_delete_btn)
    }
}
