/*
 * Sets a SingleImageLayer's dial and focus flags around an animation. On start it resets
 * rotateStep and shows the dial. On end it hides the dial and focus and updates the blur filter
 * without blur. Cancel and repeat do nothing, since the end callback still runs after a cancel.
 */
package app.editor.layer;

import android.animation.Animator;

public final class AnimatorStateListener implements Animator.AnimatorListener {
    public final SingleImageLayer layer;

    public AnimatorStateListener(SingleImageLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        layer.rotateStep = 0;
        layer.showRotateDial = true;
        layer.focusHidden = false;
        layer.isAnimating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        layer.focusHidden = true;
        layer.showRotateDial = false;
        layer.isAnimating = false;
        layer.updateBlurFilter(false);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
