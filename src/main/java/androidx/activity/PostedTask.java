package androidx.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

// [library internal] import androidx.appcompat.widget.QueuedTask;
import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.collage.util.ShopCenterGroup;
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment;
import com.google.android.material.search.SearchView;

import kotlin.jvm.internal.Intrinsics;

// [library internal] import q0.d1_2;
// [library internal] import q0.g0_2;

import sticker.shop.ui.StickerShopFragment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs one of several unrelated tasks chosen by the type given to the constructor. The target is
 * cast to the class that task expects, so a mismatched pair fails with ClassCastException when
 * run() executes.
 */
public final class PostedTask implements Runnable {
    public PostedTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((ComponentActivity) this.target).invalidateMenu();
                return;
            // [library internal] case 1:
                // [library internal] Context context = (Context) this.target;
                // [library internal] // With core size 0, max 1 and an unbounded queue, at most one worker thread
                // [library internal] // exists. A keep-alive of 0 lets that thread end as soon as the queue is empty.
                // [library internal] ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                // [library internal] threadPoolExecutor.execute(new QueuedTask(context, 1));
                // [library internal] return;
            // [library internal] case 2:
                // [library internal] l1.n_2 owner = (l1.n_2) this.target;
                // [library internal] Intrinsics.checkNotNullParameter(owner, "this$0");
                // [library internal] owner.getClass();
                // [library internal] throw null;
            case 3:
                StickerShopFragment stickerShopFragment = (StickerShopFragment) this.target;
                // Only poster and filmstrip groups change the lists, and any other type returns
                // untouched. currentPagerPosition must be a valid index into centerGroups.
                if (stickerShopFragment.centerGroups.get(stickerShopFragment.currentPagerPosition).centerType == ShopCenterGroup.EditCenterType.poster) {
                    stickerShopFragment.animateRecyclerView(stickerShopFragment.posterRecyclerView, stickerShopFragment.posterRecyclerHeight, 0);
                    return;
                } else {
                    if (stickerShopFragment.centerGroups.get(stickerShopFragment.currentPagerPosition).centerType == ShopCenterGroup.EditCenterType.filmstrip) {
                        // Filmstrip passes 4 for the poster list and 0 for the splicing list,
                        // where the poster branch passes 0.
                        stickerShopFragment.animateRecyclerView(stickerShopFragment.posterRecyclerView, stickerShopFragment.posterRecyclerHeight, 4);
                        stickerShopFragment.animateRecyclerView(stickerShopFragment.splicingRecyclerView, stickerShopFragment.splicingRecyclerHeight, 0);
                        return;
                    }
                    return;
                }
            case 4:
                Fragment cutoutDetailFragment = (CutoutDetailFragment) this.target;
                Intrinsics.checkNotNullParameter(cutoutDetailFragment, "this$0");
                Context fragmentContext = cutoutDetailFragment.getContext();
                // When the context is null, no toast is shown and the task ends quietly.
                if (fragmentContext != null) {
                    Toast.makeText(fragmentContext, R.string.save_success, 0).show();
                    return;
                }
                return;
            // [library internal] default:
                // [library internal] SearchView searchView = (SearchView) this.target;
                // [library internal] if (searchView.j.requestFocus()) {
                    // [library internal] // 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED. It is sent only when the edit
                    // [library internal] // text actually took focus.
                    // [library internal] searchView.j.sendAccessibilityEvent(8);
                // [library internal] }
                // [library internal] View editText = searchView.j;
                // [library internal] if (searchView.w) {
                    // [library internal] // Prefer the insets controller to show the keyboard when one is available
                    // [library internal] d1_2 insetsController = g0_2.h(editText);
                    // [library internal] if (insetsController != null) {
                        // [library internal] insetsController.a.e(8);
                        // [library internal] return;
                    // [library internal] }
                // [library internal] }
                // [library internal] // This is the fallback when w is false or no insets controller exists. Flag 1 is
                // [library internal] // InputMethodManager.SHOW_IMPLICIT.
                // [library internal] Context inputContext = editText.getContext();
                // [library internal] Object ignored = g0.a_2.a;
                // [library internal] g0.a_2.d_2.b(inputContext, InputMethodManager.class).showSoftInput(editText, 1);
                // [library internal] return;
        }
    }

    // Index of the task that run() performs
    public final int type;

    // Object the selected task acts on
    public final Object target;
}
