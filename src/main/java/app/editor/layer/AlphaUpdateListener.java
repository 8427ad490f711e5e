/*
 * Copies each animated value onto the layer's fill paint alpha and then calls release on the
 * layer, once per frame. The animator must produce Integer values, or the cast throws a
 * ClassCastException.
 */
package app.editor.layer;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PosterBackgroundLayer layer;

    public AlphaUpdateListener(PosterBackgroundLayer layer) {
        this.layer = layer;
    }

    // android.animation.ValueAnimator$AnimatorUpdateListener
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final int intValue = (Integer) valueAnimator.getAnimatedValue();
        this.layer.fillPaint.setAlpha(intValue);
        this.layer.release();
    }
}
