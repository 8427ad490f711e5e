package editor;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import app.bitmap.BitmapPoolManager;
import app.edit.EditorSession;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorColorWheelView;
import com.fenvaro.photos.gallery.simple.widget.SelectDetailFitSystemLayout;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import editor.ui.TypeSwitchDialog;

import java.util.ArrayList;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * One class serves two roles depending on target: a layout for the insets callback, or the editor
 * activity for hideEditorViews. The wrong kind of target throws ClassCastException on the cast.
 */
public final class EditorViewsController implements TypeSwitchDialog.TypeSwitchListener,
        EditorColorWheelView.ColorChangedListener, OnApplyWindowInsetsListener {

    public final Object target;

    public EditorViewsController(Object target) {
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        SelectDetailFitSystemLayout layout = (SelectDetailFitSystemLayout) target;
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        int offsetHeight = barInsets.bottom - barInsets.top;

        // The offset becomes the bottom margin only for a bottom view with margin params. The
        // insets are returned unchanged either way.
        if (layout.bottomView != null) {
            ViewGroup.LayoutParams layoutParams = layout.bottomView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.bottomMargin = offsetHeight;
                layout.bottomView.setLayoutParams(mlp);
            }
        }

        return insets;
    }

    /**
     * Hides the history buttons, releases the history, and drops the pool trackers and processing
     * sessions for each image.
     */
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
            BitmapPoolManager poolManager = processingService.poolManager;
            for (final Uri uri : editorActivity.imageUris) {
                final ArrayList tracker = poolManager.getEntry(uri).tracker;
                if (tracker != null) {
                    tracker.clear();
                }
            }
            if (editorActivity.processingService.processorList != null) {
                // Each session is released before the processor lists are cleared. Clearing first
                // would drop the references needed to release them.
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
