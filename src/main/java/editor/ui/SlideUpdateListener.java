/*
 * Animation update listener that moves the owning fragment's splicing layout vertically to each
 * animated value, sliding the panel in or out.
 */
package editor.ui;

import android.animation.ValueAnimator;

public final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplicingCoverFragment owner;

    public SlideUpdateListener(SplicingCoverFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float animValue = (float) animator.getAnimatedValue();
        this.owner.splicingLayout.setTranslationY(animValue);
    }
}
