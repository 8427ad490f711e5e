package editor.ui;

import android.animation.ValueAnimator;

/**
 * Fades switchLayout. When alpha reaches exactly 0.0 the layout is set VISIBLE, because visible is
 * always true.
 */
public final class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TypeSwitchDialog owner;
    public final boolean visible;

    public FadeAnimatorListener(TypeSwitchDialog owner) {
        this.owner = owner;
        this.visible = true;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float floatValue = (Float) animator.getAnimatedValue();
        owner.switchLayout.setAlpha(floatValue);
        if (floatValue == 0.0F) {
            if (visible) {
                owner.switchLayout.setVisibility(0);
            } else {
                owner.switchLayout.setVisibility(8);
            }
        }
    }
}
