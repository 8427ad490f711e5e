/*
 * Collects a title, a message, the negative-button text and the listeners through chainable
 * setters. show then inflates dialog_alert_error through DialogBuilder, with a DialogButtonsBinder
 * that is handed this builder. The setters resolve resources at once through the context. The
 * positive listener has no setter, so it stays null unless the field is assigned directly.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.ui.DialogBuilder
import collage.photocollage.editor.collagemaker.R

class AlertDialogBuilder(@JvmField val context: Context) {
    @JvmField var iconVisibility: Int? = null
    @JvmField var title: CharSequence? = null
    @JvmField var message: CharSequence? = null
    @JvmField var negativeText: CharSequence? = null
    @JvmField var positiveListener: DialogInterface.OnClickListener? = null
    @JvmField var negativeListener: DialogInterface.OnClickListener? = null

    /**
     * getText keeps any styling in the resource, unlike getString.
     */
    fun setTitle(titleRes: Int) = apply { title = context.getText(titleRes) }

    fun setMessage(messageRes: Int) = apply { message = context.getText(messageRes) }

    /** The visibility of btn_negative (View.GONE hides it); its tap goes to positiveListener. */
    fun setIcon(visibility: Int) = apply { iconVisibility = visibility }

    /**
     * Text and listener are set together; both stay null if this is never called.
     */
    fun setNegativeButton(textRes: Int, listener: DialogInterface.OnClickListener) = apply {
        negativeText = context.getText(textRes)
        negativeListener = listener
    }

    /**
     * The binder receives the builder itself, so the dialog uses the field values as they stand at
     * this call.
     */
    fun show(callback: (AlertDialog) -> Unit) {
        DialogBuilder(context)
            .show(R.layout.dialog_alert_error, DialogButtonsBinder(this, callback))
    }
}
