package editor;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;

/**
 * Gives the editor's scroll view a listener tied to the editor activity. It overrides no callbacks
 * and only keeps the reference.
 */
public final class ScrollViewListener implements EditorScrollView.ScrollListener {

    public final PhotoEditorActivity activity;

    public ScrollViewListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
