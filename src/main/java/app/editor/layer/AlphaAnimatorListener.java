/*
 * Drives a PosterBackgroundLayer's flags and fill alpha through an animator's lifecycle. On start,
 * the layer is marked selectable and animating and its fill alpha is set to 0. On cancel or end,
 * both flags are cleared and the alpha is set to 40. Only end also calls release on the layer, and
 * repeats change nothing.
 */
package app.editor.layer;

import android.animation.Animator;

public final class AlphaAnimatorListener implements Animator.AnimatorListener {
    public final PosterBackgroundLayer layer;

    public AlphaAnimatorListener(PosterBackgroundLayer layer) {
        this.layer = layer;
    }

    // android.animation.Animator$AnimatorListener
    @Override
    public final void onAnimationCancel(Animator animator) {
        final PosterBackgroundLayer layer = this.layer;
        layer.selectable = false;
        layer.animating = false;
        layer.fillPaint.setAlpha(40);
    }

    // android.animation.Animator$AnimatorListener
    @Override
    public final void onAnimationEnd(Animator animator) {
        final PosterBackgroundLayer layer = this.layer;
        layer.selectable = false;
        layer.animating = false;
        layer.fillPaint.setAlpha(40);
        this.layer.release();
    }

    // android.animation.Animator$AnimatorListener
    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    // android.animation.Animator$AnimatorListener
    @Override
    public final void onAnimationStart(Animator animator) {
        final PosterBackgroundLayer layer = this.layer;
        layer.selectable = true;
        layer.animating = true;
        // Paint alpha runs from 0 to 255, so the fill begins fully transparent and the update
        // listener's values take over from zero.
        layer.fillPaint.setAlpha(0);
    }
}
