package app.gallery.detail

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment

/**
 * Runs a moment after the frame strip was let go (code 4, the finger left it) or stopped scrolling
 * (code 2): once neither a finger nor a scroll holds the strip, a video that played before the touch
 * plays on from the frame that was sought.
 */
class DelayedAction(private val fragment: BaseGalleryDetailFragment, val code: Int) : Runnable {

    override fun run() {
        if (fragment.isVideoPrepared || fragment.isVideoPlaybackPending || !fragment.isAdded) return
        if (fragment.isAnimating) return
        val page = fragment.getCurrentPage() ?: return
        page.playVideo()
        fragment.playButton.isSelected = true
        fragment.isVideoPaused = false
    }
}
