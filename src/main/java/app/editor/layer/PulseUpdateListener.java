/*
 * Pulses a SingleImageLayer's dot alpha and advances rotateStep from 1 to 4 as play time passes,
 * calling release() each frame.
 */
package app.editor.layer;

import android.animation.ValueAnimator;

public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SingleImageLayer layer;

    public PulseUpdateListener(SingleImageLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = ((float) valueAnimator.getAnimatedValue());

        // Alpha is value * 180 + 30, so 0 gives 30, 0.5 gives 120 and 1 gives 210.
        layer.dotPaint.setAlpha((int) (value * 180) + 30);
        float current = (float) valueAnimator.getCurrentPlayTime();

        // Each 180 ms of play time advances the step; from 720 ms on, rotateStep keeps its last
        // value.
        if (current < 180.0f) {
            layer.rotateStep = 1;
        } else if (current < 360.0f) {
            layer.rotateStep = 2;
        } else if (current < 540.0f) {
            layer.rotateStep = 3;
        } else if (current < 720.0f) {
            layer.rotateStep = 4;
        }
        layer.release();
    }
}
