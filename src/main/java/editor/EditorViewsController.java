/*
 * Serves two roles depending on what target is. For a colour picker popup it forwards hue changes
 * from the wheel. For the editor activity it tears down editing state: it hides the undo, redo and
 * compare buttons, releases the history, empties each image's tracked pool entry, and releases
 * then clears the processing sessions. hideEditorViews casts target without checking, so it may
 * only be called when target is the activity.
 */
package editor;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import app.bitmap.BitmapPoolManager;
import app.edit.EditorSession;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorColorWheelView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import editor.ui.TypeSwitchDialog;

import java.util.ArrayList;


/**
 * The editor activity's listener for the type switch dialog and the colour wheel.
 */
public final class EditorViewsController implements TypeSwitchDialog.TypeSwitchListener,
        EditorColorWheelView.ColorChangedListener {

    public final Object target;

    public EditorViewsController(Object target) {
        this.target = target;
    }

    /** The colour wheel's hue repaints the picker square of the popup it belongs to. */
    @Override
    public void onColorChanged(int color, app.filter.ColorValue value) {
        // Any other target ignores colour changes. Note that the hue is read from value.blue.
        if (target instanceof editor.ui.ColorPickerPopup) {
            ((editor.ui.ColorPickerPopup) target).colorPicker.setHue(value.blue);
        }
    }

    public void hideEditorViews() {
        PhotoEditorActivity editorActivity = (PhotoEditorActivity) target;
        editorActivity.redoButton.setVisibility(View.GONE);
        editorActivity.undoButton.setVisibility(View.GONE);
        editorActivity.compareButton.setVisibility(View.GONE);
        HistorySteps historySteps = editorActivity.historySteps;
        if (historySteps != null) {
            historySteps.release();
        }
        ProcessingService processingService = editorActivity.processingService;
        if (processingService != null) {
            BitmapPoolManager poolManager = processingService.pipeline;
            // getEntry(uri) is used without a null check, so every URI in imageUris must already
            // have a pool entry.
            for (final Uri uri : editorActivity.imageUris) {
                final ArrayList tracker = poolManager.getEntry(uri).elements;
                if (tracker != null) {
                    tracker.clear();
                }
            }
            if (editorActivity.processingService.processorList != null) {
                // Sessions are released before processorList is cleared below. Clearing first
                // would leave nothing to release.
                for (EditorSession editorSession
                        : (ArrayList<EditorSession>) editorActivity.processingService.processorList) {
                    editorSession.release();
                }
            }
            if (editorActivity.processingService.processors != null) {
                editorActivity.processingService.processors.clear();
            }
            if (editorActivity.processingService.processorList != null) {
                editorActivity.processingService.processorList.clear();
            }
        }
    }
}
