/*
 * Runs one of seven tasks picked by a against target b, and each branch casts b to the type it
 * expects, so a target of another type fails at that cast. Any a outside 0 to 5 takes the default
 * branch, which starts the in-app update check for an Activity. Both fields are final, so each
 * instance always performs the same task on the same target.
 */
package androidx.activity;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;

import kotlin.jvm.internal.Intrinsics;

import gift.GiftUtils;

import java.util.concurrent.Executor;

import net.fenvaro.android.xmlparser.update.UpdateManager;

public final class j_2 implements Runnable {
    public j_2(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ComponentActivity.f_2 runnableHolder = (ComponentActivity.f_2) this.b;
                Runnable runnable = runnableHolder.b;
                if (runnable != null) {
                    runnable.run();
                    // The runnable is cleared only after it returns, so a second run does nothing;
                    // if it throws, b stays set and a later run calls it again.
                    runnableHolder.b = null;
                    return;
                }
                return;
            case 1:
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE, and flags 0 asks
                // for the soft keyboard with no SHOW_ flags.
                View view = (View) this.b;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 2:
                l1.q tracker = (l1.q) this.b;
                int v = l1.q.v;
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                boolean isActive = tracker.c > 0;
                // The compareAndSet call runs before isActive is checked, so when it succeeds
                // while c is 0 no task is executed and later runs already find q set to true.
                if (tracker.q.compareAndSet(false, true) && isActive) {
                    Executor executor;
                    // n picks l.c over l.b as the executor; the chosen one must be set, or an
                    // UninitializedPropertyAccessException names the missing property.
                    if (tracker.n) {
                        executor = tracker.l.c;
                        if (executor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("internalTransactionExecutor");
                            throw null;
                        }
                    } else {
                        executor = tracker.l.b;
                        if (executor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("internalQueryExecutor");
                            throw null;
                        }
                    }
                    executor.execute(tracker.t);
                    return;
                }
                return;
            case 3:
                BaseGalleryDetailFragment baseGalleryDetailFragment = (BaseGalleryDetailFragment) this.b;
                int noId = BaseGalleryDetailFragment.NO_ID;
                Intrinsics.checkNotNullParameter(baseGalleryDetailFragment, "this$0");
                // The controls hide only when all six flags are false; any one of them set, such
                // as isZooming, leaves them showing.
                if (baseGalleryDetailFragment.isStopped || baseGalleryDetailFragment.isVideoPaused || baseGalleryDetailFragment.isBottomDragEnabled || baseGalleryDetailFragment.isZooming || baseGalleryDetailFragment.isVideoPrepared || baseGalleryDetailFragment.isDragging) {
                    return;
                }
                baseGalleryDetailFragment.controlsHider.hide();
                return;
            case 4:
                CompatVideoView.LayoutCallback layoutCallback = (CompatVideoView.LayoutCallback) this.b;
                // Layout is requested before invalidate so the view is measured again and also
                // redrawn.
                layoutCallback.compatVideoView.requestLayout();
                layoutCallback.compatVideoView.invalidate();
                return;
            case 5:
                com.google.android.material.search.l_2 searchAnimator = (com.google.android.material.search.l_2) this.b;
                AnimatorSet animatorSet = searchAnimator.c(true);
                // The listener is attached before start() so it is registered in time for the
                // set's start callback.
                animatorSet.addListener(new com.google.android.material.search.h_2(searchAnimator));
                animatorSet.start();
                return;
            default:
                Activity activity = (Activity) this.b;
                // A null GiftUtils.updateManager makes this branch a no-op.
                UpdateManager updateManager = GiftUtils.updateManager;
                if (updateManager != null) {
                    updateManager.checkInAppUpdateState(activity);
                    return;
                }
                return;
        }
    }

    // Index of the task that run() performs
    public final int a;

    // Object the selected task acts on
    public final Object b;
}
