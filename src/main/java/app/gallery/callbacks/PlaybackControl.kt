/*
 * Three callbacks for playing, pausing and stopping playback.
 */
package app.gallery.callbacks

interface PlaybackControl {
    fun onPlay()
    fun onPause()
    fun onStop()
}
