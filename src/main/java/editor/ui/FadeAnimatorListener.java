/*
 * Applies animated alpha values to a TypeSwitchDialog's switch layout.
 */
package editor.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TypeSwitchDialog owner;
    public final boolean visible;

    public FadeAnimatorListener(TypeSwitchDialog owner) {
        this.owner = owner;
        this.visible = true;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Unboxing throws if the animator is not producing Float values.
        float floatValue = (Float) animator.getAnimatedValue();
        owner.switchLayout.setAlpha(floatValue);
        // The comparison is exact, so visibility changes only on a frame whose value is precisely
        // 0.0, such as an animation that starts or ends at 0.
        if (floatValue == 0.0F) {
            if (visible) {
                owner.switchLayout.setVisibility(View.VISIBLE);
            } else {
                owner.switchLayout.setVisibility(View.GONE);
            }
        }
    }
}
