/*
 * Builds a free-form layout layer from a newly observed, non-empty CoverSet, then sets up the
 * background beneath it. The first entry is taken as a LayoutElement. A new
 * FreeEffectSplicingLayer is stored as the activity's bottomBar, and its effects may be restored
 * from history. It gets the click handler and a copy of the image URIs. When the counts match, it
 * gets one MirrorImageLayer per line element. A background image path is then chosen, and an
 * existing FreeBackgroundLayer is reconfigured, or a new one is created and added. The loaded
 * background is passed to setOverlay.
 */
package com.fenvaro.lib.photos.editor;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.collage.resources.CoverSet;
import app.filter.params.CurveFilterParams;
import background.BackgroundRequest;
import app.sticker2.StickerElement;
import app.sticker2.LayoutElement;
import app.collage.layer.MirrorImageLayer;
import app.editor.layer.FreeBackgroundLayer;
import app.editor.layer.FreeEffectSplicingLayer;
import app.bitmap.EditState;

import java.util.ArrayList;
import java.util.List;

public final class FreeObserver implements Observer {
    public final PhotoEditorActivity activity;

    public FreeObserver(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        CoverSet coverSet = (CoverSet) obj;
        if (coverSet != null && coverSet.size() > 0) {
            // The cast accepts null; a null layout only causes the item loop below to be skipped.
            LayoutElement layout = (LayoutElement) coverSet.valueAt(0);
            PhotoEditorActivity photoEditorActivity = this.activity;
            photoEditorActivity.dataLoaderB = coverSet;
            // This layer is built with the application context, while the background layer below
            // receives the activity itself.
            photoEditorActivity.bottomBar = new FreeEffectSplicingLayer(photoEditorActivity.getApplicationContext(), this.activity.editorModel);
            photoEditorActivity = this.activity;
            HistorySteps historySteps = photoEditorActivity.historySteps;
            // Restore filters from the current history step
            if (historySteps != null && photoEditorActivity.autoHideTools) {
                EditState editState = historySteps.getCurrentStep();
                FreeEffectSplicingLayer historyLayer = this.activity.bottomBar;
                List<CurveFilterParams> layers = editState.layers;
                // The effects are replaced by the current step's layers only when the effects list
                // is non-null.
                ArrayList filters = historyLayer.effects;
                if (filters != null) {
                    filters.clear();
                    historyLayer.effects.addAll(layers);
                }
            }
            photoEditorActivity = this.activity;
            photoEditorActivity.bottomBar.setListener(photoEditorActivity.clickHandler);
            photoEditorActivity = this.activity;
            FreeEffectSplicingLayer selectLayer = photoEditorActivity.bottomBar;
            ArrayList<Uri> eventUris = photoEditorActivity.imageUris;
            // layerIds holds the image URIs. It is cleared first so that earlier URIs do not
            // remain.
            selectLayer.layerIds.clear();
            selectLayer.layerIds.addAll(eventUris);
            FreeEffectSplicingLayer freeLayer = this.activity.bottomBar;
            freeLayer.config = layout;
            ArrayList layerIds = freeLayer.layerIds;
            if (layerIds != null && layerIds.size() > 0 && layout != null) {
                ArrayList elements = layout.lines;
                // A count mismatch here skips item creation silently instead of throwing. For
                // example, 3 URIs and 2 lines produce no items.
                if (elements != null && freeLayer.layerIds.size() == elements.size()) {
                    for (int i = 0; i < freeLayer.layerIds.size(); i++) {
                        StickerElement shape = (StickerElement) elements.get(i);
                        // The element's index is set to its position, so element i is bound to URI
                        // i.
                        shape.index = i;
                        Uri uri = (Uri) freeLayer.layerIds.get(i);
                        MirrorImageLayer item = new MirrorImageLayer(freeLayer, shape);
                        item.imageUri = uri;
                        item.needsLayout = true;
                        // Each item is flagged for layout and given state 32, then recorded in
                        // elements2 and also registered through addElement.
                        item.setState(32);
                        freeLayer.elements2.add(item);
                        freeLayer.addElement(item);
                    }
                }
            }
            photoEditorActivity = this.activity;
            photoEditorActivity.editorHolder.addLayer(photoEditorActivity.bottomBar);
            photoEditorActivity = this.activity;
            String selectPath;
            // A non-empty selectPath is used only on the initial layout load. The flag is cleared
            // so that later changes fall back to the bundled asset path.
            if (photoEditorActivity.isLayoutInitLoad && !TextUtils.isEmpty(photoEditorActivity.selectPath)) {
                photoEditorActivity = this.activity;
                photoEditorActivity.isLayoutInitLoad = false;
                selectPath = photoEditorActivity.selectPath;
            } else {
                selectPath = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
            }
            photoEditorActivity = this.activity;
            FreeBackgroundLayer pVar2 = photoEditorActivity.collageEditor;
            BackgroundRequest background;
            // An existing background layer is reused and only reconfigured for image mode (isColor
            // false, type 1) with the chosen path.
            if (pVar2 != null) {
                pVar2.setActive(false);
                pVar2 = this.activity.collageEditor;
                pVar2.isColor = false;
                pVar2.imagePath = selectPath;
                pVar2.type = 1;
                background = pVar2.loadBackground(selectPath);
            } else {
                // On first use the background layer is created, configured the same way, added to
                // the holder, and the holder's selected index is set to 1.
                photoEditorActivity.collageEditor = new FreeBackgroundLayer(photoEditorActivity, photoEditorActivity.editorModel);
                this.activity.collageEditor.setActive(false);
                pVar2 = this.activity.collageEditor;
                pVar2.isColor = false;
                pVar2.imagePath = selectPath;
                pVar2.type = 1;
                background = pVar2.loadBackground(selectPath);
                photoEditorActivity = this.activity;
                photoEditorActivity.editorHolder.addLayer(photoEditorActivity.collageEditor);
                this.activity.editorHolder.setSelectedIndex(1);
            }
            // Both branches pass the result of loadBackground to the activity here.
            this.activity.setOverlay(background);
            photoEditorActivity = this.activity;
            Handler handler = photoEditorActivity.uiHandler;
            // Message 9 is sent only when a handler exists and auto-hide mode is on.
            if (handler != null && photoEditorActivity.autoHideTools) {
                handler.sendEmptyMessage(9);
            }
        }
        // The progress bar is hidden even for a null or empty cover set.
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
