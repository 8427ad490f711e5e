/*
 * Feeds a running ValueAnimator's value into a TypeSwitchDialog's switch layout as its alpha when
 * type is 0; every other type ignores updates.
 */
package editor.ui;

import android.animation.ValueAnimator;


public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    // Selects which of the update handlers below runs
    public final int type;
    public final Object target;

    public AnimatorUpdateHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                TypeSwitchDialog typeSwitchDialog = (TypeSwitchDialog) this.target;
                // The animator must produce Float values; any other value type fails the cast.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                typeSwitchDialog.switchLayout.setAlpha(floatValue);
                return;
            default:
                return;
        }
    }
}
