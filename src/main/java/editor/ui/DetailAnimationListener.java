/*
 * Listener for the hide animation of MultipleFxFragment's detail row. It marks an animation as
 * running so animateFilterDetail ignores new requests, and at the end swaps the category list back
 * in and clears that mark.
 */
package editor.ui;

import android.view.View;
import android.view.animation.Animation;

public final class DetailAnimationListener implements Animation.AnimationListener {

    public final MultipleFxFragment owner;

    public DetailAnimationListener(MultipleFxFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.mFilterRecyclerViewCover.setVisibility(View.VISIBLE);
        owner.mRlDetail.setVisibility(View.GONE);
        owner.mIsAnimating = false;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.mIsAnimating = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
