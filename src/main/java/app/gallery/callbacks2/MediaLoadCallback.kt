/*
 * Selection callback with added hooks for load start and refresh.
 */
package app.gallery.callbacks2

import app.gallery.callbacks.SelectionCallback

interface MediaLoadCallback : SelectionCallback {
    fun onLoadStart()
    fun onRefresh()
}
