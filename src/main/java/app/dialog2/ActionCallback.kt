/*
 * Adapts a no-argument lambda to ToolbarCallback: onShow runs it, and undo-state changes are
 * ignored.
 */
package app.dialog2

import app.gallery.callbacks.ToolbarCallback

class ActionCallback(
    val action: () -> Unit
) : ToolbarCallback {
    override fun onShow() {
        action()
    }

    override fun setUndoEnabled(isUndo: Boolean) {
    }
}
