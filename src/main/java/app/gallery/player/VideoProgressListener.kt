package app.gallery.player

/** Told the playing position and the length of the video, in milliseconds, while it plays. */
interface VideoProgressListener {
    fun onProgressChanged(currentPosition: Long, duration: Long)
}
