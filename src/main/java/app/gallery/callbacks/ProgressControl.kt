/*
 * Seek callbacks: seek start, active-seek query and target progress value.
 */
package app.gallery.callbacks

interface ProgressControl {
    fun onSeekStart()
    fun isSeeking(): Boolean
    fun onSeekTo(progress: Int)
}
