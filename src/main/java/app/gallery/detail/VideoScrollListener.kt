/*
 * Turns horizontal scrolling of the video thumbnail strip into a playback position. While the
 * strip moves, the fragment is marked as having playback pending. When it settles, the pending and
 * prepared flags are cleared and a DelayedAction is posted 400 ms later. Each scroll converts the
 * pixel offset into a fraction of videoThumbTotalWidth, so ThumbnailSizeListener must have set
 * that width first.
 */
package app.gallery.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.util.DateFormatter
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import kotlin.math.abs

class VideoScrollListener(val fragment: BaseGalleryDetailFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.isVideoPlaybackPending = false
            fragment.isVideoPrepared = false
            fragment.videoTimeLayout.postDelayed(
                DelayedAction(fragment, 2),
                400
            )
        } else {
            fragment.isVideoPlaybackPending = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The cast throws unless the strip uses a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val firstChild = layoutManager.findViewByPosition(firstVisiblePos)

        var scrolledWidth = 0
        if (firstChild != null) {
            // Position 0 is measured by its own offset alone; later positions add a half-screen
            // lead plus whole items, e.g. half 540, item 100, position 3, left -30 gives 540 + 200
            // + 30 = 770.
            scrolledWidth = if (firstVisiblePos < 1) {
                abs(firstChild.left)
            } else {
                fragment.mVideoThumbView.mHalfScreenWidth +
                        (firstVisiblePos - 1) * fragment.mVideoThumbView.mItemWidth +
                        abs(firstChild.left)
            }
        }

        // With a total of 2000, 770 gives 0.385; a 10000 ms video then shows 3850 ms.
        val progress = scrolledWidth * 1.0f / fragment.videoThumbTotalWidth
        if (fragment.isVideoPaused) {
            fragment.getCurrentPage()?.let {
                // The still image is hidden so the video view shows the scrubbed frame.
                it.imageView.visibility = View.GONE
                it.videoView?.setPlaybackRate(progress)
            }
            fragment.mVideoCurrentTimeView.text =
                DateFormatter.formatDuration((fragment.videoDuration * progress).toLong())
        }
    }
}
