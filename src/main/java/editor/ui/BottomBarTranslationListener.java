/*
 * Moves the FreeBackgroundFragment's main layout vertically as an animator runs.
 */
package editor.ui;

import android.animation.ValueAnimator;

public final class BottomBarTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    public final FreeBackgroundFragment fragment;

    public BottomBarTranslationListener(FreeBackgroundFragment bottomBarFragment) {
        this.fragment = bottomBarFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each frame sets translationY to the current animated value, which must be a Float, as
        // from ValueAnimator.ofFloat, or the cast throws.
        this.fragment.mainLayout.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
