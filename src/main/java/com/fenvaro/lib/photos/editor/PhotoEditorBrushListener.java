package com.fenvaro.lib.photos.editor;

import android.view.View;

import app.drawing.BrushLayer;
import editor.ui.BrushFragment;

/**
 * What a brush stroke tells the editor: where the finger is (the preview follows it), whether it
 * is down, and that a stroke was added (the brush panel's undo turns on).
 */
public class PhotoEditorBrushListener implements BrushLayer.BrushListener {
    public final PhotoEditorActivity activity;

    public PhotoEditorBrushListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /** Moves the brush preview so that it is centred on the screen point. */
    public final void onTouchAt(float rawX, float rawY) {
        View preview = activity.brushPreview;
        if (preview != null) {
            int[] origin = new int[2];
            View parent = (View) preview.getParent();
            if (parent != null) {
                parent.getLocationOnScreen(origin);
            }
            preview.setX(rawX - origin[0] - preview.getWidth() / 2f);
            preview.setY(rawY - origin[1] - preview.getHeight() / 2f);
        }
    }

    /** The preview shows while the finger is down. */
    public final void setTouching(boolean touching) {
        activity.brushTouching = touching;
        if (activity.brushPreview != null) {
            activity.brushPreview.setVisibility(touching ? View.VISIBLE : View.GONE);
        }
    }

    /** A stroke was added: the brush panel can undo it, and there is nothing left to redo. */
    public final void onBrushStateChanged(int state) {
        if (activity.editorHost instanceof BrushFragment) {
            BrushFragment fragment = (BrushFragment) activity.editorHost;
            if (fragment.undoButton != null) {
                fragment.undoButton.setEnabled(true);
            }
            if (fragment.redoButton != null) {
                fragment.redoButton.setEnabled(false);
            }
        }
    }
}
