/*
 * Lets the user compare images by holding a finger on a view. While pressed, the fragment's
 * imageView is shown in place of its scaleImageView, and lifting or cancelling the gesture swaps
 * them back.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import app.ui.binding.PhotoViewBinding;

import com.fenvaro.media.cv.ai.set.ui.CompareFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CompareTouchListener implements View.OnTouchListener {
    public CompareTouchListener(CompareFragment compareFragment) {
        this.fragment = compareFragment;
    }

    /**
     * Action 0 (ACTION_DOWN) swaps the views in, and 1 (ACTION_UP) or 3 (ACTION_CANCEL) restores
     * them. Moves and other actions change nothing.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CompareFragment compareFragment = this.fragment;
        int defaultValue = CompareFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(compareFragment, "this$0");
        if (event != null) {
            int action = event.getAction();
            if (action != 0) {
                if (action == 1 || action == 3) {
                    PhotoViewBinding binding = compareFragment.binding;
                    // checkNotNull throws a NullPointerException if the fragment's binding has
                    // been cleared, so touches must only arrive while its view exists.
                    Intrinsics.checkNotNull(binding);
                    binding.scaleImageView.setVisibility(View.VISIBLE);
                    PhotoViewBinding binding1 = compareFragment.binding;
                    Intrinsics.checkNotNull(binding1);
                    binding1.imageView.setVisibility(View.INVISIBLE);
                }
            } else {
                PhotoViewBinding binding = compareFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.scaleImageView.setVisibility(View.INVISIBLE);
                PhotoViewBinding binding1 = compareFragment.binding;
                Intrinsics.checkNotNull(binding1);
                binding1.imageView.setVisibility(View.VISIBLE);
            }
        }
        // The event is always consumed, even when it is null. Without this the view would not
        // receive the later UP or CANCEL that restores the views.
        return true;
    }
    public final CompareFragment fragment;
}
