/*
 * Moves the PosterFragment's background layout vertically as an animator runs.
 */
package editor.ui;

import android.animation.ValueAnimator;

public final class ToolbarTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    public final PosterFragment fragment;

    public ToolbarTranslationListener(PosterFragment toolbarFragment) {
        this.fragment = toolbarFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be a Float, as from ValueAnimator.ofFloat, or the cast throws.
        this.fragment.bgLayout.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
