package editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collage.layer.FreeTransformController;
import app.editor.layer.CollageLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SplicingLayer;
import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * The grid collage's layouts and borders and the poster's and filmstrip's items, each as the saved picture has it:
 * the save renders the editor restored from its saved form (the activity's editorHelper), whose
 * cells these read (the test's graphics draw no pixels).
 */
@RunWith(RobolectricTestRunner.class)
public class CollageLayoutsTest {
    private final PanelHost editor;

    public CollageLayoutsTest() throws Exception {
        editor = new PanelHost();
    }

    /** The editor of that type on three photos (60x40, 80x60, 100x100), with the intent's other extras. */
    private PhotoEditorActivity open(String type, Intent extras) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(PanelHost.png(Color.RED, 60, 40)));
        uris.add(Uri.fromFile(PanelHost.png(Color.GREEN, 80, 60)));
        uris.add(Uri.fromFile(PanelHost.png(Color.BLUE, 100, 100)));
        editor.activity = (PhotoEditorActivity) editor.host.start(new Intent(editor.host.app(), PhotoEditorActivity.class)
                .putExtras(extras).putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", type));
        editor.host.settle();
        return editor.activity;
    }

    /** The saved collage's layer. */
    private CollageLayer savedLayer() throws Exception {
        assertEquals(1, editor.save().size());
        return PanelHost.savedLayer(editor.activity, CollageLayer.class);
    }

    /** The cells of the saved collage, in its own size. */
    private List<RectF> savedCells() throws Exception {
        List<RectF> cells = new ArrayList<>();
        for (app.collage.layer.ImageItem2 cell : savedLayer().items) cells.add(cell.item.getBounds());
        return cells;
    }

    @Test
    public void theLayoutPanelShowsTheLayoutsAndATappedOneIsSaved() throws Exception {
        PhotoEditorActivity activity = open("collage", new Intent());
        editor.host.tap("Layout");
        RecyclerView list = activity.findViewById(R.id.editor_layoutsRecyclerView);
        // columns, rows and a grid for three photos, each on its thumbnail
        assertEquals(3, list.getAdapter().getItemCount());
        ImageView rows = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.editor_layoutItem);
        assertNotNull(rows.getDrawable());
        assertTrue(rows.getHeight() > 0);

        // a finger on the second thumbnail (each is a fifth of the screen wide)
        editor.host.drag("editor_layoutsRecyclerView", 0.3f, 0.5f);
        assertEquals(302, activity.activeToolEditor.layout.layoutId);
        List<RectF> cells = savedCells();
        for (int i = 0; i < 3; i++) {
            assertEquals(cells.get(0).width(), cells.get(i).width(), 1);
            assertEquals(cells.get(0).width() / 3, cells.get(i).height(), 1);
            assertEquals(cells.get(0).width() * i / 3, cells.get(i).top, 1);
        }
    }

    @Test
    public void theBorderEditorsOuterAndInnerBordersShowInTheSavedCollage() throws Exception {
        open("collage", new Intent().putExtra("key_is_new_multiple", true));
        editor.host.tap("Layout");
        editor.host.tap("Advanced");
        editor.host.drag("editor_borderOuterSeekBar", 0.05f, 0.5f, 0.6f, 0.5f);
        editor.host.drag("editor_borderInnerSeekBar", 0.05f, 0.5f, 0.45f, 0.5f);
        editor.host.tap("editor_collage_edit_ok");
        List<RectF> cells = savedCells();
        RectF left = cells.get(0), middle = cells.get(1), right = cells.get(2);
        float size = right.right + left.left;
        // a frame round the collage, as wide on each side
        assertTrue(left.left > size / 20);
        assertEquals(left.left, left.top, 1);
        assertEquals(size - right.right, left.left, 1);
        // and gaps between the cells
        assertTrue(middle.left - left.right > size / 20);
        assertEquals(middle.left - left.right, right.left - middle.right, 1);
    }

    @Test
    public void aTappedCellsPhotoAndLineFollowTheFingerAndAreSaved() throws Exception {
        PhotoEditorActivity activity = open("collage", new Intent());
        CollageLayer layer = activity.activeToolEditor;
        // three columns: a tap on the first selects it, and a drag pans its photo a tenth of the view, once
        editor.host.drag("editor_editorView", 0.15f, 0.5f);
        assertEquals(8, layer.items.get(0).state);
        editor.host.drag("editor_editorView", 0.15f, 0.5f, 0.25f, 0.5f, 0.25f, 0.5f);
        assertEquals(layer.layerWidth / 10, layer.items.get(0).translateX, 1);
        // its handle on the line to the second column moves that line a twentieth of the view
        editor.host.drag("editor_editorView", 1 / 3f, 0.5f, 1 / 3f + 0.05f, 0.5f, 1 / 3f + 0.05f, 0.5f);
        CollageLayer saved = savedLayer();
        assertEquals(0.1f, saved.items.get(0).translateX / saved.layerWidth, 0.01f);
        assertEquals(1 / 3f + 0.05f, saved.items.get(1).item.getBounds().left / saved.layerWidth, 0.01f);
    }

    @Test
    public void aTappedCellsPanelOpensAndItsFlipMirrorsThatCellInTheSave() throws Exception {
        PhotoEditorActivity activity = open("collage", new Intent());
        // three columns: a tap on the first opens its panel with it
        editor.host.drag("editor_editorView", 0.15f, 0.5f);
        assertNotNull(PanelHost.shown(activity, OperateFragment.class));
        assertSame(activity.activeToolEditor.items.get(0), activity.activeStickerView);
        editor.host.tap("Flip H");
        CollageLayer saved = savedLayer();
        assertEquals(-1f, saved.items.get(0).flipX, 0f);
        assertEquals(1f, saved.items.get(1).flipX, 0f);
    }

    @Test
    public void aCellsReplaceTakesThePickedPictureIntoThePreviewAndTheSave() throws Exception {
        // the device's one picture, tall where the collage's are wide or square
        Files.copy(PanelHost.png(Color.YELLOW, 90, 120).toPath(), new File(editor.store, "Pictures/tall.png").toPath());
        editor.host.pictures(editor.store);
        PhotoEditorActivity activity = open("collage", new Intent());
        editor.host.drag("editor_editorView", 0.15f, 0.5f);
        editor.host.tap("Replace");
        editor.host.tap("iv_image");
        app.collage.layer.ImageItem2 cell = activity.activeToolEditor.items.get(0);
        assertEquals(cell.bitmap.getWidth() * 4f / 3, cell.bitmap.getHeight(), 2);
        // fitted to the cell as the picture is
        assertEquals(cell.fitBounds.width() * 4f / 3, cell.fitBounds.height(), 2);
        app.collage.layer.ImageItem2 savedCell = savedLayer().items.get(0);
        assertEquals(cell.uri, savedCell.source.uri);
        assertEquals(savedCell.bitmap.getWidth() * 4f / 3, savedCell.bitmap.getHeight(), 2);
    }

    /** The panel's Replace on the first poster photo: the picked tall picture is fitted as it is, not as the wide one it replaced. */
    @Test
    public void aPosterPhotosReplaceIsFittedAsThePickedPictureIs() throws Exception {
        Files.copy(PanelHost.png(Color.YELLOW, 90, 120).toPath(), new File(editor.store, "Pictures/tall.png").toPath());
        editor.host.pictures(editor.store);
        PhotoEditorActivity activity = open("poster", new Intent());
        editor.host.drag("editor_editorView", 0.15f, 0.4f);
        editor.host.tap("Replace");
        editor.host.tap("iv_image");
        FreeTransformController cell = activity.borderTask.elements.get(0);
        assertEquals(cell.bitmap.getWidth() * 4f / 3, cell.bitmap.getHeight(), 2);
        assertEquals(cell.fitBounds.width() * 4f / 3, cell.fitBounds.height(), 2);
    }

    @Test
    public void aDragOnAnotherCellLeavesTheSelectedPhotoAndASecondTapLetsItGo() throws Exception {
        PhotoEditorActivity activity = open("collage", new Intent());
        CollageLayer layer = activity.activeToolEditor;
        editor.host.drag("editor_editorView", 0.15f, 0.5f);
        // a second tap on the first column lets it go and closes its panel
        editor.host.drag("editor_editorView", 0.15f, 0.5f);
        assertEquals(null, layer.selected);
        assertEquals(32, layer.items.get(0).state);
        assertEquals(null, PanelHost.shown(activity, OperateFragment.class));
        // selected again, it stays where it is while a finger drags on the second column
        editor.host.drag("editor_editorView", 0.15f, 0.5f);
        editor.host.drag("editor_editorView", 0.5f, 0.3f, 0.5f, 0.6f, 0.5f, 0.6f);
        assertSame(layer.items.get(0), layer.selected);
        assertEquals(0f, layer.items.get(0).translateY, 0f);
    }

    /** The saved poster's cells: its second poster of three photos has two cells side by side over a wide one. */
    private void assertSecondPosterSaved() throws Exception {
        assertEquals(1, editor.save().size());
        PosterLayer saved = PanelHost.savedLayer(editor.activity, PosterLayer.class);
        List<RectF> cells = new ArrayList<>();
        for (FreeTransformController cell : saved.elements) cells.add(cell.shape.getBounds());
        assertEquals(cells.get(0).top, cells.get(1).top, 1);
        assertEquals(cells.get(0).width(), cells.get(1).width(), 1);
        assertEquals(cells.get(1).right - cells.get(0).left, cells.get(2).width(), 1);
        assertTrue(cells.get(2).top > cells.get(0).bottom);
    }

    @Test
    public void aChosenPosterIsSavedWithItsCells() throws Exception {
        open("poster", new Intent().putExtra("key_select_path",
                "file:///android_asset/editor_posters/posterCollage3/highRes/poster_3_2.webp"));
        assertSecondPosterSaved();
    }

    @Test
    public void thePosterItemShowsThePostersAndATappedOneIsSaved() throws Exception {
        PhotoEditorActivity activity = open("poster", new Intent());
        RecyclerView list = activity.findViewById(R.id.editor_poster_recycler);
        assertFalse(list.isShown());
        editor.host.tap("Poster");
        assertTrue(list.isShown());
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        editor.host.settle();
        // a second tap folds the list away again
        editor.host.tap("Poster");
        assertFalse(list.isShown());
        assertSecondPosterSaved();
    }

    @Test
    public void theBorderPagesInnerSliderEndsWhereItsLabelShows100() throws Exception {
        PhotoEditorActivity activity = open("collage", new Intent());
        editor.host.tap("Border");
        editor.host.drag("editor_borderInnerSeekBar", 0.05f, 0.5f, 1f, 0.5f);
        assertEquals("100", ((TextView) activity.findViewById(R.id.editor_borderInnerValue)).getText().toString());
        // a second tap on Border closes the panel and brings back the tool bar, whose Save takes the tap
        editor.host.tap("Border");
        editor.host.tap("editor_toolbarMenuSave");
        assertEquals(1, editor.saved().size());
        // the multiple mode's widest gaps (its slider's end, 37), which leave each cell a part of its width
        CollageLayer saved = PanelHost.savedLayer(activity, CollageLayer.class);
        assertEquals(37, saved.innerBorderWidth);
        for (app.collage.layer.ImageItem2 cell : saved.items) assertTrue(cell.item.getBounds().width() > 0);
    }

    @Test
    public void aChosenFilmstripItemShowsInTheSavedStrip() throws Exception {
        // the second item of three photos: a margin above and below and a gap after each photo
        PhotoEditorActivity activity = open("splicing", new Intent().putExtra("key_select_path",
                "file:///android_asset/editor_splicings/splicingCollage3/highRes/splicing_3_2.webp"));
        assertEquals(2, activity.splicingEditor2.shape.id);
        assertSecondFilmstripSaved();
    }

    @Test
    public void theFilmstripItemShowsTheItemsAndATappedOneIsSaved() throws Exception {
        PhotoEditorActivity activity = open("splicing", new Intent());
        editor.host.tap("Filmstrip");
        RecyclerView list = activity.findViewById(R.id.editor_splicing_recycler);
        assertTrue(list.isShown());
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        editor.host.settle();
        assertEquals(2, activity.splicingEditor2.shape.id);
        assertSecondFilmstripSaved();
    }

    @Test
    public void aFingerTapOnAFilmstripPhotoSelectsItAndOpensItsPanel() throws Exception {
        PhotoEditorActivity activity = open("splicing", new Intent());
        SplicingLayer strip = activity.splicingEditor2;
        // just below the first photo (60x40 at the strip's width): the top of the second, in sight
        View view = activity.findViewById(R.id.editor_editorView);
        editor.host.drag("editor_editorView", 0.5f, (view.getWidth() * 40f / 60 + 16) / view.getHeight());
        assertSame(strip.elements.get(1), strip.selected);
        // selected (state 8) in the layer that the tap marked, which draws its outline
        assertEquals(8, strip.selected.state);
        assertEquals(View.GONE, strip.getLayerId());
        assertNotNull(PanelHost.shown(activity, OperateFragment2.class));
        // the panel's items take a finger: Flip H mirrors the selected photo
        editor.host.tap("Flip H");
        assertEquals(-1f, strip.selected.flipX, 0f);
    }

    /** The panel's Swap on the first poster photo, then a tap on the third: the two photos change places in the save. */
    @Test
    public void aPosterPhotosSwapThenATapOnAnotherExchangesThem() throws Exception {
        PhotoEditorActivity activity = open("poster", new Intent());
        editor.host.drag("editor_editorView", 0.15f, 0.4f);
        editor.host.tap("Swap");
        editor.host.drag("editor_editorView", 0.83f, 0.4f);
        assertEquals(activity.imageUris.get(0), activity.borderTask.elements.get(2).imageUri);
        editor.host.tap("back");
        assertEquals(1, editor.save().size());
        List<FreeTransformController> saved = PanelHost.savedLayer(activity, PosterLayer.class).elements;
        // (the save's cells know their photo by the picture that they loaded)
        assertEquals(activity.imageUris.get(2), saved.get(0).source.uri);
        assertEquals(activity.imageUris.get(0), saved.get(2).source.uri);
        assertEquals(1f, saved.get(0).bitmap.getWidth() / (float) saved.get(0).bitmap.getHeight(), 0.02f);
    }

    /** The panel's Swap on the strip's first photo, then a tap on the second: the two photos change places in the save. */
    @Test
    public void aFilmstripPhotosSwapThenATapOnAnotherExchangesThem() throws Exception {
        PhotoEditorActivity activity = open("splicing", new Intent());
        View view = activity.findViewById(R.id.editor_editorView);
        editor.host.drag("editor_editorView", 0.5f, view.getWidth() / 3f / view.getHeight());
        editor.host.tap("Swap");
        editor.host.drag("editor_editorView", 0.5f, (view.getWidth() * 40f / 60 + 16) / view.getHeight());
        assertSwappedStripSaved(activity);
    }

    /** A long press on the strip's first photo dragged onto the second: the two change places in the save. */
    @Test
    public void aFilmstripPhotoLongPressedAndDraggedOntoAnotherExchangesThem() throws Exception {
        PhotoEditorActivity activity = open("splicing", new Intent());
        View view = activity.findViewById(R.id.editor_editorView);
        float first = view.getWidth() / 3f / view.getHeight(), second = (view.getWidth() * 40f / 60 + 16) / view.getHeight();
        // the finger held still on the first photo until it counts as a long press, then dragged
        editor.host.drag("editor_editorView", 0.5f, first, 0.5f, first, 0.5f, first, 0.5f, second, 0.5f, second);
        assertSwappedStripSaved(activity);
    }

    private void assertSwappedStripSaved(PhotoEditorActivity activity) throws Exception {
        editor.host.tap("back");
        assertEquals(1, editor.save().size());
        List<app.collage.layer.PhotoItemView> saved = PanelHost.savedLayer(activity, SplicingLayer.class).elements;
        assertEquals(activity.imageUris.get(1), saved.get(0).imageUri);
        assertEquals(activity.imageUris.get(0), saved.get(1).imageUri);
        assertEquals(80f / 60, saved.get(0).bitmap.getWidth() / (float) saved.get(0).bitmap.getHeight(), 0.02f);
    }

    /** A long press on the grid's first cell dragged onto the third: the two photos change places in the save. */
    @Test
    public void aGridCellLongPressedAndDraggedOntoAnotherExchangesThePhotos() throws Exception {
        PhotoEditorActivity activity = open("collage", new Intent());
        editor.host.drag("editor_editorView", 0.15f, 0.5f, 0.15f, 0.5f, 0.15f, 0.5f, 0.83f, 0.5f, 0.83f, 0.5f);
        assertFirstAndThirdCellsSwapped(activity);
    }

    /** The cell panel's Swap on the grid's first cell, then a tap on the third: the two photos change places in the save. */
    @Test
    public void aGridCellsSwapThenATapOnAnotherExchangesThePhotos() throws Exception {
        PhotoEditorActivity activity = open("collage", new Intent());
        editor.host.drag("editor_editorView", 0.15f, 0.5f);
        editor.host.tap("Swap");
        editor.host.drag("editor_editorView", 0.83f, 0.5f);
        assertFirstAndThirdCellsSwapped(activity);
    }

    private void assertFirstAndThirdCellsSwapped(PhotoEditorActivity activity) throws Exception {
        assertEquals(activity.imageUris.get(0), activity.activeToolEditor.items.get(2).uri);
        List<app.collage.layer.ImageItem2> saved = savedLayer().items;
        assertEquals(activity.imageUris.get(2), saved.get(0).source.uri);
        assertEquals(activity.imageUris.get(0), saved.get(2).source.uri);
        assertEquals(1f, saved.get(0).bitmap.getWidth() / (float) saved.get(0).bitmap.getHeight(), 0.02f);
    }

    private void assertSecondFilmstripSaved() throws Exception {
        List<File> saved = editor.save();
        assertEquals(1, saved.size());
        Bitmap strip = BitmapFactory.decodeFile(saved.get(0).getPath());
        // the photos at the strip's width, with 60 + 40 + 40 + 60 of the item's 1080
        float photos = 40f / 60 + 60f / 80 + 1;
        assertEquals(strip.getWidth() * (photos + 200f / 1080), strip.getHeight(), 8);
    }
}
