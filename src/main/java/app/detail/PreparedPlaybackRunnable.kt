package app.detail

/** A video page that asked to play once its video is ready (playOnPrepared) plays it. */
class PreparedPlaybackRunnable(private val page: DetailItemFragment) : Runnable {
    override fun run() {
        page.playVideo()
    }
}
