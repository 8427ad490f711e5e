package editor.ui

import android.animation.ValueAnimator
import com.fenvaro.lib.photos.scaleimageview.SubsamplingScaleImageView

/**
 * Update listener shared by two animations. `kind` picks the target:
 * [KIND_CFF_TRANSLATION] moves the category float fragment's main layout,
 * any other value drives the scale image view.
 */
class AnimatorUpdateDispatcher(val target: Any, val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            KIND_CFF_TRANSLATION -> {
                // Target and kind must match; a mismatched pair throws ClassCastException on the
                // first frame.
                val b = target as MultipleEditFragment
                b.llLayoutsMain.translationY = animator.animatedValue as Float
            }
            else -> {
                val b = target as SubsamplingScaleImageView
                // Every kind except zero lands here; the animator must yield Float values.
                b.y = animator.animatedValue as Float
                b.n(true)
                b.invalidate()
            }
        }
    }

    companion object {
        const val KIND_CFF_TRANSLATION = 0
    }
}
