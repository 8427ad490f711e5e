/*
 * Reports that an operation failed, with an optional message, or that it was cancelled.
 */
package app.dialog

interface ResultCallback {
    fun onError(message: String?)
    fun onCancel()
}
