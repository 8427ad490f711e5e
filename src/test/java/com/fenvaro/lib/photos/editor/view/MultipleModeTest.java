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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.imageprocs.AspectRatio;

import app.shape.Layout2;
import editor.ui.ControllerFragment;
import host.Host;

/** The multiple-image mode's layout pages, opened from the collage editor's tool bar as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class MultipleModeTest {
    private final Host host = new Host();

    private PhotoEditorActivity open(String type) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("cell", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(60 + i * 20, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(picture));
        }
        Intent intent = new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris)
                .putExtra("key_editor_type", type)
                .putExtra("key_is_new_multiple", true);
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(intent);
        host.settle();
        host.tap("Layout");
        host.settle();
        return activity;
    }

    private static void click(RecyclerView list, int position) {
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

        click(list, 4);
        host.settle();
        Layout2 chosen = page.getAdapter().pages.valueAt(4);
        assertSame(chosen, activity.activeToolEditor.layout);
        assertNotSame(first, chosen);
        assertEquals(1, activity.layoutSelectPosition);
        assertEquals(4, page.getAdapter().selectedIndex);
        // each photo sits in a cell of the new layout
        assertEquals(2, activity.activeToolEditor.items.size());
        assertSame(chosen.shapes.get(1), activity.activeToolEditor.items.get(1).item);

        // the tool bar's second tap closes the page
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
        int inner6 = page.getResources().getDimensionPixelOffset(R.dimen.editor_inner_border_6dp);

        click(list, 0);
        assertEquals(40, activity.activeToolEditor.getOuterValue());
        assertEquals(inner6, activity.activeToolEditor.getInnerValue());
        click(list, 0);
        assertEquals(60, activity.activeToolEditor.getOuterValue());
        // past the largest size the border goes back to none, and the chosen layout is laid out again
        click(list, 4);
        Layout2 chosen = activity.activeToolEditor.layout;
        click(list, 0);
        assertEquals(0, activity.activeToolEditor.getOuterValue());
        assertEquals(0, activity.activeToolEditor.getInnerValue());
        assertSame(chosen, activity.activeToolEditor.layout);
        assertEquals(1, activity.layoutSelectPosition);
        // the page keeps showing a tool page, not a layout
        assertFalse(page.getAdapter().pages.valueAt(0).quadranglesEnabled);

        click(list, 1);
        assertEquals(AspectRatio.ThreeToFour, activity.editorView.getRatio());
        assertEquals(1, activity.radioSelectPosition);
        click(list, 1);
        assertEquals(AspectRatio.OneToOne, activity.editorView.getRatio());
        assertEquals(AspectRatio.OneToOne.layoutIconId, page.getAdapter().pages.valueAt(1).layoutId);
    }

    @Test
    public void theFreeLayoutPageLaysThePhotosOutAndItsBackgroundPageColoursTheCollage() throws Exception {
        PhotoEditorActivity activity = open("free");
        ControllerFragment page = activity.blurController;
        assertNotNull(page);
        RecyclerView list = page.requireView().findViewById(R.id.editor_multiple_free_recycler);
        assertTrue(list.getAdapter().getItemCount() > 1);

        click(list, 1);
        host.settle();
        assertSame(page.layoutAdapter.items.valueAt(1), activity.bottomBar.config);
        assertEquals(1, activity.layoutSelectPosition);

        host.tap("editor_multiple_free_background");
        host.settle();
        assertFalse(page.isAdded());
        assertFalse(activity.collageEditor.showColor);
        host.tap("editor_free_color");
        host.settle();
        assertTrue(activity.collageEditor.showColor);

        // OK closes the background page and brings the layout page back
        host.tap("editor_freeOk");
        host.settle();
        assertTrue(page.isAdded());
        assertTrue(activity.collageEditor.showColor);
    }
}
