package app.collage.layer;

import android.animation.Animator;

/**
 * Locks scaling while the animation runs and, if the item ended up wider than it was
 * when the animation started, scales it back to that starting width.
 */
public final class ResetScaleListener implements Animator.AnimatorListener {
  public final TransformableItem zoomView;

  public ResetScaleListener(TransformableItem zoomView) {
    this.zoomView = zoomView;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    zoomView.scaleLocked = true;
    // minScale holds a width in pixels here, not a factor. onAnimationEnd divides the final width
    // by it.
    zoomView.minScale = zoomView.mappedBounds.width();
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Example: start width 200 and end width 250 give s = 1.25, and 1 / 1.25 = 0.8 is applied. A
    // narrower result is left as it is.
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
