/*
 * Turns an animated absolute vertical offset into a step for dragBy; for example, a value of 300
 * with mTranslationY at 120 drags by 180.
 */
package app.widget

import android.animation.ValueAnimator
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

class DismissOffsetListener(
    private val layout: DismissFrameLayout
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val translation = animator.animatedValue as Float - layout.mTranslationY
        layout.dragBy(translation)
    }
}
