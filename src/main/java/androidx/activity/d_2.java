package androidx.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.f1_2;
import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.collage.util.ShopCenterGroup;
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment;
import com.google.android.material.search.SearchView;

import di.g_2;

import q0.d1_2;
import q0.g0_2;

import sticker.shop.ui.StickerShopFragment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs one of several unrelated tasks chosen by the type given to the constructor. The target is
 * cast to the class that task expects, so a mismatched pair fails with ClassCastException when
 * run() executes.
 */
public final class d_2 implements Runnable {
    public d_2(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ComponentActivity) this.b).invalidateMenu();
                return;
            case 1:
                Context context = (Context) this.b;
                // With core size 0, max 1 and an unbounded queue, at most one worker thread
                // exists. A keep-alive of 0 lets that thread end as soon as the queue is empty.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                threadPoolExecutor.execute(new f1_2(context, 1));
                return;
            case 2:
                l1.n_2 owner = (l1.n_2) this.b;
                g_2.f(owner, "this$0");
                owner.getClass();
                throw null;
            case 3:
                StickerShopFragment stickerShopFragment = (StickerShopFragment) this.b;
                // Only poster and filmstrip groups change the lists, and any other type returns
                // untouched. currentPagerPosition must be a valid index into centerGroups.
                if (stickerShopFragment.centerGroups.get(stickerShopFragment.currentPagerPosition).centerType == ShopCenterGroup.EditCenterType.poster) {
                    stickerShopFragment.updateRecyclerView(stickerShopFragment.posterRecyclerView, stickerShopFragment.posterRecyclerHeight, 0);
                    return;
                } else {
                    if (stickerShopFragment.centerGroups.get(stickerShopFragment.currentPagerPosition).centerType == ShopCenterGroup.EditCenterType.filmstrip) {
                        // Filmstrip passes 4 for the poster list and 0 for the splicing list,
                        // where the poster branch passes 0.
                        stickerShopFragment.updateRecyclerView(stickerShopFragment.posterRecyclerView, stickerShopFragment.posterRecyclerHeight, 4);
                        stickerShopFragment.updateRecyclerView(stickerShopFragment.splicingRecyclerView, stickerShopFragment.splicingRecyclerHeight, 0);
                        return;
                    }
                    return;
                }
            case 4:
                Fragment cutoutDetailFragment = (CutoutDetailFragment) this.b;
                g_2.f(cutoutDetailFragment, "this$0");
                Context fragmentContext = cutoutDetailFragment.y0();
                // When the context is null, no toast is shown and the task ends quietly.
                if (fragmentContext != null) {
                    Toast.makeText(fragmentContext, R.string.save_succeed, 0).show();
                    return;
                }
                return;
            default:
                SearchView searchView = (SearchView) this.b;
                if (searchView.j.requestFocus()) {
                    // 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED. It is sent only when the edit
                    // text actually took focus.
                    searchView.j.sendAccessibilityEvent(8);
                }
                View editText = searchView.j;
                if (searchView.w) {
                    // Prefer the insets controller to show the keyboard when one is available
                    d1_2 insetsController = g0_2.h(editText);
                    if (insetsController != null) {
                        insetsController.a.e(8);
                        return;
                    }
                }
                // This is the fallback when w is false or no insets controller exists. Flag 1 is
                // InputMethodManager.SHOW_IMPLICIT.
                Context inputContext = editText.getContext();
                Object ignored = g0.a_2.a;
                g0.a_2.d_2.b(inputContext, InputMethodManager.class).showSoftInput(editText, 1);
                return;
        }
    }

    // Index of the task that run() performs
    public final int a;

    // Object the selected task acts on
    public final Object b;
}
