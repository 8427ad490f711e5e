package app.system

import android.view.View

/** Fills a dialog's view once it is inflated. */
fun interface DialogViewListener {
    fun onViewReady(dialogView: View)
}
