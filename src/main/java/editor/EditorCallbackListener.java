/*
 * Keeps a reference to the editor activity for an editor view listener; it declares no listener
 * methods of its own.
 */
package editor;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorView;

public final class EditorCallbackListener implements EditorView.Listener {
    public final PhotoEditorActivity activity;

    public EditorCallbackListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

}
