package app.collage.layer;

import android.animation.ValueAnimator;

/**
 * Applies the animated float value as the item's scale and redraws it on every
 * animation tick.
 */
public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final TransformableItem zoomView;

  public ScaleUpdateListener(TransformableItem zoomView) {
    this.zoomView = zoomView;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Float values. The same value goes to both axes, so the item keeps
    // its aspect ratio.
    float scale = (Float) animation.getAnimatedValue();
    zoomView.setScaleTo(scale, scale, false);
    zoomView.refresh();
  }
}
