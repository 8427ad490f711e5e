/*
 * Holds the editor activity and hands every click, whatever view it comes from, to the activity's
 * exitEditor method.
 */
package editor;

import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * Closes the editor when clicked.
 */
public final class BottomBarClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public BottomBarClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitEditor();
    }
}
