/*
 * Applies each animated value as the alpha of a view group, so a float animator fades it in or
 * out.
 */
package app.media.trash;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;

  public AlphaAnimatorListener(ViewGroup viewGroup) {
    view = viewGroup;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    View view = this.view;
    Object animatedValue = animation.getAnimatedValue();
    // Non-Float values, such as those from an int animator, leave the alpha unchanged.
    if (animatedValue instanceof Float) {
      view.setAlpha(((Number) animatedValue).floatValue());
    }
  }
}
