package editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import host.Host;

/** Each tool opens from the editor's tool bar on a loaded photo, changes it, and the save keeps it. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    private Host host;
    private File store;

    private PhotoEditorActivity openPhoto(int color) throws Exception {
        return openPhoto(color, 80, 60);
    }

    private PhotoEditorActivity openPhoto(int color, int width, int height) throws Exception {
        host = new Host();
        store = Files.createTempDirectory("store").toFile();
        host.pictures(store);
        File picture = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture));
        Intent intent = new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris)
                .putExtra("key_editor_type", "single");
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(intent);
        host.settle();
        return activity;
    }

    /** Taps the tool bar's entry of that name, scrolled into view first. */
    private void openTool(PhotoEditorActivity activity, int textRes) {
        RecyclerView bar = activity.findViewById(R.id.editor_categoryRecyclerView);
        CategoryMainFragment.CategoryAdapter adapter = (CategoryMainFragment.CategoryAdapter) bar.getAdapter();
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).textRes == textRes) bar.scrollToPosition(i);
        }
        host.settle();
        host.tap(activity.getString(textRes));
    }

    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            float x = fromX + (toX - fromX) * step / 10;
            float y = fromY + (toY - fromY) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 240, MotionEvent.ACTION_UP, toX, toY, 0));
        host.settle();
    }

    /** Opens the text tool and types the text into its input, which opens the text panel. */
    private void typeText(PhotoEditorActivity activity, String text) {
        openTool(activity, R.string.fenvaro_text);
        host.type("editor_text_input_edit", text);
        host.tap("iv_text_keyboard_ok");
    }

    /** The first text of the save's text layer. */
    private static app.collage.layer.TextEditPanel savedText(PhotoEditorActivity activity) {
        return (app.collage.layer.TextEditPanel) PanelHost.savedLayer(activity, app.editor.layer.TextLayer.class).elements.get(0);
    }

    private Bitmap save(PhotoEditorActivity activity) throws Exception {
        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.editor_toolbarMenuSave));
        host.settle();
        List<File> saved = Files.walk(store.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile)
                .collect(Collectors.toList());
        assertEquals(1, saved.size());
        return BitmapFactory.decodeFile(saved.get(0).getAbsolutePath());
    }

    private static app.drawing.BrushLayer brushStroke(app.edit.LayerStack layers) {
        for (app.edit.Layer layer : layers) {
            if (layer instanceof app.editor.layer.BrushLayer) return ((app.editor.layer.BrushLayer) layer).elements.get(0);
        }
        throw new AssertionError("no brush layer");
    }

    @Test
    public void drawPutsAStrokeOnThePhotoThatTheSaveKeeps() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.WHITE);
        openTool(activity, R.string.imageDraw);
        assertTrue(activity.editorHost instanceof BrushFragment);

        host.drag("editor_editorView", 0.2F, 0.3F, 0.8F, 0.3F, 0.5F, 0.8F);
        host.tap("editor_brush_confirm");

        app.drawing.BrushLayer stroke = brushStroke(activity.editorModel.layers);
        assertEquals(1, stroke.lineList.size());

        // The save renders from what the editor hands the export: the stroke goes with it, in the
        // save's own editor where the finger drew it on the 80x60 photo (the drag moves no stroke).
        Bitmap saved = save(activity);
        assertEquals(1, brushStroke(activity.editorModel.layers).lineList.size());
        android.graphics.RectF box = brushStroke(activity.editorHelper.layers).mappedBounds;
        assertTrue(box.toString(), new android.graphics.RectF(0, 0, saved.getWidth(), saved.getHeight()).contains(box));
        assertTrue(box.toString(), box.contains(16, 18) && box.contains(64, 18) && box.contains(40, 48));
    }

    /**
     * A second Draw's stroke that starts on the first drawing is drawn, and the first stays where it was: in the save's
     * editor, each drawing's box on the 80x60 photo (their pixels show under ./start, where native graphics draws them).
     */
    @Test
    public void aSecondDrawStartingOnTheFirstDrawingDrawsAndMovesNothing() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.WHITE);
        for (float[] line : new float[][] {{0.2F, 0.3F, 0.8F, 0.3F}, {0.5F, 0.3F, 0.5F, 0.8F}}) {
            openTool(activity, R.string.imageDraw);
            host.drag("editor_editorView", line);
            host.tap("editor_brush_confirm");
        }

        save(activity);
        List<android.graphics.RectF> boxes = new ArrayList<>();
        for (app.edit.Layer layer : activity.editorHelper.layers) {
            if (layer instanceof app.editor.layer.BrushLayer) boxes.add(((app.editor.layer.BrushLayer) layer).elements.get(0).mappedBounds);
        }
        assertEquals(boxes.toString(), 2, boxes.size());
        assertTrue(boxes.toString(), boxes.get(0).contains(16, 18) && boxes.get(0).contains(64, 18) && boxes.get(0).bottom < 30);
        assertTrue(boxes.toString(), boxes.get(1).contains(40, 20) && boxes.get(1).contains(40, 46));
    }

    @Test
    public void drawUndoAndRedoStepThroughTheStrokes() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.WHITE);
        openTool(activity, R.string.imageDraw);
        BrushFragment panel = (BrushFragment) activity.editorHost;
        View canvas = activity.findViewById(R.id.editor_editorView);
        drag(canvas, canvas.getWidth() * 0.2F, canvas.getHeight() * 0.3F, canvas.getWidth() * 0.8F, canvas.getHeight() * 0.3F);
        app.drawing.BrushLayer stroke = brushStroke(activity.editorModel.layers);
        assertTrue(panel.undoButton.isEnabled());

        // Back to no strokes: nothing is left to undo.
        panel.onClick(panel.undoButton);
        assertEquals(0, stroke.lines.size());
        assertTrue(!panel.undoButton.isEnabled() && panel.redoButton.isEnabled());

        // Forward to the last stroke: nothing is left to redo.
        panel.onClick(panel.redoButton);
        assertEquals(1, stroke.lines.size());
        assertTrue(panel.undoButton.isEnabled() && !panel.redoButton.isEnabled());
    }

    @Test
    public void textsTypedInTurnOnTheRisenKeyboardAreSavedWithThePhoto() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.BLUE);
        // The text input keeps out of the way of the Draw panel only while that is open.
        openTool(activity, R.string.imageDraw);
        host.tap("editor_brush_cancel");
        for (String word : new String[] {"Moon", "Sun"}) {
            openTool(activity, R.string.fenvaro_text);
            // The program asks for the keyboard; as it rises, the text input shows above it.
            assertEquals(View.VISIBLE, activity.keyboardPanel.getVisibility());
            host.type("editor_text_input_edit", word);
            host.tap("iv_text_keyboard_ok");
            host.tap("editor_text_confirm");
        }

        // The save writes the editor as JSON and renders the editor made again from it (the activity's
        // editorHelper): each text is there on its own layer (its pixels show under ./start, where native
        // graphics draws them).
        save(activity);
        List<String> texts = new ArrayList<>();
        for (app.edit.Layer layer : activity.editorHelper.layers) {
            if (layer instanceof app.editor.layer.TextLayer) {
                texts.add(((app.collage.layer.TextEditPanel) ((app.editor.layer.TextLayer) layer).elements.get(0)).text.toString());
            }
        }
        assertEquals(java.util.Arrays.asList("Moon", "Sun"), texts);
    }

    /** A swatch of the text panel colours the text, and the save keeps its colour. */
    @Test
    public void aColourPickedInTheTextPanelColoursTheSavedText() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.BLUE);
        typeText(activity, "Sun");
        androidx.recyclerview.widget.RecyclerView swatches = activity.findViewById(R.id.editor_text_color_recycler_view);
        // the fourth swatch of assets/editor_color.json, #f44336
        swatches.findViewHolderForAdapterPosition(3).itemView.performClick();
        host.settle();
        host.tap("editor_text_confirm");

        save(activity);
        app.collage.layer.TextEditPanel saved = savedText(activity);
        assertEquals(Color.parseColor("#f44336"), saved.textPaint.getColor());
    }

    /** A box style on the text panel's fourth colour tab, with a swatch, puts a box behind the text in the save. */
    @Test
    public void aBoxStylePickedInTheTextPanelBoxesTheSavedText() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.BLUE);
        typeText(activity, "Sun");
        // the fourth colour tab, the box's, and its first box style
        host.drag("editor_text_color_tab", 0.875f, 0.5f);
        host.tap("ll_text_background");
        RecyclerView swatches = activity.findViewById(R.id.editor_text_color_recycler_view);
        swatches.findViewHolderForAdapterPosition(3).itemView.performClick();
        host.settle();
        // the box is drawn at the transparency bar's value, the one it shows before a move and the one a move gives
        android.widget.TextView bar = activity.findViewById(R.id.editor_text_seek_value);
        assertEquals(bar.getText().toString(), "" + ((app.editor.layer.TextLayer) activity.editorHolder.currentLayer).getActiveText().backgroundPaint.getAlpha());
        host.drag("editor_text_color_seek", 0.95F, 0.5F, 0.3F, 0.5F);
        host.tap("editor_text_confirm");

        save(activity);
        app.collage.layer.TextEditPanel saved = savedText(activity);
        assertTrue(saved.drawBackground);
        assertEquals(Color.parseColor("#f44336"), saved.backgroundColor);
        assertEquals(bar.getText().toString(), "" + saved.backgroundPaint.getAlpha());
    }

    /** With a shadow colour and blur, the shadow tab's X and Y bars move the text's shadow, in the save too. */
    @Test
    public void theShadowOffsetBarsMoveTheSavedTextsShadow() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.BLUE);
        typeText(activity, "Sun");
        // the third colour tab, the shadow's: a swatch, the blur bar, then the offset bars
        host.drag("editor_text_color_tab", 0.625f, 0.5f);
        ((RecyclerView) activity.findViewById(R.id.editor_text_color_recycler_view)).findViewHolderForAdapterPosition(3).itemView.performClick();
        host.drag("editor_text_color_seek", 0.2F, 0.5F, 0.6F, 0.5F);
        host.drag("editor_text_shadowx_seek", 0.5F, 0.5F, 0.95F, 0.5F);
        host.drag("editor_text_shadowy_seek", 0.5F, 0.5F, 0.95F, 0.5F);
        host.tap("editor_text_confirm");

        save(activity);
        app.collage.layer.TextEditPanel saved = savedText(activity);
        assertTrue(saved.shadowDx > 0 && saved.shadowDy > 0);
    }

    /** A text let go by its Done is taken up again by a tap, as a sticker is, and a drag then moves it. */
    @Test
    public void aTextTappedAfterItsDoneIsMovedByAFingerAndSavedThere() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.BLUE, 200, 200);
        typeText(activity, "One");
        host.tap("editor_text_confirm");
        View canvas = activity.findViewById(R.id.editor_editorView);
        app.collage.layer.TextEditPanel text = (app.collage.layer.TextEditPanel) ((app.editor.layer.TextLayer) activity.editorHolder.currentLayer).selected;
        float left = text.mappedBounds.left / canvas.getWidth();
        float x = text.mappedBounds.centerX() / canvas.getWidth(), y = text.mappedBounds.centerY() / canvas.getHeight();
        host.drag("editor_editorView", x, y);
        host.drag("editor_editorView", x, y, x + 0.1F, y + 0.1F, x + 0.2F, y + 0.2F, x + 0.2F, y + 0.2F);

        Bitmap saved = save(activity);
        android.graphics.RectF box = savedText(activity).mappedBounds;
        assertEquals(box.toString(), (left + 0.2F) * saved.getWidth(), box.left, 0.01F * saved.getWidth());
    }

    @Test
    public void theToolBarTakesTapsAgainAfterAPanelCloses() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.BLUE);
        openTool(activity, R.string.fenvaro_filters);
        host.tap("editor_fxOk");
        // The panel slides out and the tool bar slides back in, where a finger reaches it.
        openTool(activity, R.string.blur_text);
        assertNotNull(PanelHost.shown(activity, BlurFocusFragment.class));
        host.tap("editor_focusCancel");
        openTool(activity, R.string.editor_wb);
        assertNotNull(PanelHost.shown(activity, WhiteBalanceFragment.class));
    }

    /** The new sticker, once its picture has loaded and its bounce has ended (on threads the host doesn't wait for). */
    private app.collage.layer.DrawableSticker sticker(PhotoEditorActivity activity) throws InterruptedException {
        for (app.edit.Layer layer : activity.editorModel.layers) {
            if (!(layer instanceof app.editor.layer.StickerLayer)) continue;
            app.collage.layer.DrawableSticker sticker = ((app.editor.layer.StickerLayer) layer).elements.get(0);
            for (int wait = 0; wait < 50; wait++) {
                // The worker's one message sets the picture and then starts the bounce: once the worker is
                // idle, a picture without a bounce under way is the bounce's end, not the moment before it.
                task.TaskWorker worker = activity.processingService.workerThread;
                if (worker != null) org.robolectric.Shadows.shadowOf(worker.thread.getLooper()).idle();
                if (sticker.drawable != null && !sticker.scaleLocked) break;
                Thread.sleep(100);
                host.settle();
            }
            return sticker;
        }
        throw new AssertionError("no sticker layer");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp-xxxhdpi")
    public void aStickerMovedAndScaledByAFingerIsSavedWhereItWasPut() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.WHITE, 800, 600);
        openTool(activity, R.string.fenvaro_stickers);
        host.tap("sticker_item_img");
        host.tap("back");
        app.collage.layer.DrawableSticker sticker = sticker(activity);
        View canvas = activity.findViewById(R.id.editor_editorView);
        float width = canvas.getWidth(), height = canvas.getHeight();
        // A new sticker lands at a random offset and size: the test puts its corner (the scale and turn
        // handle) in the middle of the photo, which fills the editor's view. A drag takes a sticker past the
        // photo's top and left edges by at most 0.7 of its size, so the screen is 1440 px wide: a sticker from
        // a 450 px picture then lies within that reach (on a 320 px screen its top would lie past it, and
        // every step of the drag would be dropped).
        sticker.translateBy(0.5F * width - sticker.mappedBounds.right, 0.5F * height - sticker.mappedBounds.bottom);

        // The finger, put on the middle of the sticker's shown part, is followed, not taken for a long press.
        android.graphics.RectF shown = new android.graphics.RectF(sticker.mappedBounds);
        shown.intersect(0, 0, width, height);
        float x = shown.centerX() / width, y = shown.centerY() / height;
        host.drag("editor_editorView", x, y, x + 0.1F, y + 0.1F, x + 0.2F, y + 0.2F, x + 0.2F, y + 0.2F);
        assertEquals(sticker.mappedBounds.toString(), 0.7F * width, sticker.mappedBounds.right, 2);
        assertEquals(sticker.mappedBounds.toString(), 0.7F * height, sticker.mappedBounds.bottom, 2);
        // The handle, dragged away from the sticker's middle, takes the corner with it.
        float out = 40 / width, down = 40 / height;
        host.drag("editor_editorView", 0.7F, 0.7F, 0.7F + out / 2, 0.7F + down / 2, 0.7F + out, 0.7F + down, 0.7F + out, 0.7F + down);

        // The save keeps it there, on the 720x540 output of the 800x600 photo.
        Bitmap saved = save(activity);
        android.graphics.RectF box = PanelHost.savedLayer(activity, app.editor.layer.StickerLayer.class).elements.get(0).mappedBounds;
        assertEquals((0.7F + out) * saved.getWidth(), box.right, 0.01F * saved.getWidth());
        assertEquals((0.7F + down) * saved.getHeight(), box.bottom, 0.01F * saved.getHeight());
    }

    /**
     * A sticker added after a text lands in the photo's middle (then moved by a random offset of at most
     * 119 px each way), and the save keeps both. The screen is 1440 px wide, so that a sticker whose 450 px
     * picture stays at the photo's top-left corner is far from the middle.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp-xxxhdpi")
    public void aStickerAddedAfterATextLandsInTheMiddleOfThePhoto() throws Exception {
        PhotoEditorActivity activity = openPhoto(Color.WHITE, 300, 200);
        typeText(activity, "One");
        host.tap("editor_text_confirm");
        openTool(activity, R.string.fenvaro_stickers);
        host.tap("sticker_item_img");
        host.tap("back");
        android.graphics.RectF box = sticker(activity).mappedBounds;
        View canvas = activity.findViewById(R.id.editor_editorView);
        assertEquals(box.toString(), canvas.getWidth() / 2F, box.centerX(), 120);
        assertEquals(box.toString(), canvas.getHeight() / 2F, box.centerY(), 120);
        assertTrue(box.toString(), box.width() > 0.1F * canvas.getWidth() && box.width() < canvas.getWidth());

        Bitmap saved = save(activity);
        assertEquals("One", savedText(activity).text.toString());
        box = PanelHost.savedLayer(activity, app.editor.layer.StickerLayer.class).elements.get(0).mappedBounds;
        assertTrue(box.toString(), new android.graphics.RectF(0, 0, saved.getWidth(), saved.getHeight()).contains(box.centerX(), box.centerY()));
    }
}
