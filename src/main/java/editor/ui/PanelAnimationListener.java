/*
 * Listener for FxFilterFragment's panel animation whose callbacks write straight into the owner's
 * public fields, so skipAnimation is true for exactly the span between the start and end
 * callbacks.
 */
package editor.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The same end-of-hide swap for FxFilterFragment: shows categoryRecyclerView (0 = VISIBLE), hides
 * detailLayout (8 = GONE) and clears skipAnimation.
 */
public final class PanelAnimationListener implements Animation.AnimationListener {
    public final FxFilterFragment owner;

    public PanelAnimationListener(FxFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        owner.categoryRecyclerView.setVisibility(View.VISIBLE);
        owner.detailLayout.setVisibility(View.GONE);
        owner.skipAnimation = false;
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        // Raised here and cleared in onAnimationEnd only after the views have been swapped.
        owner.skipAnimation = true;
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }
}
