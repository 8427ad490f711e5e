/*
 * Passes each video position and duration, unchanged, to the fragment callback; nothing happens
 * while the callback is null.
 */
package app.detail

import app.gallery.player.VideoProgressListener

class DetailProgressListener(private val fragment: DetailItemFragment) : VideoProgressListener {

    override fun onProgressChanged(currentPosition: Long, duration: Long) {
        fragment.callback?.onTimeRangeChanged(currentPosition, duration)
    }
}
