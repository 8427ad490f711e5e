package selection

import android.animation.ValueAnimator

import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment

class SelectAnimationListener(private val target: Any, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Kind 0 fades the fragment's album card. Any other kind casts target to a View and sets
        // its alpha. A wrong target type throws ClassCastException.
        when (kind) {
            0 -> {
                val menuAmt = target as SelectFragment
                val value = valueAnimator.animatedValue as Float
                menuAmt.mAlbumCard.alpha = value
            }
            else -> {
                val changeTextBinding = target as android.view.View
                val value = valueAnimator.animatedValue as Float
                changeTextBinding.alpha = value
            }
        }
    }
}
