/*
 * Turns a newly observed, non-empty CoverSet into a collage layer on the editor activity. All
 * state lives on the activity, which this observer reads and writes. The first entry becomes the
 * layout of a new CollageLayer. The current history step may supply its filters. The activity's
 * image URIs are paired one-to-one with the layout's shapes as ImageItem2 items. The layer is then
 * wired to the activity's callbacks and added to the editor holder. A null or empty set leaves
 * everything untouched.
 */
package com.fenvaro.lib.photos.editor;

import android.net.Uri;
import android.os.Handler;
import android.view.InflateException;
import android.view.View;

import androidx.lifecycle.Observer;

import app.collage.layer.ImageItem2;
import app.shape.Layout2;
import app.shape.Shape;

import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.collage.resources.CoverSet;
import app.filter.params.CurveFilterParams;
import app.editor.layer.CollageLayer;
import app.bitmap.EditState;

import java.util.ArrayList;
import java.util.List;

public final class CollageObserver implements Observer {
    public final PhotoEditorActivity activity;

    public CollageObserver(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        CoverSet coverSet = (CoverSet) obj;
        // For a null or empty set the method does nothing, so the progress bar is not hidden on
        // that path.
        if (coverSet != null && coverSet.size() > 0) {
            PhotoEditorActivity photoEditorActivity = this.activity;
            photoEditorActivity.collageCoverSet = coverSet;
            // Only the first entry is used. The cast throws ClassCastException if it is not a
            // Layout2.
            Layout2 layout = (Layout2) coverSet.valueAt(0);
            // A new layer replaces activeToolEditor on every non-empty change.
            photoEditorActivity.activeToolEditor = new CollageLayer(photoEditorActivity, photoEditorActivity.editorModel);
            photoEditorActivity = this.activity;
            HistorySteps historySteps = photoEditorActivity.historySteps;
            // Restore filters from the current history step
            if (historySteps != null && photoEditorActivity.autoHideTools) {
                EditState editState = historySteps.getCurrentStep();
                CollageLayer historyLayer = this.activity.activeToolEditor;
                List<CurveFilterParams> layers = editState.layers;
                // The filters are cleared and then refilled, so the layer ends up with exactly the
                // step's filters. If the list is null, the history filters are not applied.
                ArrayList arrayList2 = historyLayer.filters;
                if (arrayList2 != null) {
                    arrayList2.clear();
                    historyLayer.filters.addAll(layers);
                }
            }
            // The pairing below reads the layer's layout field; if that field is null, no items
            // are created.
            this.activity.activeToolEditor.setLayout(layout);
            photoEditorActivity = this.activity;
            CollageLayer mediaList = photoEditorActivity.activeToolEditor;
            ArrayList<Uri> imageUris = photoEditorActivity.imageUris;
            // The URIs are cleared before copying, so repeated calls do not accumulate duplicates.
            mediaList.uris.clear();
            mediaList.uris.addAll(imageUris);
            Layout2 shape = mediaList.layout;
            if (shape != null) {
                ArrayList resultList = shape.shapes;
                int size = mediaList.uris.size();
                // The counts must match exactly. For example, 3 shapes with 4 URIs throws
                // InflateException before the layer is wired or added to the holder.
                if (resultList.size() != size) {
                    throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
                }
                for (int i = 0; i < size; i++) {
                    Shape shape2 = (Shape) resultList.get(i);
                    // Each shape is reset before it is bound, and shape i is paired with URI i.
                    shape2.reset();
                    ImageItem2 imageItem = new ImageItem2(mediaList, shape2);
                    imageItem.uri = mediaList.uris.get(i);
                    mediaList.items.add(imageItem);
                }
            }
            photoEditorActivity = this.activity;
            CollageLayer layout2 = photoEditorActivity.activeToolEditor;
            // The listener and layer callback are set before the layer is added to the holder.
            layout2.listener = photoEditorActivity.collageCallback;
            layout2.layerCallback = photoEditorActivity;
            photoEditorActivity.editorHolder.addLayer(layout2);
            // The UI handler is messaged only in auto-hide mode.
            this.activity.progressBar.setVisibility(View.GONE);
            photoEditorActivity = this.activity;
            Handler handler = photoEditorActivity.uiHandler;
            if (handler != null && photoEditorActivity.autoHideTools) {
                handler.sendEmptyMessage(9);
            }
        }
    }
}
