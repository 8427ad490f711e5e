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
            // Image and zoom clicks are ignored until holder.imageLoaded is true. Other view ids
            // and a null view do nothing.
            case 3:
                BaseMediaViewHolder holder = (BaseMediaViewHolder) this.target;
                if (view != null) {
                    int id2 = view.getId();
                    if (id2 != R.id.iv_image) {
                        if (id2 == R.id.cgallery_zoom_icon && holder.imageLoaded) {
                            holder.holdListener.onZoomClick(holder.thumbnailView, holder.e());
                            return;
                        }
                        return;
                    } else if (holder.imageLoaded) {
                        holder.holdListener.onImageClick(holder.thumbnailView, holder.e());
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
                    SelectionCallback selectionCallback = controlBar.mCallback;
                    if (selectionCallback != null) {
                        selectionCallback.onSelectAll();
                        return;
                    }
                    return;
                } else if (viewId != null && viewId.intValue() == R.id.bottom_control_edit) {
                    SelectionCallback selectionCallback2 = controlBar.mCallback;
                    if (selectionCallback2 != null) {
                        selectionCallback2.onRetry();
                        return;
                    }
                    return;
                } else if (viewId != null && viewId.intValue() == R.id.bottom_control_delete) {
                    SelectionCallback selectionCallback3 = controlBar.mCallback;
                    if (selectionCallback3 != null) {
                        selectionCallback3.onDismiss();
                        return;
                    }
                    return;
                } else if (viewId == null || viewId.intValue() != R.id.bottom_control_more) {
                    return;
                } else {
                    SelectionCallback selectionCallback4 = controlBar.mCallback;
                    if (selectionCallback4 != null) {
                        selectionCallback4.onClickView(view);
                        return;
                    }
                    return;
                }
            case 5:
                SearchView searchView = (SearchView) this.target;
                // While the search view is already shown or showing, the click is ignored, so
                // repeated taps do not restart the transition.
                if (searchView.y.equals(SearchView.TransitionState.SHOWN) || searchView.y.equals(SearchView.TransitionState.SHOWING)) {
                    return;
                }
                com.google.android.material.search.l_2 helper = searchView.o;
                if (helper.m != null) {
                    if (helper.a.c()) {
                        helper.a.d();
                    }
                    helper.a.setTransitionState(SearchView.TransitionState.SHOWING);
                    Menu menu = helper.g.getMenu();
                    if (menu != null) {
                        menu.clear();
                    }
                    if (helper.m.getMenuResId() != -1 && helper.a.u) {
                        helper.g.k(helper.m.getMenuResId());
                        ViewGroup group = com.google.android.material.internal.v_2.a(helper.g);
                        if (group != null) {
                            // Menu item views here are display-only: they take no clicks and no
                            // focus.
                            for (int i = 0; i < group.getChildCount(); i++) {
                                View childAt = group.getChildAt(i);
                                childAt.setClickable(false);
                                childAt.setFocusable(false);
                                childAt.setFocusableInTouchMode(false);
                            }
                        }
                        // 0 is VISIBLE and 8 is GONE. The menu shows only when a menu resource is
                        // set and the u flag holds.
                        helper.g.setVisibility(0);
                    } else {
                        helper.g.setVisibility(8);
                    }
                    helper.i.setText(helper.m.getText());
                    EditText editText = helper.i;
                    // Puts the cursor at the end of the copied text.
                    editText.setSelection(editText.getText().length());
                    // INVISIBLE (4) keeps the view's place in the layout; the posted runnable runs
                    // on a later pass of the message queue.
                    helper.c.setVisibility(4);
                    helper.c.post(new androidx.activity.j_2(helper, 5));
                } else {
                    if (helper.a.c()) {
                        SearchView searchView2 = helper.a;
                        // Delayed by 150 ms.
                        searchView2.postDelayed(new androidx.activity.k_2(searchView2, 7), 150L);
                    }
                    helper.c.setVisibility(4);
                    helper.c.post(new androidx.activity.m_2(helper, 12));
                }
                searchView.setModalForAccessibility(true);
                return;
            default:
                ((com.google.android.material.textfield.m_2) this.target).u();
                return;
        }
    }
}
