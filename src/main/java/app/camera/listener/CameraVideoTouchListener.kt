package app.camera.listener

import android.view.MotionEvent
import android.view.View
import app.detail.PlaybackRunnable
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment

/**
 * A finger on the camera viewer's frame strip pauses the video so that the strip seeks it; when the
 * finger leaves, a video that played before the touch plays on 400 ms later (as after a scroll).
 */
class CameraVideoTouchListener(private val fragment: CameraSimpleDetailFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Remembers whether the video was already paused, so that the release keeps it so.
                fragment.isThumbScrolling = fragment.isPaused
                fragment.videoTimeLayout.visibility = View.VISIBLE
                fragment.getCurrentPage()?.pauseVideo()
                fragment.playButton.isSelected = false
                fragment.isVideoSeeking = true
                fragment.isPaused = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                fragment.isVideoSeeking = false
                if (!fragment.isThumbScrolling) {
                    fragment.videoTimeLayout.postDelayed(PlaybackRunnable(fragment, 1), 400)
                }
            }
        }
        return false
    }
}
