package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.cutout.view.ShapeView;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView;
import com.fenvaro.media.cv.ai.recommend.MelriVanRecommendActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collage.photocollage.editor.collagemaker.R;
import editor.ui.CategoryMainFragment;
import editor.ui.PanelHost;
import host.Host;
import launcher.CollageEditorLauncher;

@RunWith(RobolectricTestRunner.class)
public class CutoutFragmentTest {
    /** Cutout from the editor's tool bar: an erased stroke is cut out and the cutout becomes the edited photo. */
    @Test
    public void erasedStrokeIsCutOutAndBecomesTheEditedPhoto() throws Exception {
        Host host = new Host();
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = photo(red);
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(
                new Intent(host.app(), PhotoEditorActivity.class).setData(Uri.fromFile(picture)));
        // The editor's processing service decodes the photo on its own thread.
        for (int round = 0; round < 20 && activity.singleEditor.sourceBitmap == null; round++) host.settle();
        assertNotNull(activity.singleEditor.sourceBitmap);
        RecyclerView bar = activity.findViewById(R.id.editor_categoryRecyclerView);
        CategoryMainFragment.CategoryAdapter adapter = (CategoryMainFragment.CategoryAdapter) bar.getAdapter();
        int position = 0;
        while (adapter.items.get(position).id != 35) position++;
        bar.scrollToPosition(position);
        host.settle();
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();

        CutoutFragment cutout = (CutoutFragment) activity.getSupportFragmentManager().findFragmentByTag("CutoutFragment");
        assertNotNull(cutout);
        // The panel reads its shapes on a worker thread, then takes the photo and hides its spinner.
        View spinner = cutout.requireView().findViewById(R.id.editor_cutout_bar);
        for (int round = 0; round < 20 && spinner.getVisibility() != View.GONE; round++) host.settle();
        host.tap("editor_cutout_eraser");
        EditorCutoutView view = cutout.cutoutView;
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() * 0.3f, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, view.getWidth() * (0.3f + i * 0.04f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, view.getWidth() * 0.7f, y, 0));
        host.settle();
        assertEquals("the stroke was recorded", 1, view.appliedData.size());
        host.tap("editor_cutout_ok");
        // The cutout is saved on an AsyncTask, which on a busy machine can outlast awaitLoads.
        host.awaitLoads();
        for (int round = 0; round < 20 && Uri.fromFile(picture).equals(activity.imageUris.get(0)); round++) host.settle();

        Uri edited = activity.imageUris.get(0);
        assertNotEquals("the cutout became the edited photo", Uri.fromFile(picture), edited);
        assertEquals("file", edited.getScheme());
        assertTrue(edited.getPath().endsWith(".png"));
        Bitmap result = BitmapFactory.decodeFile(edited.getPath());
        boolean cleared = false;
        for (int x = 0; x < result.getWidth() && !cleared; x++) {
            for (int yy = 0; yy < result.getHeight() && !cleared; yy++) {
                cleared = Color.alpha(result.getPixel(x, yy)) == 0;
            }
        }
        assertTrue("the erased stroke is transparent in the cutout", cleared);
    }

    /**
     * The panel's shapes load on a worker thread and can hand the photo to the cutout view before it has its size
     * (a busy machine's runs did): the photo is fitted once the view is laid out, not to an empty view.
     */
    @Test
    public void photoGivenBeforeTheFirstLayoutIsFittedWhenTheViewIsLaidOut() {
        EditorCutoutView view = new EditorCutoutView(new Host().app());
        view.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(274, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 274);
        assertEquals((320 - 2 * view.padding3) / 200f, view.imageScale, 1e-4f);
        assertEquals(view.padding3, view.imageOffsetX, 1e-3f);
        assertEquals(137 - 50 * view.imageScale, view.imageOffsetY, 1e-3f);
    }

    /** A pinch zooms by the change of the fingers' spread: 10 px wider at each of three moves on a 320 px view gives 1 + 3 * 30 / 320. */
    @Test
    public void pinchZoomsByTheChangeOfTheSpread() {
        EditorCutoutView view = new EditorCutoutView(new Host().app());
        view.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(274, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 274);
        view.setDrawMode(true);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 110, 137, 0));
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords[] fingers = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            fingers[0].x = 110 - 5 * i;
            fingers[1].x = 210 + 5 * i;
            fingers[0].y = fingers[1].y = 137;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, action, 2, new int[]{0, 1}, fingers, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(1 + 3 * 30 / 320f, view.zoomScale, 1e-4f);
    }

    /** Discard in the cutout's cancel dialog closes the cutout and the dialog: the editor's Save then saves the untouched photo. */
    @Test
    public void discardClosesTheDialogAndTheSaveKeepsThePhoto() throws Exception {
        PanelHost editor = new PanelHost();
        CutoutFragment cutout = editor.open(Color.RED, 35, CutoutFragment.class);
        View spinner = cutout.requireView().findViewById(R.id.editor_cutout_bar);
        for (int round = 0; round < 20 && spinner.getVisibility() != View.GONE; round++) editor.host.settle();
        editor.host.tap("Shape");
        editor.host.tap("cutout_adapter_show");
        editor.host.tap("editor_cutout_cancel");
        editor.host.tap("editor_cancel_discard");
        assertNull(editor.shown(CutoutFragment.class));
        assertFalse(editor.host.screen(), editor.host.screen().contains("dialog:"));

        editor.host.tap("editor_toolbarMenuSave");
        assertEquals(1, editor.saved().size());
        assertEquals(Color.RED, editor.savedPhoto().getPixel(40, 30));
    }

    /** A shape picked in a later group (its first, at the group's place in the strip) is still the shape after the eraser and back. */
    @Test
    public void shapeStaysAfterTheEraserAndBack() throws Exception {
        PanelHost editor = new PanelHost();
        CutoutFragment cutout = editor.open(Color.RED, 35, CutoutFragment.class);
        View spinner = cutout.requireView().findViewById(R.id.editor_cutout_bar);
        for (int round = 0; round < 20 && spinner.getVisibility() != View.GONE; round++) editor.host.settle();
        editor.host.tap("Shape");
        cutout.onPageSelected(3);
        cutout.onShapeSelected(cutout.getCutoutGroups().get(3).startIndex);
        editor.host.tap("editor_cutout_eraser");
        editor.host.tap("Shape");
        RectF picked = new RectF();
        cutout.getCutoutGroups().get(3).cutoutShapeItem.get(0).path.computeBounds(picked, true);
        assertEquals(picked, ((ShapeView) cutout.requireView().findViewById(R.id.editor_cutout_shape_view)).shapeBounds);
    }

    /** Matting (from the shop's AI page) opens the photo editor on the picked picture, with the cutout on its tool bar. */
    @Test
    public void mattingOpensTheEditorOnThePicture() throws Exception {
        Host host = new Host();
        Uri picture = Uri.fromFile(photo(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Activity caller = host.start(new Intent(host.app(), MelriVanRecommendActivity.class));
        CollageEditorLauncher.startMatting(caller, picture);
        host.settle();
        PhotoEditorActivity editor = (PhotoEditorActivity) host.top();
        assertEquals(picture, editor.imageUris.get(0));
        RecyclerView bar = editor.findViewById(R.id.editor_categoryRecyclerView);
        boolean cutout = false;
        for (CategoryMainFragment.CategoryItem item : ((CategoryMainFragment.CategoryAdapter) bar.getAdapter()).items) {
            cutout |= item.id == 35;
        }
        assertTrue(cutout);
    }

    private static File photo(Bitmap bitmap) throws Exception {
        File picture = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }
}
