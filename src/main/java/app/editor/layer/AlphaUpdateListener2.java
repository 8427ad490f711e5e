/*
 * Feeds each frame's value into the splicing cover layer's highlight paint alpha, then calls the
 * layer's release(); the animator must produce Integer values, since the value is cast to int.
 */
package app.editor.layer;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final SplicingCoverLayer layer;

    public AlphaUpdateListener2(SplicingCoverLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        layer.highlightPaint.setAlpha(((int) valueAnimator.getAnimatedValue()));
        layer.release();
    }
}
