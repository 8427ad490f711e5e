package app.widget

import android.animation.ValueAnimator
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.google.android.material.internal.FadeThroughDrawable

/**
 * Mode 0 sends animatedValue as a scale to the dismiss listener, if one is set. Otherwise owner
 * must be FadeThroughDrawable, and it gets the interpolated fraction.
 */
class DismissUpdater(
    private val owner: Any,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val dismissFrameLayout = owner as DismissFrameLayout
                val scale = animator.animatedValue as Float
                dismissFrameLayout.mDismissListener?.onScaleProgress(scale)
            }

            else -> {
                val view = owner as FadeThroughDrawable
                view.setProgress(animator.animatedFraction)
            }
        }
    }
}
