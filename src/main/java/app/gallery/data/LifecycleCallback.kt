/*
 * Declares paired start and stop callbacks for an implementing class to override.
 */
package app.gallery.data

interface LifecycleCallback {
    fun onStart()
    fun onStop()
}
