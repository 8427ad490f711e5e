/*
 * Toolbar for album selection that finds its three action rows once inflation finishes and sends
 * their clicks to an ActionModeCallback; the inner views are looked up but get no listeners here.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.gallery.callbacks2.ActionModeCallback
import collage.photocollage.editor.collagemaker.R

class SelectAlbumControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * All lateinit fields stay unset until onFinishInflate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var renameView: View
    lateinit var deleteView: View
    lateinit var markTopView: View
    lateinit var renameLayout: ViewGroup
    lateinit var deleteLayout: ViewGroup
    lateinit var markTopLayout: ViewGroup
    var mCallback: ActionModeCallback? = null

    override fun onClick(v: View?) {
        // Rename maps to onClearSelection, delete to onSelectAll and mark-top to onDismiss; any
        // other id or a null view does nothing, and a null callback ignores the press.
        when (v?.id) {
            R.id.select_rename_layout -> {
                mCallback?.onClearSelection()
            }
            R.id.select_delete_layout -> {
                mCallback?.onSelectAll()
            }
            R.id.select_mark_top_layout -> {
                mCallback?.onDismiss()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        renameView = findViewById(R.id.select_rename_view)
        deleteView = findViewById(R.id.select_delete_view)
        markTopView = findViewById(R.id.select_mark_top_view)

        renameLayout = findViewById(R.id.select_rename_layout)
        renameLayout.setOnClickListener(this)

        deleteLayout = findViewById(R.id.select_delete_layout)
        deleteLayout.setOnClickListener(this)

        markTopLayout = findViewById(R.id.select_mark_top_layout)
        markTopLayout.setOnClickListener(this)
    }
}
