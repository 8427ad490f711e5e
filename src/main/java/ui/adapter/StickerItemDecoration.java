/*
 * Gives each list item left and right spacing from the BottomStickerDecoration dimension, with no
 * top or bottom spacing.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

public final class StickerItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);

        Context context = view.getContext();
        // getDimension returns pixels as a float, and the cast truncates them, so 8.75 becomes 8.
        int dimension = (int) context.getResources().getDimension(R.dimen.BottomStickerDecoration);

        // The first item gets no left spacing.
        if (recyclerView.getChildAdapterPosition(view) != 0) {
            // Neighbouring items each add one gap, so two items end up twice the dimension apart.
            rect.right = dimension;
            rect.left = dimension;
            rect.top = 0;
            rect.bottom = 0;
        } else {
            rect.right = dimension;
            rect.left = 0;
            rect.top = 0;
            rect.bottom = 0;
        }
    }
}
