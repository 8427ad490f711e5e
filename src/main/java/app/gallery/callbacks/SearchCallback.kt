/*
 * Receives query text changes and submissions; submitQuery returns a Boolean.
 */
package app.gallery.callbacks

interface SearchCallback {
    fun onQueryChanged(query: String?)

    fun submitQuery(query: String?): Boolean
}
