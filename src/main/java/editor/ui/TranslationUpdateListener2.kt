/*
 * Moves the fragment's main layout vertically on every animation frame, matching the translation
 * kind of AnimatorUpdateDispatcher.
 */
package editor.ui

import android.animation.ValueAnimator

/**
 * AnimatorUpdateListener
 *
 * Sets `llLayoutsMain.translationY = (Float) animation.getAnimatedValue()`.
 */
class TranslationUpdateListener2(val fragment: MultipleEditFragment) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast needs a float-valued animator, as from ValueAnimator.ofFloat; any other value
        // type throws ClassCastException.
        fragment.llLayoutsMain.translationY = animator.animatedValue as Float
    }
}
