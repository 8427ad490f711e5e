package editor.ui;

import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * The tool bar's own buttons: type 0 is the beauty button of the single editor, which opens the
 * skin smoother.
 */
public final class CategoryMainClickListener implements View.OnClickListener {
    public final CategoryMainFragment fragment;
    public final int type;

    public CategoryMainClickListener(CategoryMainFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 0 && fragment.listener instanceof PhotoEditorActivity.PhotoEditorCategoryCallbacks) {
            ((PhotoEditorActivity.PhotoEditorCategoryCallbacks) fragment.listener).activity.showSmootherFragment();
        }
    }
}
