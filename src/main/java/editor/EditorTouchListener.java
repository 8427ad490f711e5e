/*
 * Implements press-and-hold comparison on the editor canvas. On ACTION_DOWN it builds and shows a
 * pipeline from the editor steps with an empty listener list. For a single-image layer it also
 * swaps in the history's base bitmap and resets the bounds to it, then marks the activity busy and
 * hides the tools. On ACTION_UP or ACTION_CANCEL it reloads the single layer's bitmap and rebuilds
 * the pipeline with the history listeners. It then clears the busy flags and brings the tools back
 * only if the view can be operated.
 */
package editor;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.edit.BaseEditView;
import app.edit.ViewCallback;
import app.editor.layer.SingleImageLayer;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.google.android.gms.internal.ads.PresetJobOptions;

import java.util.ArrayList;
import java.util.List;
import app.edit.PresetJob;

import editing.EditorSteps;

public final class EditorTouchListener implements View.OnTouchListener {
    public final PhotoEditorActivity activity;

    public EditorTouchListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getActionMasked strips the pointer index, so a second finger's pointer down or up is not
        // taken as a press or release and falls to default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The four checks below each run the same rebuild. When several of
                // activeToolEditor, borderTask, bottomBar and splicingEditor2 are set, the
                // pipeline is built and shown once per set field.
                if (activity.activeToolEditor != null) {
                    HistorySteps steps = activity.historySteps;
                    EditorSteps editorSteps = activity.getEditorSteps();
                    steps.getCurrentStep();
                    if (editorSteps != null) {
                        // The flags are positional. The press builds with only the second one
                        // true, while the release passes all three false, and that plus the
                        // listener list is the only difference.
                        PresetJobOptions options = new PresetJobOptions(false, true, false);
                        // A new empty list is passed here, where the release path passes the
                        // history's listeners.
                        List<PresetJob> editorSteps2 = editorSteps.createPipes(new ArrayList<>(), options);
                        activity.showCollageItems(editorSteps2);
                    }
                }
                if (activity.borderTask != null) {
                    HistorySteps steps = activity.historySteps;
                    EditorSteps editorSteps = activity.getEditorSteps();
                    steps.getCurrentStep();
                    if (editorSteps != null) {
                        PresetJobOptions options = new PresetJobOptions(false, true, false);
                        List<PresetJob> editorSteps2 = editorSteps.createPipes(new ArrayList<>(), options);
                        activity.showCollageItems(editorSteps2);
                    }
                }
                if (activity.bottomBar != null) {
                    HistorySteps steps = activity.historySteps;
                    EditorSteps editorSteps = activity.getEditorSteps();
                    steps.getCurrentStep();
                    if (editorSteps != null) {
                        PresetJobOptions options = new PresetJobOptions(false, true, false);
                        List<PresetJob> editorSteps2 = editorSteps.createPipes(new ArrayList<>(), options);
                        activity.showCollageItems(editorSteps2);
                    }
                }
                if (activity.splicingEditor2 != null) {
                    HistorySteps steps = activity.historySteps;
                    EditorSteps editorSteps = activity.getEditorSteps();
                    steps.getCurrentStep();
                    if (editorSteps != null) {
                        PresetJobOptions options = new PresetJobOptions(false, true, false);
                        List<PresetJob> editorSteps2 = editorSteps.createPipes(new ArrayList<>(), options);
                        activity.showCollageItems(editorSteps2);
                    }
                }
                SingleImageLayer singleEditor = activity.singleEditor;
                if (singleEditor != null) {
                    // isCompareShown and useOrigin are raised before the null checks below, so
                    // they are set even when the history or its bitmap is missing.
                    activity.isCompareShown = true;
                    singleEditor.useOrigin = true;
                    HistorySteps singleSteps = singleEditor.historySteps;
                    if (singleSteps != null) {
                        // show the original bitmap while pressed
                        Bitmap bitmap = singleEditor.sourceBitmap = singleSteps.bitmap;
                        BaseEditView editView = singleEditor.editorListener;
                        if (editView != null) {
                            ViewCallback callback = editView.listener;
                            if (callback != null && bitmap != null) {
                                // The crop rect in use is saved to lastCropRect before the bounds
                                // change. originalRect then spans the whole bitmap, for example
                                // 0,0,3000,2000 for a 3000x2000 bitmap.
                                singleEditor.lastCropRect.set(singleEditor.cropRect);
                                singleEditor.originalRect.set(0, 0,
                                        singleEditor.sourceBitmap.getWidth(), singleEditor.sourceBitmap.getHeight());
                                RectF bitmapRect = singleEditor.originalRect;
                                // The same rect is passed as both the current and base rect,
                                // without animation, so the view fits the whole bitmap.
                                callback.onBoundsChanged(bitmapRect, bitmapRect, false);
                                singleEditor.release();
                            }
                        }
                    }
                }
                // Both busy flags are set and cleared together. ACTION_UP and ACTION_CANCEL clear
                // them; other actions fall to default.
                activity.isBusy = true;
                // Tools are hidden on every press, whether or not any editor field was set.
                activity.setToolsHidden(true);
                activity.busy = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the single layer restores itself through loadBitmap rather than
                // through a bounds callback. isCompareShown is only cleared when a single layer
                // exists, just as it is only raised then.
                if (activity.singleEditor != null) {
                    activity.isCompareShown = false;
                    activity.singleEditor.loadBitmap();
                }

                // The release path checks both steps and editorSteps for null and passes the
                // history listeners. The order of the four checks differs from the press path, but
                // each set field still rebuilds once.
                if (activity.bottomBar != null) {
                    HistorySteps steps = activity.historySteps;
                    EditorSteps editorSteps = activity.getEditorSteps();
                    if (steps != null && editorSteps != null) {
                        PresetJobOptions options = new PresetJobOptions(false, false, false);
                        List<PresetJob> editorSteps2 = editorSteps.createPipes(steps.listeners, options);
                        activity.showCollageItems(editorSteps2);
                    }
                }
                if (activity.activeToolEditor != null) {
                    HistorySteps steps = activity.historySteps;
                    EditorSteps editorSteps = activity.getEditorSteps();
                    if (steps != null && editorSteps != null) {
                        PresetJobOptions options = new PresetJobOptions(false, false, false);
                        List<PresetJob> editorSteps2 = editorSteps.createPipes(steps.listeners, options);
                        activity.showCollageItems(editorSteps2);
                    }
                }
                if (activity.borderTask != null) {
                    HistorySteps steps = activity.historySteps;
                    EditorSteps editorSteps = activity.getEditorSteps();
                    if (steps != null && editorSteps != null) {
                        PresetJobOptions options = new PresetJobOptions(false, false, false);
                        List<PresetJob> editorSteps2 = editorSteps.createPipes(steps.listeners, options);
                        activity.showCollageItems(editorSteps2);
                    }
                }
                if (activity.splicingEditor2 != null) {
                    HistorySteps steps = activity.historySteps;
                    EditorSteps editorSteps = activity.getEditorSteps();
                    if (steps != null && editorSteps != null) {
                        PresetJobOptions options = new PresetJobOptions(false, false, false);
                        List<PresetJob> editorSteps2 = editorSteps.createPipes(steps.listeners, options);
                        activity.showCollageItems(editorSteps2);
                    }
                }
                activity.isBusy = false;
                // canOperateView decides whether the tools return. When it is false, they stay
                // hidden after release.
                if (!activity.canOperateView) {
                    activity.setToolsHidden(true);
                } else {
                    activity.setToolsHidden(false);
                }
                activity.busy = false;
                // currentItem is reset on every release or cancel, so the next touch starts with
                // none.
                activity.currentItem = null;

                break;
            default:
                break;
        }
        // Returning true consumes every event, including moves, so this view keeps receiving the
        // rest of the gesture after ACTION_DOWN.
        return true;
    }
}
