/*
 * Keeps a splicing cover layer's animating flag and highlight alpha in step with an animator.
 * Start sets the flag and hides the highlight with alpha 0. End and cancel clear the flag and
 * restore alpha 40. Only end also calls release on the layer.
 */
package app.editor.layer;

import android.animation.Animator;

public final class AlphaAnimatorListener2 implements Animator.AnimatorListener {
    public final SplicingCoverLayer target;

    public AlphaAnimatorListener2(SplicingCoverLayer target) {
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        target.animating = false;
        target.animating = false;
        target.highlightPaint.setAlpha(40);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        SplicingCoverLayer splicingCoverLayer = target;
        splicingCoverLayer.animating = false;
        splicingCoverLayer.animating = false;
        splicingCoverLayer.highlightPaint.setAlpha(40);
        target.release();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        target.animating = true;
        target.animating = true;
        target.highlightPaint.setAlpha(0);
    }
}
