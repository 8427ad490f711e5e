/*
 * Checks that edits reach the picture that saving produces. Each test opens a tool on a photo of a
 * single colour, applies or cancels a change, and then reads pixels of the saved bitmap. It
 * compares them with the original colour, with the preview's source bitmap, or between the centre
 * and a corner. saved() first asserts that the save wrote exactly one output.
 */
package editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenvaro.photos.imageprocs.history.HistorySteps;

/** A tool's change, once applied, is in the photo as the save draws it; a cancelled one is not. */
@RunWith(RobolectricTestRunner.class)
public class EditorSavedEditsTest {
    /**
     * A colour with unequal channels, so a filter, a white point or a vignette visibly moves its
     * red, green and blue values.
     */
    private static final int SKY = Color.rgb(60, 158, 230);
    private final PanelHost editor;

    public EditorSavedEditsTest() throws Exception {
        editor = new PanelHost();
    }

    /**
     * The save must write exactly one output before its bitmap is read back.
     */
    private Bitmap saved() throws Exception {
        assertEquals(1, editor.save().size());
        return editor.savedPhoto();
    }

    /**
     * No settle here; callers settle after each click so the next list is bound.
     */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The second group's third filter, picked. */
    private void pickFilter() throws Exception {
        // Group 1 is clicked first, then item 2 of the list that group fills, with a settle after
        // each so the detail list shows that group's items.
        FxFilterFragment filters = editor.open(SKY, 17, FxFilterFragment.class);
        editor.host.settle();
        click(filters.categoryRecyclerView, 1);
        editor.host.settle();
        click(filters.detailRecyclerView, 2);
        editor.host.settle();
    }

    @Test
    public void aFilterIsSavedAsThePreviewShowsIt() throws Exception {
        pickFilter();
        editor.host.tap("editor_fxOk");
        // The preview pixel after OK is the reference that the save must reproduce exactly.
        int shown = editor.activity.singleEditor.sourceBitmap.getPixel(40, 30);
        assertNotEquals(SKY, shown);
        assertEquals(shown, saved().getPixel(40, 30));
    }

    @Test
    public void aCancelledFilterLeavesThePhoto() throws Exception {
        pickFilter();
        editor.host.tap("editor_fxCancel");
        // After cancel, the saved pixel must be the original colour, unchanged.
        assertEquals(SKY, saved().getPixel(40, 30));
    }

    /** Adjust opened first has its Done; after it, Focus: the save keeps both. */
    @Test
    public void adjustOpenedFirstAndFocusAfterItAreBothSaved() throws Exception {
        TuneFragment adjust = editor.open(SKY, 9, TuneFragment.class);
        assertEquals(View.VISIBLE, adjust.bottomBar.getVisibility());
        // The adjustment is chosen by its label, and the drag from the middle to 90% of the bar
        // raises it.
        editor.host.tap("Lightness");
        editor.host.drag("editor_tuneSeekBar", 0.5f, 0.5f, 0.9f, 0.5f);
        editor.host.tap("editor_tuneMenuOk");
        // Adjust's OK has already committed its change, so the vignette opened next builds on it.
        editor.tapItem(20, VignetteFragment.class);
        editor.host.drag("editor_vignette_strength_seek_bar", 0.5f, 0.5f, 0.95f, 0.5f);
        editor.host.tap("editor_vignetteOk");

        Bitmap photo = saved();
        int middle = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // The centre's red must exceed SKY's 60 by more than 20, that is be above 80, from the
        // lightness change; the corner's blue must fall more than 40 below the centre's, from the
        // vignette.
        assertTrue(Color.red(middle) > Color.red(SKY) + 20);
        assertTrue(Color.blue(photo.getPixel(0, 0)) < Color.blue(middle) - 40);
    }

    /** A confirmed vignette reopens with its own strength; a change then cancelled leaves it in the save. */
    @Test
    public void aCancelledVignetteChangeKeepsTheConfirmedOne() throws Exception {
        VignetteFragment vignette = editor.open(SKY, 20, VignetteFragment.class);
        editor.host.drag("editor_vignette_strength_seek_bar", 0.5f, 0.5f, 0.7f, 0.5f);
        // Strength after the first drag, expected back when the panel reopens.
        int strength = vignette.strengthSeekBar.getProgress();
        editor.host.tap("editor_vignetteOk");
        // The corner of the confirmed preview is the baseline that the cancelled change must not
        // alter.
        int corner = editor.activity.singleEditor.sourceBitmap.getPixel(0, 0);
        vignette = editor.tapItem(20, VignetteFragment.class);
        assertEquals(strength, vignette.strengthSeekBar.getProgress());
        // Dragging to 5% of the bar lowers the strength before cancel is tapped.
        editor.host.drag("editor_vignette_strength_seek_bar", 0.5f, 0.5f, 0.05f, 0.5f);
        editor.host.tap("editor_vignetteCancel");
        assertEquals(corner, saved().getPixel(0, 0));
    }

    /** A touch on the photo picks its white point: the sky's own colour turns grey. */
    @Test
    public void theWhiteBalancePickIsSaved() throws Exception {
        editor.open(SKY, 18, WhiteBalanceFragment.class);
        editor.host.tap("editor_editorView");
        editor.host.tap("editor_wbOk");
        int c = saved().getPixel(40, 30);
        // A grey result: red and green each lie within 8 of blue.
        assertTrue(Math.abs(Color.red(c) - Color.blue(c)) < 8 && Math.abs(Color.green(c) - Color.blue(c)) < 8);
    }

    /** A stroke drawn at once takes the panel's colour; Done makes the drawing one step, which undo takes off. */
    @Test
    public void aDrawingIsOneStepOfTheHistory() throws Exception {
        BrushFragment panel = editor.open(Color.WHITE, 7, BrushFragment.class);
        editor.host.drag("editor_editorView", 0.2f, 0.5f, 0.8f, 0.5f);
        // Fully qualified, since this layer class is the editor's own and is not imported here.
        app.editor.layer.BrushLayer strokes = (app.editor.layer.BrushLayer) editor.activity.editorHolder.currentLayer;
        assertEquals(panel.brushColor, strokes.elements.get(0).color);
        editor.host.tap("editor_brush_confirm");
        assertEquals(HistorySteps.HistoryIds.DRAW, editor.activity.getHistorySteps().getCurrentStep().originId);
        // Both history buttons are expected visible once the drawing step exists.
        assertEquals(View.VISIBLE, editor.activity.undoButton.getVisibility());
        assertEquals(View.VISIBLE, editor.activity.redoButton.getVisibility());
        editor.host.tap("editor_historyUndoBtn");
        // Undo empties the first element's lines without removing the element; redo brings back
        // exactly one line.
        assertEquals(0, strokes.elements.get(0).lines.size());
        editor.host.tap("editor_historyRedoBtn");
        assertEquals(1, strokes.elements.get(0).lines.size());
    }
}
