/*
 * Applies a new aspect ratio and element list to the splicing editor when run, for example after
 * being posted to a thread. It sets the editor view's ratio, sets the splicing background's top
 * padding from the splicing editor's scaled padding, and gives the cover layer the element list.
 * Each step is skipped when its target is null.
 */
package com.fenvaro.lib.photos.editor;

import com.fenvaro.lib.photos.editor.widget.EditorView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.ActivityScope;

import java.util.ArrayList;
import java.util.List;

import app.editor.layer.BackgroundLayer2;
import app.editor.layer.SplicingCoverLayer;

public final class RatioUpdateTask implements Runnable {
    public final ActivityScope owner;
    public final float ratioWidth;
    public final float ratioHeight;
    public final List elements;

    /**
     * The activity is reached through the given ActivityScope at run time, not when the task is
     * created.
     */
    public RatioUpdateTask(ActivityScope owner, float radioWidth, float radioHeight, ArrayList elements) {
        this.owner = owner;
        this.ratioWidth = radioWidth;
        this.ratioHeight = radioHeight;
        this.elements = elements;
    }

    @Override
    public void run() {
        PhotoEditorActivity activity = owner.activity;
        float scaleWidth = this.ratioWidth;
        float scaleHeight = this.ratioHeight;
        List elements = this.elements;
        EditorView editorView = activity.editorView;
        if (editorView != null) {
            // Width over height; for example, 3 and 4 give 0.75. A zero height gives an infinite
            // float, not an exception.
            editorView.setRadio(1.0f * scaleWidth / (scaleHeight));
        }

        BackgroundLayer2 adjustController = activity.splicingBackgroundLayer;
        if (adjustController != null && activity.splicingEditor2 != null) {
            // Padding is copied only when both the background layer and splicing editor exist.
            adjustController.paddingTop = activity.splicingEditor2.getScaledPadding();
        }

        SplicingCoverLayer splicingEditor = activity.coverLayer;
        if (splicingEditor != null) {
            // The cover layer receives the same list object given to the constructor, not a copy.
            splicingEditor.items = elements;
        }

    }
}
