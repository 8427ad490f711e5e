/*
 * Moves a TypeSwitchDialog's switch layout vertically by the animated value, and sets its
 * visibility when the value reaches the negated hiddenOffset.
 */
package editor.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class TranslateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TypeSwitchDialog owner;
    public final boolean visibleAtEnd;
    public final int hiddenOffset;

    public TranslateAnimatorListener(TypeSwitchDialog owner, int offset) {
        this.owner = owner;
        this.hiddenOffset = offset;
        this.visibleAtEnd = true;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float floatValue = (Float) animator.getAnimatedValue();
        owner.switchLayout.setTranslationY(floatValue);
        // The match uses exact float equality. For example, with hiddenOffset 120 it fires only on
        // a frame whose value is exactly -120.0.
        if (floatValue == -hiddenOffset) {
            if (visibleAtEnd) {
                owner.switchLayout.setVisibility(View.VISIBLE);
            } else {
                owner.switchLayout.setVisibility(View.GONE);
            }
        }
    }
}
