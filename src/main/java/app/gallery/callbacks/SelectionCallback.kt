/*
 * Host callbacks for dismiss, reset, retry, finish, view clicks, select-all, clearing and a
 * loading indicator.
 */
package app.gallery.callbacks

import android.view.View

interface SelectionCallback {
    fun onDismiss()
    fun onReset()
    fun onRetry()
    fun onFinish()
    fun onClickView(v: View)

    fun onClearSelection()
    fun onSelectAll()
    fun setLoadingVisible(visible: Boolean)
}
