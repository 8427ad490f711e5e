package editor.ui;

import android.view.animation.Animation;

/**
 * The same end-of-hide swap for FxFilterFragment: shows coverRecycler (0 = VISIBLE), hides
 * detailLayout (8 = GONE) and clears isAnimating.
 */
public final class PanelAnimationListener implements Animation.AnimationListener {
    public final FxFilterFragment owner;

    public PanelAnimationListener(FxFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        owner.coverRecycler.setVisibility(0);
        owner.detailLayout.setVisibility(8);
        owner.isAnimating = false;
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        owner.isAnimating = true;
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }
}
