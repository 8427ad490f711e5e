/*
 * Slides the album card vertically and blocks the fragment's up/down handling while it moves. Each
 * frame sets translationY and clears upDownEnabled. The flag is set again only at the resting end:
 * 0 when showing, -offset when hiding.
 */
package selection

import android.animation.ValueAnimator
import android.view.View

import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment

class AlbumCardSlideListener(
    private val fragment: SelectFragment,
    private val offset: Float,
    private val show: Boolean
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        fragment.upDownEnabled = false
        fragment.mAlbumCard.translationY = value
        // -offset is the hidden position, and exact equality is required, so the animator must hit
        // -offset exactly for visibility to change.
        if (value == -offset) {
            if (show) {
                fragment.mAlbumCard.visibility = View.VISIBLE
            } else {
                fragment.mAlbumCard.visibility = View.GONE
            }
        }
        if (show) {
            if (value == 0f) {
                fragment.upDownEnabled = true
            }
        } else if (value == -offset) {
            fragment.upDownEnabled = true
        }
    }

}
