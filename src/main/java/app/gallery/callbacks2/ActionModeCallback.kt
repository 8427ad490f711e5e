/*
 * Declares the select-all, clear-selection and dismiss actions.
 */
package app.gallery.callbacks2

interface ActionModeCallback {
    fun onSelectAll()
    fun onClearSelection()
    fun onDismiss()
}
