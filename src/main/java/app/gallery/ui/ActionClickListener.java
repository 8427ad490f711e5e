/*
 * One click listener serves four actions, chosen by the task code given at construction. The
 * stored object is cast to the type that code expects. Code 0 asks a detail fragment's activity to
 * go back with no transition animation, code 1 presses back on the home activity, and code 2 hides
 * a search view that is neither hidden nor hiding. Any other code clears a text field and then
 * calls the delegate's q. The object must match its code, or the cast throws ClassCastException.
 */
package app.gallery.ui;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewDetailFragment;
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.google.android.material.search.SearchView;
import com.google.android.material.search.i_2;
import com.google.android.material.search.k_2;
import com.google.android.material.search.l_2;
import com.google.android.material.textfield.e_2;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Only 0, 1 and 2 have their own cases, and every other value
     * takes the default.
     */
    public final int task;
    public final Object object;

    public ActionClickListener(Object obj, int i) {
        this.task = i;
        this.object = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.task) {
            case 0:
                ActionViewDetailFragment actionViewDetailFragment = (ActionViewDetailFragment) this.object;
                Intrinsics.checkNotNullParameter(actionViewDetailFragment, "this$0");
                Activity activity = actionViewDetailFragment.getActivity();
                // getActivity can be null when the fragment is detached. Each step is then skipped
                // rather than failing.
                if (activity != null) {
                    // Passing zero for both animations asks for no transition animation on the
                    // next change. That is why this call comes before the back press.
                    activity.overridePendingTransition(0, 0);
                }
                ComponentActivity activity2 = actionViewDetailFragment.getActivity();
                if (activity2 != null) {
                    activity2.onBackPressed();
                }
                return;
            case 1:
                LibFileManagerHomeActivity homeActivity = (LibFileManagerHomeActivity) this.object;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.onBackPressed();
                return;
            case 2:
                SearchView searchView = (SearchView) this.object;
                // A view that is already hidden or hiding is left alone, so repeated clicks do not
                // start a second hide.
                if (!searchView.y.equals(SearchView.TransitionState.HIDDEN) && !searchView.y.equals(SearchView.TransitionState.HIDING)) {
                    l_2 helper = searchView.o;
                    // Both branches first call a.b when a.c holds, then start an animator set with
                    // a listener attached. Whether m is set decides which builder, c or g, makes
                    // the set.
                    if (helper.m != null) {
                        if (helper.a.c()) {
                            helper.a.b();
                        }
                        AnimatorSet animatorSet = helper.c(false);
                        animatorSet.addListener(new i_2(helper));
                        animatorSet.start();
                    } else {
                        if (helper.a.c()) {
                            helper.a.b();
                        }
                        AnimatorSet animatorSet = helper.g(false);
                        animatorSet.addListener(new k_2(helper));
                        animatorSet.start();
                    }
                    // Modal accessibility is switched off as soon as the hide animation starts,
                    // not when it finishes.
                    searchView.setModalForAccessibility(false);
                    return;
                }
                return;
            default:
                e_2 delegate = (e_2) this.object;
                EditText editText = delegate.i;
                // Without an edit text nothing happens, and q is not called.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        // A null Editable is only skipped; q still runs afterwards.
                        text.clear();
                    }
                    delegate.q();
                    return;
                }
                return;
        }
    }
}
