/*
 * Drives the mosaic panel through a PanelHost: each test opens the panel on a single photo with
 * editor.open, feeds synthetic finger strokes through stroke and list clicks through tapShape, and
 * then checks the single image layer's paths, edit type and eraser flag, the undo and redo
 * buttons' enabled states, and the history step that OK adds or cancel leaves untouched.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bitmap.EditState;
import app.editor.layer.SingleImageLayer;
import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import editor.ui.PanelHost;

/** Mosaic from the editor's tool bar: a stroke over the photo pixelates it there, and OK keeps it as a step. */
@RunWith(RobolectricTestRunner.class)
public class CategoryMosaicFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own PanelHost and no
     * strokes or history carry over between tests.
     */
    private final PanelHost editor;

    public CategoryMosaicFragmentTest() throws Exception {
        editor = new PanelHost();
    }

    /**
     * Sends one horizontal drag across the middle row of the editor view: DOWN at 20% of the
     * width, ten MOVEs each 6% further and 20 ms later (the tenth at 0.2 + 10 × 0.06 = 80%), then
     * UP at 80% after 240 ms; the host is settled before callers read the layer.
     */
    private void stroke() {
        View canvas = editor.activity.findViewById(R.id.editor_editorView);
        float y = canvas.getHeight() / 2F;
        long time = SystemClock.uptimeMillis();
        // All events share one down time, so the view receives them as a single gesture; a meta
        // state of 0 means no modifier keys are held.
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, canvas.getWidth() * 0.2F, y, 0));
        for (int step = 1; step <= 10; step++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, canvas.getWidth() * (0.2F + step * 0.06F), y, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 240, MotionEvent.ACTION_UP, canvas.getWidth() * 0.8F, y, 0));
        editor.host.settle();
    }

    /**
     * Clicks the item at that adapter position in the panel's recycler; its holder must already be
     * bound, or findViewHolderForAdapterPosition returns null and the click throws.
     */
    private void tapShape(CategoryMosaicFragment panel, int position) {
        RecyclerView list = panel.requireView().findViewById(R.id.editor_mosaic_recycler);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        editor.host.settle();
    }

    @Test
    public void aStrokePixelatesThePhotoAndOkKeepsItAsAStep() throws Exception {
        CategoryMosaicFragment panel = editor.open(Color.GREEN, 36, CategoryMosaicFragment.class);
        SingleImageLayer photo = editor.activity.singleEditor;
        // The first shape is chosen as the panel opens: a stroke paints it without a tap on it.
        assertEquals(6, photo.editType);
        stroke();
        // One stroke from DOWN to UP is stored as exactly one path.
        assertEquals(1, photo.allPaths.size());
        assertTrue(panel.requireView().findViewById(R.id.editor_mosaic_undo).isEnabled());

        editor.host.tap("editor_mosaic_ok");
        assertNull(editor.shown(CategoryMosaicFragment.class));
        EditState step = editor.activity.getHistorySteps().getCurrentStep();
        assertEquals(HistorySteps.HistoryIds.MOSAIC, step.originId);
        assertEquals(1, step.history.paths.size());
        // The step keeps the strokes at the photo's size, in whose pixels they are, to be painted at the save's size.
        assertEquals(photo.sourceBitmap.getWidth(), step.history.canvasWidth, 0);
        assertEquals(photo.viewRect.width(), step.history.scaleX, 0);
        // save returns the written files, so a size of 1 shows that the mosaic step still saves as
        // one picture.
        assertEquals(1, editor.save().size());
    }

    /** A stroke after an undo takes the undone one's place: redo brings the new stroke back. */
    @Test
    public void aStrokeAfterAnUndoIsTheOneRedoBringsBack() throws Exception {
        editor.open(Color.GREEN, 36, CategoryMosaicFragment.class);
        SingleImageLayer photo = editor.activity.singleEditor;
        // Two strokes fill paths 0 and 1; the undo drops the second, and the third stroke then
        // lands at index 1.
        stroke();
        stroke();
        editor.host.tap("editor_mosaic_undo");
        stroke();
        // The object is kept so that assertSame, after undo and redo, proves redo restored this
        // third stroke and not the second one it replaced.
        Object drawn = photo.allPaths.get(1);
        editor.host.tap("editor_mosaic_undo");
        editor.host.tap("editor_mosaic_redo");
        assertSame(drawn, photo.allPaths.get(1));
    }

    @Test
    public void undoRedoEraserAndCancelLeaveNoStep() throws Exception {
        CategoryMosaicFragment panel = editor.open(Color.GREEN, 36, CategoryMosaicFragment.class);
        SingleImageLayer photo = editor.activity.singleEditor;
        // Captured before any change so that the cancel can be checked by identity against it.
        EditState before = editor.activity.getHistorySteps().getCurrentStep();
        // Picking shape 1 before stroking makes the cancel check cover a changed shape as well as
        // a stroke.
        tapShape(panel, 1);
        stroke();
        View undo = panel.requireView().findViewById(R.id.editor_mosaic_undo);
        View redo = panel.requireView().findViewById(R.id.editor_mosaic_redo);
        editor.host.tap("editor_mosaic_undo");
        assertEquals(0, photo.allPaths.size());
        // With the only stroke undone, undo has nothing left and redo has one stroke to restore.
        assertTrue(!undo.isEnabled() && redo.isEnabled());
        editor.host.tap("editor_mosaic_redo");
        assertEquals(1, photo.allPaths.size());

        editor.host.tap("editor_mosaic_eraser");
        assertTrue(photo.eraserMode);
        editor.host.tap("editor_mosaic_brush");
        assertFalse(photo.eraserMode);

        // Cancel must drop the redone stroke, reset editType to 0 and leave the same current
        // history step as before the panel opened.
        editor.host.tap("editor_mosaic_cancel");
        assertNull(editor.shown(CategoryMosaicFragment.class));
        assertEquals(0, photo.allPaths.size());
        assertEquals(0, photo.editType);
        assertSame(before, editor.activity.getHistorySteps().getCurrentStep());
    }
}
