package editor.ui;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import app.gallery.callbacks.SelectionCallback;
import app.media.BaseMediaViewHolder;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.media.cv.ai.set.ui.CompareFragment;
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment;
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar;
import com.google.android.material.search.SearchView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.CategoryListener;

/**
 * One click listener shared by several screens. type picks the branch, and target must be the
 * matching object or the cast throws ClassCastException.
 */
public final class ViewClickHandler implements View.OnClickListener {
    // Selects which of the click handlers below runs
    public final int type;
    /**
     * Expected targets: 0 CategoryMainFragment, 1 CompareFragment, 2 CutoutDetailFragment, 3
     * BaseMediaViewHolder, 4 DetailBottomControlBar, 5 SearchView, any other type a textfield m_2.
     */
    public final Object target;

    public ViewClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CategoryMainFragment categoryMainFragment = (CategoryMainFragment) this.target;
                CategoryListener categoryListener = categoryMainFragment.listener;
                if (categoryListener != null) {
                    // Assumes the listener is a PhotoEditorActivity.CategoryCallback; any other
                    // CategoryListener makes this cast throw. pendingFinish is set before
                    // saveImage(false) runs.
                    PhotoEditorActivity editorActivity = ((PhotoEditorActivity.CategoryCallback) categoryListener).this$0;
                    editorActivity.pendingFinish = true;
                    editorActivity.saveImage(false);
                    return;
                }
                return;
            // Back goes through the hosting activity. A fragment with no activity (getActivity()
            // null) ignores the click.
            case 1:
                CompareFragment compareFragment = (CompareFragment) this.target;
                ComponentActivity compareActivity = compareFragment.getActivity();
                if (compareActivity != null) {
                    compareActivity.onBackPressed();
                    return;
                }
                return;
            case 2:
                CutoutDetailFragment cutoutDetailFragment = (CutoutDetailFragment) this.target;
                ComponentActivity cutoutActivity = cutoutDetailFragment.getActivity();
                if (cutoutActivity != null) {
                    cutoutActivity.onBackPressed();
                    return;
                }
                return;
            // Image and zoom clicks are ignored until holder.getImageLoaded() is true. Other view ids
            // and a null view do nothing.
            case 3:
                BaseMediaViewHolder holder = (BaseMediaViewHolder) this.target;
                if (view != null) {
                    int id2 = view.getId();
                    if (id2 != R.id.iv_image) {
                        if (id2 == R.id.cgallery_zoom_icon && holder.getImageLoaded()) {
                            holder.getHoldListener().loadThumbnail(holder.getThumbnailView(), holder.getBindingAdapterPosition());
                            return;
                        }
                        return;
                    } else if (holder.getImageLoaded()) {
                        holder.getHoldListener().onItemClick(holder.getThumbnailView(), holder.getBindingAdapterPosition());
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // Button to callback: share calls onSelectAll, edit calls onRetry, delete calls
            // onDismiss, more calls onClickView. A null view, a null callback or another id does
            // nothing.
            case 4:
                DetailBottomControlBar controlBar = (DetailBottomControlBar) this.target;
                Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
                if (viewId != null && viewId.intValue() == R.id.bottom_control_share) {
                    SelectionCallback selectionCallback = controlBar.getMCallback();
                    if (selectionCallback != null) {
                        selectionCallback.onSelectAll();
                        return;
                    }
                    return;
                } else if (viewId != null && viewId.intValue() == R.id.bottom_control_edit) {
                    SelectionCallback selectionCallback2 = controlBar.getMCallback();
                    if (selectionCallback2 != null) {
                        selectionCallback2.onRetry();
                        return;
                    }
                    return;
                } else if (viewId != null && viewId.intValue() == R.id.bottom_control_delete) {
                    SelectionCallback selectionCallback3 = controlBar.getMCallback();
                    if (selectionCallback3 != null) {
                        selectionCallback3.onDismiss();
                        return;
                    }
                    return;
                } else if (viewId == null || viewId.intValue() != R.id.bottom_control_more) {
                    return;
                } else {
                    SelectionCallback selectionCallback4 = controlBar.getMCallback();
                    if (selectionCallback4 != null) {
                        selectionCallback4.onClickView(view);
                        return;
                    }
                    return;
                }
            // [joins with ads-promotion-settings] case 5:
                // [joins with ads-promotion-settings] SearchView searchView = (SearchView) this.target;
                // [joins with ads-promotion-settings] // While the search view is already shown or showing, the click is ignored, so
                // [joins with ads-promotion-settings] // repeated taps do not restart the transition.
                // [joins with ads-promotion-settings] if (searchView.y.equals(SearchView.TransitionState.SHOWN) || searchView.y.equals(SearchView.TransitionState.SHOWING)) {
                    // [joins with ads-promotion-settings] return;
                // [joins with ads-promotion-settings] }
                // [joins with ads-promotion-settings] com.google.android.material.search.l_2 helper = searchView.o;
                // [joins with ads-promotion-settings] if (helper.m != null) {
                    // [joins with ads-promotion-settings] if (helper.a.c()) {
                        // [joins with ads-promotion-settings] helper.a.d();
                    // [joins with ads-promotion-settings] }
                    // [joins with ads-promotion-settings] helper.a.setTransitionState(SearchView.TransitionState.SHOWING);
                    // [joins with ads-promotion-settings] Menu menu = helper.g.getMenu();
                    // [joins with ads-promotion-settings] if (menu != null) {
                        // [joins with ads-promotion-settings] menu.clear();
                    // [joins with ads-promotion-settings] }
                    // [joins with ads-promotion-settings] if (helper.m.getMenuResId() != -1 && helper.a.u) {
                        // [joins with ads-promotion-settings] helper.g.k(helper.m.getMenuResId());
                        // [joins with ads-promotion-settings] ViewGroup group = com.google.android.material.internal.v_2.a(helper.g);
                        // [joins with ads-promotion-settings] if (group != null) {
                            // [joins with ads-promotion-settings] // Menu item views here are display-only: they take no clicks and no
                            // [joins with ads-promotion-settings] // focus.
                            // [joins with ads-promotion-settings] for (int i = 0; i < group.getChildCount(); i++) {
                                // [joins with ads-promotion-settings] View childAt = group.getChildAt(i);
                                // [joins with ads-promotion-settings] childAt.setClickable(false);
                                // [joins with ads-promotion-settings] childAt.setFocusable(false);
                                // [joins with ads-promotion-settings] childAt.setFocusableInTouchMode(false);
                            // [joins with ads-promotion-settings] }
                        // [joins with ads-promotion-settings] }
                        // [joins with ads-promotion-settings] // 0 is VISIBLE and 8 is GONE. The menu shows only when a menu resource is
                        // [joins with ads-promotion-settings] // set and the u flag holds.
                        // [joins with ads-promotion-settings] helper.g.setVisibility(0);
                    // [joins with ads-promotion-settings] } else {
                        // [joins with ads-promotion-settings] helper.g.setVisibility(8);
                    // [joins with ads-promotion-settings] }
                    // [joins with ads-promotion-settings] helper.i.setText(helper.m.getText());
                    // [joins with ads-promotion-settings] EditText editText = helper.i;
                    // [joins with ads-promotion-settings] // Puts the cursor at the end of the copied text.
                    // [joins with ads-promotion-settings] editText.setSelection(editText.getText().length());
                    // [joins with ads-promotion-settings] // INVISIBLE (4) keeps the view's place in the layout; the posted runnable runs
                    // [joins with ads-promotion-settings] // on a later pass of the message queue.
                    // [joins with ads-promotion-settings] helper.c.setVisibility(4);
                    // [joins with ads-promotion-settings] helper.c.post(new androidx.activity.j_2(helper, 5));
                // [joins with ads-promotion-settings] } else {
                    // [joins with ads-promotion-settings] if (helper.a.c()) {
                        // [joins with ads-promotion-settings] SearchView searchView2 = helper.a;
                        // [joins with ads-promotion-settings] // Delayed by 150 ms.
                        // [joins with ads-promotion-settings] searchView2.postDelayed(new androidx.activity.k_2(searchView2, 7), 150L);
                    // [joins with ads-promotion-settings] }
                    // [joins with ads-promotion-settings] helper.c.setVisibility(4);
                    // [joins with ads-promotion-settings] helper.c.post(new androidx.activity.DelayedTask(helper, 12));
                // [joins with ads-promotion-settings] }
                // [joins with ads-promotion-settings] searchView.setModalForAccessibility(true);
                // [joins with ads-promotion-settings] return;
            // [joins with ads-promotion-settings] default:
                // [joins with ads-promotion-settings] ((com.google.android.material.textfield.m_2) this.target).u();
                // [joins with ads-promotion-settings] return;
        }
    }
}
