/*
 * Animates an image view's height: each frame writes the animator's Int value into the shared
 * layout params and reassigns them so the view lays out again.
 */
package app.widget

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

class ImageHeightUpdater(
    private val params: ViewGroup.MarginLayoutParams,
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        params.height = animator.animatedValue as Int
        (view as AppCompatImageView).layoutParams = params
    }
}
