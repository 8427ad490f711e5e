/*
 * Drives the photo editor's multiple-image mode through Robolectric. open() writes two small PNGs,
 * starts the editor on them in "collage" or "free" mode and taps the tool bar's Layout entry. Each
 * test then clicks rows of the page that appears and checks the editor's layout, border, ratio,
 * background colour or selection. click() finds a row's view holder and fails with the row's
 * number when that row is not bound. background() and off() write stored free backgrounds through
 * the download database on a separate thread before the editor opens, so the background page finds
 * them when it loads.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.imageprocs.AspectRatio;

import app.collage.layer.TransformableItem;
import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.MaskLayer;
import app.shape.Layout2;
import editor.ui.ControllerFragment;
import host.Host;

/** The multiple-image mode's layout pages, opened from the collage editor's tool bar as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class MultipleModeTest {
    /**
     * JUnit makes a new test instance for each test method, so this Host is shared by the helpers
     * only within one test.
     */
    private final Host host = new Host();

    private PhotoEditorActivity open(String type) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("cell", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // The two photos differ in width: i = 0 gives 60x60 and i = 1 gives 80x60.
                Bitmap.createBitmap(60 + i * 20, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(picture));
        }
        // The type argument picks the layout page: "collage" leads to multipleCollageFragment,
        // "free" to the blurController page.
        Intent intent = new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris)
                .putExtra("key_editor_type", type)
                .putExtra("key_is_new_multiple", true);
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(intent);
        // Settling before the Layout tap lets the start finish, and settling after it attaches the
        // page before a test reads it.
        host.settle();
        host.tap("Layout");
        host.settle();
        return activity;
    }

    private static void click(RecyclerView list, int position) {
        // For a row that is not laid out this returns null, so the assert names the row instead of
        // failing on a null view holder.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        holder.itemView.performClick();
    }

    @Test
    public void aLayoutOfTheLayoutPageLaysTheCollageOutAgain() throws Exception {
        PhotoEditorActivity activity = open("collage");
        MultipleCollageFragment page = activity.multipleCollageFragment;
        assertNotNull(page);
        Layout2 first = activity.activeToolEditor.layout;
        RecyclerView list = page.requireView().findViewById(R.id.editor_multiple_collage_recycler);
        // three tool pages, then the three layouts for two photos
        assertEquals(6, list.getAdapter().getItemCount());

        // Row 4 is the second layout, because rows 0 to 2 are tool pages. The editor records
        // layoutSelectPosition as 4 - 3 = 1, while the adapter's selectedIndex keeps the row index
        // 4.
        click(list, 4);
        host.settle();
        Layout2 chosen = page.getAdapter().pages.valueAt(4);
        assertSame(chosen, activity.activeToolEditor.layout);
        assertNotSame(first, chosen);
        assertEquals(1, activity.layoutSelectPosition);
        assertEquals(4, page.getAdapter().selectedIndex);
        // each photo sits in a cell of the new layout
        assertEquals(2, activity.activeToolEditor.items.size());
        // Photos and cells match by index: the second photo's item is the second shape of the
        // chosen layout.
        assertSame(chosen.shapes.get(1), activity.activeToolEditor.items.get(1).item);

        // the page lies above the tool bar: the tool bar's second tap closes it
        host.tap("Layout");
        host.settle();
        assertNull(activity.multipleCollageFragment);
        assertFalse(page.isAdded());
    }

    @Test
    public void theBorderPageStepsThroughItsSizesAndTheRatioPageBetweenTwoRatios() throws Exception {
        PhotoEditorActivity activity = open("collage");
        MultipleCollageFragment page = activity.multipleCollageFragment;
        RecyclerView list = page.requireView().findViewById(R.id.editor_multiple_collage_recycler);
        // The expected inner border is read from the dimension resource rather than written as a
        // pixel count.
        int inner6 = page.getResources().getDimensionPixelOffset(R.dimen.editor_inner_border_6dp);

        // Row 0 is the border page. Each click steps the outer border: 40 after the first click,
        // 60 after the second. The first click also sets the inner border to the 6dp dimension.
        click(list, 0);
        assertEquals(40, activity.activeToolEditor.getOuterValue());
        assertEquals(inner6, activity.activeToolEditor.getInnerValue());
        click(list, 0);
        assertEquals(60, activity.activeToolEditor.getOuterValue());
        // past the largest size the border goes back to none, and the chosen layout is laid out again
        click(list, 4);
        // A layout is chosen first so the test can check that wrapping the border back to none
        // keeps this same layout object and layout position 1.
        Layout2 chosen = activity.activeToolEditor.layout;
        click(list, 0);
        assertEquals(0, activity.activeToolEditor.getOuterValue());
        assertEquals(0, activity.activeToolEditor.getInnerValue());
        assertSame(chosen, activity.activeToolEditor.layout);
        assertEquals(1, activity.layoutSelectPosition);
        // the page keeps showing a tool page, not a layout
        assertFalse(page.getAdapter().pages.valueAt(0).quadranglesEnabled);

        // Row 1 is the ratio page and toggles between two ratios: 3:4 after the first click, 1:1
        // after the second. radioSelectPosition records the row, 1.
        click(list, 1);
        assertEquals(AspectRatio.ThreeToFour, activity.editorView.getRatio());
        assertEquals(1, activity.radioSelectPosition);
        click(list, 1);
        assertEquals(AspectRatio.OneToOne, activity.editorView.getRatio());
        // The ratio row's icon follows the current ratio.
        assertEquals(AspectRatio.OneToOne.layoutIconId, page.getAdapter().pages.valueAt(1).layoutId);
    }

    @Test
    public void theFreeLayoutPageLaysThePhotosOutAndItsBackgroundPageColoursTheCollage() throws Exception {
        PhotoEditorActivity activity = open("free");
        // In free mode the layout page is the activity's blurController field, not
        // multipleCollageFragment.
        ControllerFragment page = activity.blurController;
        assertNotNull(page);
        RecyclerView list = page.requireView().findViewById(R.id.editor_multiple_free_recycler);
        assertTrue(list.getAdapter().getItemCount() > 1);

        // Here the recorded layout position equals the row index with no offset. The row's config
        // object itself becomes the bottom bar's config.
        click(list, 1);
        host.settle();
        assertSame(page.layoutAdapter.items.valueAt(1), activity.bottomBar.config);
        assertEquals(1, activity.layoutSelectPosition);

        // The background button swaps the layout page out, so it is no longer added while the
        // background page is shown.
        host.tap("editor_multiple_free_background");
        host.settle();
        assertFalse(page.isAdded());
        assertFalse(activity.collageEditor.showColor);
        // The colour choice takes effect on the collage editor at once, before OK or Cancel.
        host.tap("editor_free_color");
        host.settle();
        assertTrue(activity.collageEditor.showColor);
        // Cancel puts back the background the page started with, and brings the layout page back
        host.tap("editor_freeCancel");
        host.settle();
        assertTrue(page.isAdded());
        assertFalse(activity.collageEditor.showColor);

        // OK keeps the colour
        host.tap("editor_multiple_free_background");
        host.settle();
        host.tap("editor_free_color");
        host.settle();
        host.tap("editor_freeOk");
        host.settle();
        assertTrue(page.isAdded());
        assertTrue(activity.collageEditor.showColor);
    }

    @Test
    public void aFingerOnTheFreeCollageSelectsThePhotoUnderIt() throws Exception {
        PhotoEditorActivity activity = open("free");
        // a finger at the middle of the first photo (the other one is selected at load)
        TransformableItem photo = (TransformableItem) activity.bottomBar.elements2.get(0);
        // The centre of the photo's mapped bounds is passed as fractions of the editor view's
        // width and height.
        host.drag("editor_editorView", photo.mappedBounds.centerX() / activity.editorView.getWidth(),
                photo.mappedBounds.centerY() / activity.editorView.getHeight());
        // that photo alone is selected, and the editor's touch handling sees it so
        int selected = 0;
        // Counts the items whose state is 8. The photo under the finger must be the only one.
        for (Object item : activity.bottomBar.elements2) if (((TransformableItem) item).getState() == 8) selected++;
        assertEquals(1, selected);
        assertEquals(8, photo.getState());
        assertTrue(activity.bottomBar.hasSelected());
    }

    private static <T> T off(Callable<T> work) throws Exception {
        // The work runs on a new single-thread executor, and get() blocks until it ends. An
        // exception thrown by the work comes back wrapped in an ExecutionException and fails the
        // test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static MaskLayer background(long id, int state, String path) {
        // The wanted state goes into maskWidth, and startTime 5 and endTime 9 are set so a later
        // check can see them reset to 0.
        MaskLayer layer = new MaskLayer(id, "free" + id, "free" + id + ".png");
        layer.maskWidth = state;
        layer.path = path;
        layer.startTime = 5;
        layer.endTime = 9;
        return layer;
    }

    @Test
    public void theBackgroundPageListsTheStoredBackgroundsAndMarksOnesWhoseFileIsGoneForDownload() throws Exception {
        // kept exists on disk, so 9001 and 9003 point at a real file while 9002 points at a path
        // that does not exist.
        File kept = File.createTempFile("background", ".png");
        CollageConfigDatabase dao = DownloadDatabaseHolder.getInstance(host.app()).getDao();
        // The three rows are saved before the editor opens, so the background page's first load
        // can see them.
        off(() -> {
            dao.saveFreeStickerItem(background(9001, 0, kept.getPath()));
            dao.saveFreeStickerItem(background(9002, 2, "/no/such/background.png"));
            dao.saveFreeStickerItem(background(9003, 2, kept.getPath()));
            return null;
        });
        PhotoEditorActivity activity = open("free");
        host.tap("editor_multiple_free_background");
        MultipleFreeBackgroundFragment page = null;
        // The page loads its items asynchronously. The loop looks it up again among the fragments
        // in each round and stops once it exists and has items, waiting at most 50 rounds of
        // settle plus a 20 ms sleep.
        for (int i = 0; i < 50 && (page == null || page.getItems().isEmpty()); i++) {
            host.settle();
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MultipleFreeBackgroundFragment) page = (MultipleFreeBackgroundFragment) f;
            }
            Thread.sleep(20);
        }
        assertNotNull(page);
        ArrayList<Long> listed = new ArrayList<>();
        for (MaskLayer layer : page.getItems()) listed.add(layer.timestamp);
        // a downloaded background whose file is gone leaves the list
        assertTrue(listed.contains(9001L));
        assertTrue(listed.contains(9003L));
        assertFalse(listed.contains(9002L));
        // The adapter holds as many rows as the page's item list.
        assertEquals(page.getItems().size(), page.getBackgroundAdapter().items.size());
        // and is stored again as one to download, its progress cleared
        MaskLayer gone = null;
        // The row for 9002 is read again, off the main thread, until its maskWidth reads 1, for up
        // to 50 tries 20 ms apart, because its update can arrive after the list is shown.
        for (int i = 0; i < 50; i++) {
            gone = off(() -> dao.getFreeSticker(9002));
            if (gone.maskWidth == 1) break;
            Thread.sleep(20);
        }
        assertEquals(1, gone.maskWidth);
        assertEquals(0, gone.startTime);
        assertEquals(0, gone.endTime);
        // 9003, whose file exists, keeps the state 2 it was saved with.
        assertEquals(2, off(() -> dao.getFreeSticker(9003)).maskWidth);
    }
}
