/*
 * Gives a toolbar control a click listener tied to the editor activity. Any click leaves the
 * editor through exitEditor.
 */
package editor;

import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public ToolbarClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitEditor();
    }
}
