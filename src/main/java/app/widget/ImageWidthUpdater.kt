/*
 * Animates an image view's width; animatedValue must be an Int, and reassigning layoutParams is
 * what makes the new width take effect.
 */
package app.widget

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

class ImageWidthUpdater(
    private val params: ViewGroup.MarginLayoutParams,
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        params.width = animator.animatedValue as Int
        (view as AppCompatImageView).layoutParams = params
    }
}
