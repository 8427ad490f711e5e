/*
 * Sets the recycler view to GONE when the animator it listens to ends, so after a collapse
 * animation the view no longer takes up layout space.
 */
package sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VisibilityHidingListener extends AnimatorListenerAdapter {
    public final RecyclerView recyclerView;
    public VisibilityHidingListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        recyclerView.setVisibility(View.GONE);
    }
}
