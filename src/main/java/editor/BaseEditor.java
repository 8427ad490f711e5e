/*
 * Base view for editors that keeps three rectangles (current, base and fit) and a changed flag. It
 * turns size and bounds updates into subclass callbacks only when the incoming values differ from
 * the stored ones. moveBy and fitBounds are final, so subclasses react through onSizeChanged and
 * onRectsChanged. A non-null controller supplies the editor type at construction.
 */
package editor;

import android.content.Context;
import android.graphics.RectF;

import com.fenvaro.lib.photos.editor.controller.IController;

import app.collage.crop.CropState;
import app.edit.BaseEditView;

public abstract class BaseEditor extends BaseEditView {

    public IController controller;
    public IController.TypeOfEditor editorType;
    public boolean changed;

    /**
     * Each rectangle is a fresh copy of CropState.UNIT_RECT, so the set calls below change only
     * this editor's rectangles, never the shared constant.
     */
    public RectF currentRect = new RectF(CropState.UNIT_RECT);
    public RectF baseRect = new RectF(CropState.UNIT_RECT);
    public RectF fitRect = new RectF(CropState.UNIT_RECT);

    public BaseEditor(Context context, IController controller) {
        super(context);
        this.controller = controller;
        changed = false;
        if (controller != null) {
            editorType = controller.getTypeOfEditor();
        }
    }

    @Override
    public final void moveBy(float width, float height, boolean animation) {
        // Only a size that differs from a rect at 0,0 spanning width by height triggers the
        // callback. For example, moveBy(800, 600) twice calls onSizeChanged once.
        if (!(currentRect.left == 0 && currentRect.top == 0
                && currentRect.right == width && currentRect.bottom == height)) {
            // onSizeChanged runs before currentRect is overwritten, so the subclass can still read
            // the old size from it.
            onSizeChanged(width, height, animation);
            changed = true;
            currentRect.set(0, 0, width, height);
        }
    }

    public abstract void onSizeChanged(float width, float height, boolean animation);

    @Override
    public final void fitBounds(RectF currentRect, RectF baseRect, RectF fitRect, boolean animation) {
        // baseRect is not compared, so a call that changes only the base rectangle is ignored
        // entirely.
        if (!this.currentRect.equals(currentRect) || !this.fitRect.equals(fitRect)) {
            changed = true;

            this.currentRect.set(currentRect);
            this.baseRect.set(baseRect);
            this.fitRect.set(fitRect);
            // The fields already hold the new values when onRectsChanged runs.
            onRectsChanged(currentRect, baseRect, fitRect, animation);
        }
    }

    public abstract void onRectsChanged(RectF currentRect, RectF baseRect, RectF fitRect, boolean animation);
}
