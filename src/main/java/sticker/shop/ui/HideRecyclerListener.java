/*
 * Sets the given RecyclerView to GONE when the animation it listens to ends; StickerShopFragment
 * attaches it to a height-shrink animation so the collapsed strip leaves the layout.
 */
package sticker.shop.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HideRecyclerListener extends AnimatorListenerAdapter {
    public final RecyclerView recyclerView;

    public HideRecyclerListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.recyclerView.setVisibility(View.GONE);
    }
}
