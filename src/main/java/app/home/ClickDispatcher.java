/*
 * Routes a view click to one of several actions chosen by the mode given at construction, with
 * target supplying the object each action works on. Mode 0 asks a camera home activity's view
 * model for more media permissions, mode 1 scrolls a media fragment's list back to its first item,
 * and any other mode runs a ClickAction. The target is cast to the type its mode expects, so a
 * mismatched pair fails with a ClassCastException on click.
 */
package app.home;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
import com.fenvaro.photos.gallery.simple.base.BaseActivity;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
// [joins with gallery PIN screens] import com.fenvaro.pinview.fragment.InputLayout;

import db.ClickAction;

import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {

    public final int mode;
    /**
     * Held as Object because its type depends on mode; modes 0 and 1 throw on a null target, while
     * the default branch simply does nothing.
     */
    public final Object target;

    public ClickDispatcher(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                BaseActivity this$0 = (LibCameraHomeActivity) target;
                int DEFAULT_TAB_INDEX = LibCameraHomeActivity.DEFAULT_TAB_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                requestMoreMediaPermissions((LibCameraHomeActivity) this$0);
            }
            break;
            case 1: {
                BaseMediaFragment this$0 = (BaseMediaFragment) target;
                int DEFAULT_POSITION = BaseMediaFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Context context = this$0.getContext();
                DisplayMetrics displayMetrics;
                Resources resources;
                // Stays 0 when the fragment has no context, resources or metrics, which makes the
                // offset test below pass for any positive scroll offset.
                int height = 0;
                if (context != null && (resources = context.getResources()) != null && (displayMetrics = resources.getDisplayMetrics()) != null) {
                    height = displayMetrics.heightPixels;
                }
                int itemPosition = 0;
                if (this$0.getLayoutManager() != null) {
                    if (this$0.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) this$0.getLayoutManager();
                        // findFirstVisibleItemPosition gives -1 when nothing is visible, so the
                        // jump below is skipped in that case.
                        itemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    }
                }
                GridLayoutManager layoutManager = this$0.getLayoutManager();
                // Both limits must be passed: itemPosition above ten times the span count, and an
                // offset above two screen heights. With height 1920 the offset must exceed 3840px.
                if (itemPosition > (layoutManager == null ? 0 : layoutManager.getSpanCount()) * 10 && (this$0.getRecyclerView() == null ? 0 : this$0.getRecyclerView().computeVerticalScrollOffset()) > height * 2 && this$0.getLayoutManager() != null) {
                    LinearLayoutManager mLinearLayoutManager1 = (LinearLayoutManager) this$0.getLayoutManager();
                    // Jumps without animation to a point two screen heights below the top, so the
                    // smooth scroll that follows only animates across that last stretch instead of
                    // the whole list. With a span count of 3, the first visible item must be 31 or
                    // more to qualify.
                    mLinearLayoutManager1.scrollToPositionWithOffset(0, -height * 2);
                }
                if (this$0.getRecyclerView() != null) {
                    // Runs whether or not the jump happened, animating from wherever the list now
                    // is to item 0.
                    this$0.getRecyclerView().smoothScrollToPosition(0);
                }
            }
            break;
            // [joins with gallery PIN screens] case 2: {
                // [joins with gallery PIN screens] InputLayout this$0 = (InputLayout) target;
                // [joins with gallery PIN screens] this$0.inputText.setText("");
            // [joins with gallery PIN screens] }
            // [joins with gallery PIN screens] break;
            default: {
                // Unlike modes 0 and 1, a null target here is tolerated and the click is ignored.
                ClickAction this$0 = (ClickAction) target;
                if (this$0 != null) {
                    this$0.perform();
                }
            }
            break;
        }

    }

    private void requestMoreMediaPermissions(LibCameraHomeActivity activity) {
        activity.getViewModelLazy().requestMoreMediasPermissions(true);
    }
}
