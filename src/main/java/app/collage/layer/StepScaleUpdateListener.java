package app.collage.layer;

import android.animation.ValueAnimator;

/**
 * Scales the item by the animated integer value divided by ten and redraws it on
 * every animation tick.
 */
public final class StepScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final TransformableItem zoomView;

  public StepScaleUpdateListener(TransformableItem zoomView) {
    this.zoomView = zoomView;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Integer values, or the cast throws. A value of 15 gives a factor
    // of 1.5 on both axes on every tick.
    float scale = (int) animation.getAnimatedValue() / 10f;
    zoomView.scaleBy(scale, scale);
    zoomView.refresh();
  }
}
