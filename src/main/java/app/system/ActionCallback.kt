/*
 * Adapts a lambda to ToolbarCallback: showing runs it, and undo changes are ignored.
 */
package app.system

import app.gallery.callbacks.ToolbarCallback

class ActionCallback(val action: () -> Unit) : ToolbarCallback {

    override fun onShow() {
        action()
    }

    override fun setUndoEnabled(enabled: Boolean) {}
}
