/*
 * Fades the album card mask of SelectWithTimeFragment. Alpha follows the animated Float on every
 * frame. Visibility is set from show only on a frame whose value is exactly 0f.
 */
package selection

import android.animation.ValueAnimator
import android.view.View

import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment

class SelectWithTimeMaskListener(
    private val fragment: SelectWithTimeFragment,
    private val show: Boolean
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        fragment.mAlbumCardMask.alpha = value

        if (value == 0f) {
            if (show) {
                fragment.mAlbumCardMask.visibility = View.VISIBLE
            } else {
                fragment.mAlbumCardMask.visibility = View.GONE
            }
        }
    }
}
