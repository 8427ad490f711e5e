/*
 * Modal dialog that lists the given permissions and lets the user either cancel or go on to grant
 * them. onCreate builds the title from a request template with the app name inserted, shows the
 * list in a single-column grid and routes both buttons to onClick. Only the authorize button
 * reaches the listener.
 */
package permission.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission2.PermissionAdapter
import collage.photocollage.editor.collagemaker.R
import permission.PermissionData
import java.util.ArrayList

class PermissionDialog constructor(
    context: Context,
    val dataList: ArrayList<PermissionData>,
    val listener: OnAuthorizeListener,
) : Dialog(context, R.style.permission_dialog_style), View.OnClickListener {

    /**
     * String resource substituted into the permission request title template.
     */
    @StringRes
    val titleResId: Int = R.string.editor_fenvaro_collage
    lateinit var cancelButton: AppCompatTextView
    lateinit var dialogTitle: AppCompatTextView
    lateinit var goToAuthorizationButton: AppCompatTextView
    lateinit var recycleView: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_permission_window)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // A touch outside does not close the dialog, so the two buttons are the on-screen way to
        // leave it.
        setCanceledOnTouchOutside(false)
        dialogTitle = findViewById(
            R.id.permission_dialog_title
        )
        dialogTitle.text = String.format(
            context.resources.getString(R.string.permission_request_title),
            context.resources.getString(titleResId)
        )
        recycleView = findViewById(R.id.permission_recycle_view)
        recycleView.layoutManager = GridLayoutManager(context, 1)
        recycleView.adapter = PermissionAdapter(dataList)
        cancelButton = findViewById(R.id.permission_cancel)
        goToAuthorizationButton = findViewById(R.id.permission_goto)
        cancelButton.setOnClickListener(this)
        goToAuthorizationButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.permission_cancel ->
                dismiss()

            R.id.permission_goto -> {
                // The listener is called before dismiss, while the dialog is still showing.
                listener.onAuthorize()
                dismiss()
            }
        }
    }


    companion object {
        /**
         * Same as calling the constructor directly; the dialog still needs show() to appear.
         */
        fun newInstance(
            context: Context,
            dataList: ArrayList<PermissionData>,
            listener: OnAuthorizeListener
        ): PermissionDialog {

            return PermissionDialog(context, dataList, listener)
        }

    }

    interface OnAuthorizeListener {
        fun onAuthorize()
    }

    interface CancelListener {
        fun cancel()
    }
}
