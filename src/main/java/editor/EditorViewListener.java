/*
 * Gives the cutout fragment a listener tied to the editor activity. It overrides no callbacks and
 * only keeps the activity reference.
 */
package editor;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;

public final class EditorViewListener implements CutoutFragment.CutoutListener {
    public final PhotoEditorActivity activity;

    public EditorViewListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
