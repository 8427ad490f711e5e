package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.ui.DialogBuilder
import collage.photocollage.editor.collagemaker.R

class AlertDialogBuilder(val context: Context) {
    var iconRes: Int? = null
    var title: CharSequence? = null
    var message: CharSequence? = null
    var positiveText: CharSequence? = null
    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeListener: DialogInterface.OnClickListener? = null

    /**
     * Inflates the error alert layout. DialogButtonsBinder receives this builder and the callback.
     * All fields default to null.
     */
    fun show(callback: (AlertDialog) -> Unit) {
        DialogBuilder(context)
            .show(R.layout.dialog_alert_error, DialogButtonsBinder(this, callback))
    }
}
