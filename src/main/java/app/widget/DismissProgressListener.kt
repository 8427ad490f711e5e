/*
 * Forwards ValueAnimator updates to the owner chosen by mode. The owner's type must match the
 * mode, or the cast throws ClassCastException.
 */
package app.widget

import android.animation.ValueAnimator
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

/**
 * Mode 0 drags owner, a DismissFrameLayout. Any other mode sends the interpolated fraction to a
 * DrawerArrowDrawable.
 */
class DismissProgressListener(
    private val owner: Any,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val dismissFrameLayout = owner as DismissFrameLayout
                // animatedValue is an absolute offset, so the current mTranslationY is subtracted;
                // a value of 50 against 20 drags by 30.
                val translation = animator.animatedValue as Float - dismissFrameLayout.mTranslationY
                dismissFrameLayout.dragBy(translation)
            }

            else -> {
                val progressDrawable = owner as DrawerArrowDrawable
                progressDrawable.setProgress(animator.animatedFraction)
            }
        }
    }
}
