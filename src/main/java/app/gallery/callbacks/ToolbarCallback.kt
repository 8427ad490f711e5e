/*
 * Two callbacks: one on showing, one enabling or disabling undo.
 */
package app.gallery.callbacks

interface ToolbarCallback {
    fun onShow()

    fun setUndoEnabled(enabled: Boolean)
}
