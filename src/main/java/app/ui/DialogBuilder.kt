package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * Inflates a dialog's layout and hands the view to the listener, which builds and shows the dialog
 * around it.
 */
class DialogBuilder(private val context: Context) {
    interface DialogViewListener {
        fun onViewReady(view: View)
    }

    fun show(layoutRes: Int, listener: DialogViewListener) {
        listener.onViewReady(LayoutInflater.from(context).inflate(layoutRes, null, false))
    }
}
