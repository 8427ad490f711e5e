/*
 * Keeps the input dialog's controls in step with its text: non-empty text shows the clear button
 * and enables confirm, empty text hides clear and disables confirm, and a null sequence changes
 * nothing.
 */
package app.gallery.dialog

import android.view.View
import app.gallery.callbacks.SimpleTextWatcher

internal class InputTextWatcher(private val dialog: InputDialog) : SimpleTextWatcher() {
    override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
        if (cs != null) {
            if (cs.isNotEmpty()) {
                dialog.deleteView.visibility = View.VISIBLE
                dialog.confirmView.isEnabled = true
            } else {
                dialog.deleteView.visibility = View.GONE
                dialog.confirmView.isEnabled = false
            }
        }
    }
}
