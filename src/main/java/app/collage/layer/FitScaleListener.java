package app.collage.layer;

import android.animation.Animator;

/**
 * Locks scaling while the animation runs and, if the item ended up wider than it was
 * when the animation started, scales it back to that starting width.
 */
public final class FitScaleListener implements Animator.AnimatorListener {
  public final TransformableItem zoomView;

  public FitScaleListener(TransformableItem zoomView) {
    this.zoomView = zoomView;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    zoomView.scaleLocked = true;
    // Records the starting width in pixels, which onAnimationEnd compares against the final width.
    // The lock stays set until the animation ends or is cancelled.
    zoomView.minScale = zoomView.mappedBounds.width();
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Example: start width 400 and end width 500 give s = 1.25, and 0.8 is applied to shrink back.
    // A narrower result is kept unchanged.
    float s = zoomView.mappedBounds.width() / zoomView.minScale;
    if (s > 1f) {
      s = 1f / s;
      zoomView.setScaleTo(s, s, true);
      zoomView.refresh();
    }
    zoomView.scaleLocked = false;
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    zoomView.scaleLocked = false;
  }
}
