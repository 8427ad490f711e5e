/*
 * Moves bottomFragmentContainer to each value of the upward slide started by SlideUpAnimator,
 * which runs from the container's height down to 0.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;

public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideUpAnimator slideUp;

    public TranslationUpdateListener(SlideUpAnimator slideUpAnimator)
    {
        slideUp = slideUpAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator upUpdate) {
        slideUp.activity.bottomFragmentContainer.setTranslationY((Float) upUpdate.getAnimatedValue());
    }
}
