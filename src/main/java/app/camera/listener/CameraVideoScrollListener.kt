/*
 * Keeps the camera detail screen's video time in step with a horizontally scrolled strip of
 * thumbnail items. onScrolled turns the first visible item's position and left offset into a
 * scrolled pixel width. It divides that width by the fragment's thumbTotalWidth to get a fraction,
 * and while the fragment is paused it passes the fraction to the current page's video view and the
 * time label. onScrollStateChanged clears isVideoSeeking once scrolling stops. If the fragment is
 * still paused and not thumb-scrolling, it then posts a PlaybackRunnable.
 */
package app.camera.listener

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.detail.PlaybackRunnable
import app.media.util.DateFormatter
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment

class CameraVideoScrollListener(private val cameraSimpleDetailFragment: CameraSimpleDetailFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the idle state ends seeking; dragging and settling leave the flags as they are.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            cameraSimpleDetailFragment.isVideoSeeking = false
            if (cameraSimpleDetailFragment.isPaused
                && !cameraSimpleDetailFragment.isThumbScrolling
            ) {
                // The runnable is posted through videoTimeLayout with a 400 ms delay, so it runs
                // on the UI thread after the strip has settled.
                cameraSimpleDetailFragment.videoTimeLayout.postDelayed(
                    PlaybackRunnable(
                        cameraSimpleDetailFragment,
                        1
                    ), 400
                )
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The cast throws ClassCastException if the strip is given any other layout manager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstItem = layoutManager.findFirstVisibleItemPosition()
        val itemView = layoutManager.findViewByPosition(firstItem)
        // Stays 0 when the first visible position has no view, which makes progress 0.
        var totalWidth = 0
        if (itemView != null) {
            // The item index 1 corresponds to the first video frame item.
            // 索引为 1 的 item 对应第一个视频帧 item
            if (firstItem < 1) {
                // Before the first frame item, the scrolled distance is just how far item 0 has
                // moved past the left edge.
                totalWidth = Math.abs(itemView.left)
            } else {
                // Example: half width 540, item width 100, first visible item 3 with left -30
                // gives 540 + 2*100 + 30 = 770 px.
                totalWidth = ((cameraSimpleDetailFragment.videoThumbView.mHalfScreenWidth
                        + (firstItem - 1) * cameraSimpleDetailFragment.videoThumbView.mItemWidth
                        ) + Math.abs(itemView.left))
            }
        }
        // Float division, so 770 over a thumbTotalWidth of 1540 gives 0.5; a thumbTotalWidth of 0
        // gives Infinity, or NaN when nothing is scrolled.
        val progress = totalWidth * 1f / cameraSimpleDetailFragment.thumbTotalWidth
        if (cameraSimpleDetailFragment.isPaused) {
            val detailFragment = cameraSimpleDetailFragment.getCurrentPage()
            if (detailFragment != null) {
                // While paused, scrubbing hides the page's image view and passes the fraction to
                // the video view's setPlaybackRate.
                detailFragment.imageView.visibility = View.GONE
                detailFragment.videoView?.setPlaybackRate(progress)
            }
            // The label shows duration times fraction, e.g. 0.5 of 60000 passes 30000 to
            // formatDuration.
            cameraSimpleDetailFragment.videoCurrentTimeView.text = (
                    DateFormatter.formatDuration(
                        (cameraSimpleDetailFragment.videoDuration * progress).toLong()
                    ))
        }
    }
}
