/*
 * Adapts a nullable-string lambda to SearchCallback: each query change is forwarded to it, and
 * submitQuery does nothing and returns true.
 */
package app.dialog2

import app.gallery.callbacks.SearchCallback

class StringCallback(
    val callback: (String?) -> Unit
) : SearchCallback {
    override fun onQueryChanged(query: String?) {
        callback(query)
    }

    override fun submitQuery(query: String?): Boolean {
        return true
    }
}
