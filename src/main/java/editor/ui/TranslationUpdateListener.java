/*
 * Sets the host's main layout translationY to each animated float, so an animator running from a
 * height down to 0 slides the layout back into place.
 */
package editor.ui;

import android.animation.ValueAnimator;

/**
 * Moves the host's main layout vertically while the animation runs.
 */
public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final FreeBackgroundFragment host;

    public TranslationUpdateListener(FreeBackgroundFragment host) {
        this.host = host;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        host.mainLayout.setTranslationY(animatedValue);
    }
}
