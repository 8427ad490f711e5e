/*
 * Slides the SelectWithTimeFragment album card and blocks up/down handling while it moves. Every
 * frame sets translationY and clears mUpDownEnabled. The flag returns only at 0 when showing, or
 * at -offset when hiding, so an animation that stops short leaves it false.
 */
package selection

import android.animation.ValueAnimator
import android.view.View

import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment

class SelectWithTimeSlideListener(
    private val fragment: SelectWithTimeFragment,
    private val offset: Float, private val show: Boolean
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        fragment.mUpDownEnabled = false

        fragment.mAlbumCard.translationY = value
        // -offset is the hidden position. Visibility follows show only when the value equals it
        // exactly.
        if (value == -offset) {
            if (show) {
                fragment.mAlbumCard.visibility = View.VISIBLE
            } else {
                fragment.mAlbumCard.visibility = View.GONE
            }
        }
        if (show) {
            if (value == 0f) {
                fragment.mUpDownEnabled = true
            }
        } else if (value == -offset) {
            fragment.mUpDownEnabled = true
        }
    }
}
