package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.ui.FreeOperatingFragment;
import editor.ui.PanelHost;
import editor.ui.SaveFragment;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    @Test
    public void opensOnePhotoAndSavesAPicture() throws Exception {
        Host host = new Host();
        File store = Files.createTempDirectory("store").toFile();
        host.pictures(store);
        File picture = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture));
        EditorLauncher.IntentLauncher launcher = new EditorLauncher.EditorBuilder(null).setSelectedMedia(uris)
                .setEditorType("single").build();
        Intent intent = new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", launcher.imageUris)
                .putExtra("key_editor_type", launcher.editorType);
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(intent);
        host.settle();

        // Opened: the single editor holds the photo, loaded through the processing service.
        assertEquals(IController.TypeOfEditor.Single, activity.editorType);
        assertEquals(Uri.fromFile(picture), activity.singleEditor.imageUri);
        assertNotNull(activity.singleEditor.sourceBitmap);
        assertEquals(80, activity.singleEditor.sourceBitmap.getWidth());

        // Saved: the toolbar's save writes the photo, at its size, into the media store (DCIM/Camera),
        // and the save screen shows the end of the progress and holds the new picture's uri (the
        // pixels show under ./start, where native graphics draws them; the default graphics here
        // draw none).
        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.editor_toolbarMenuSave));
        host.settle();
        List<File> saved = Files.walk(store.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile)
                .collect(Collectors.toList());
        assertEquals(1, saved.size());
        assertEquals("Camera", saved.get(0).getParentFile().getName());
        Bitmap result = BitmapFactory.decodeFile(saved.get(0).getAbsolutePath());
        assertEquals(80, result.getWidth());
        assertEquals(60, result.getHeight());
        SaveFragment saveScreen = (SaveFragment) activity.historyStore;
        assertEquals("100%", saveScreen.title.getText().toString());
        try (Cursor row = host.app().getContentResolver().query(saveScreen.savedUri, new String[] {"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(saved.get(0).getAbsolutePath(), row.getString(0));
        }

        // Back on the save screen ends the editor, handing the saved picture back.
        host.tap("back");
        assertTrue(activity.isFinishing());
        assertEquals(saveScreen.savedUri, org.robolectric.Shadows.shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void collagePreviewDrawsThePhotosInTheirCells() throws Exception {
        Host host = new Host();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("cell", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(60 + 20 * i, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(picture));
        }
        Intent intent = new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", "collage");
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(intent);
        host.settle();

        // The editor's view draws each cell's photo (the default graphics record the drawing).
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        activity.editorView.draw(canvas);
        String drawn = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDescription();
        assertEquals(2, drawn.split("\nBitmap transformed by Matrix", -1).length - 1);
    }

    /**
     * A free collage of photos larger than the screen: the save loads each photo first as the
     * preview picture, which lays out its box, then as the save's own smaller picture, which fills
     * the same box (the whole photo where its layout puts it, not its top-left part).
     */
    @Test
    public void freeCollageSaveDrawsEachWholePhotoInItsBox() throws Exception {
        Host host = new Host();
        host.pictures(Files.createTempDirectory("store").toFile());
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("large", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(picture));
        }
        Intent intent = new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", "free");
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(intent);
        host.settle();
        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.editor_toolbarMenuSave));
        host.settle();

        // The save renders the editor restored from its JSON (the export view, editorHelper).
        app.editor.layer.FreeEffectSplicingLayer saved = PanelHost.savedLayer(activity, app.editor.layer.FreeEffectSplicingLayer.class);
        assertEquals(2, saved.elements2.size());
        for (Object element : saved.elements2) {
            app.collage.layer.MirrorImageLayer photo = (app.collage.layer.MirrorImageLayer) element;
            assertTrue(photo.bitmap.getWidth() < 1080);
            android.graphics.RectF drawn = new android.graphics.RectF(0, 0, photo.bitmap.getWidth(), photo.bitmap.getHeight());
            photo.matrix.mapRect(drawn);
            assertEquals(photo.bounds.left, drawn.left, 0.5f);
            assertEquals(photo.bounds.right, drawn.right, 0.5f);
            assertEquals(photo.bounds.bottom, drawn.bottom, 0.5f);
        }
    }

    /**
     * In the free collage a tap on a photo that is not selected selects and raises it and opens its
     * panel; a finger's drag on it moves it by the finger's distance, and the save draws it there.
     */
    @Test
    public void freeCollagePhotoIsTappedAndDraggedIntoTheSave() throws Exception {
        PanelHost editor = new PanelHost();
        PhotoEditorActivity activity = start(editor, "free", 3, 300, 200);
        app.collage.layer.MirrorImageLayer photo = (app.collage.layer.MirrorImageLayer) activity.bottomBar.elements.get(0);
        android.view.View view = activity.editorView;
        editor.host.drag("editor_editorView", photo.mappedBounds.centerX() / view.getWidth(), photo.mappedBounds.centerY() / view.getHeight());
        assertEquals(photo, activity.bottomBar.selected);
        assertEquals(photo, activity.bottomBar.elements.get(2));
        assertNotNull(PanelHost.shown(activity, FreeOperatingFragment.class));

        // The panel's opening resized the view; the finger rests at the end, as a finger lifts.
        android.graphics.RectF before = new android.graphics.RectF(photo.mappedBounds);
        float x = before.centerX() / view.getWidth(), y = before.centerY() / view.getHeight();
        float dx = 30f / view.getWidth(), dy = 20f / view.getHeight();
        editor.host.drag("editor_editorView", x, y, x + dx, y + dy, x + dx, y + dy);
        assertEquals(before.left + 30, photo.mappedBounds.left, 0.5f);
        assertEquals(before.top + 20, photo.mappedBounds.top, 0.5f);

        editor.save();
        app.collage.layer.MirrorImageLayer saved = (app.collage.layer.MirrorImageLayer) PanelHost
                .savedLayer(activity, app.editor.layer.FreeEffectSplicingLayer.class).elements2.get(2);
        assertEquals(photo.imageUri, saved.imageUri);
        assertEquals(photo.mappedBounds.centerX() / view.getWidth(), saved.mappedBounds.centerX() / saved.baseRect.width(), 0.005f);
        assertEquals(photo.mappedBounds.centerY() / view.getHeight(), saved.mappedBounds.centerY() / saved.baseRect.height(), 0.005f);
    }

    /** The settings' size 1080 (not the default 1920) saves a grid collage at 1080x1080. */
    @Test
    public void collageSavesAtTheSizeThatTheSettingsPick() throws Exception {
        PanelHost editor = new PanelHost();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) uris.add(Uri.fromFile(PanelHost.png(Color.RED, 300 - 60 * i, 200)));
        editor.host.start(new Intent(editor.host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", "collage"));
        editor.host.settle();
        editor.host.tap("editor_toolbar_setting");
        editor.host.tap("1080");
        editor.host.tap("iv_global_back");
        editor.host.tap("editor_toolbarMenuSave");
        List<File> saved = editor.saved();
        assertEquals(1, saved.size());
        Bitmap result = BitmapFactory.decodeFile(saved.get(0).getAbsolutePath());
        assertEquals(1080, result.getWidth());
        assertEquals(1080, result.getHeight());
    }

    /** Save, Edit on the save screen, Save again: the on-screen editor stays the editor's, and each save writes the photo. */
    @Test
    public void aSecondSaveAfterEditWritesThePhotoAgain() throws Exception {
        PanelHost editor = new PanelHost();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(PanelHost.png(Color.RED, 240, 180)));
        editor.host.start(new Intent(editor.host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", "single"));
        editor.host.settle();
        editor.host.tap("editor_toolbarMenuSave");
        editor.host.tap("editor_save_edit");
        editor.host.tap("editor_toolbarMenuSave");
        List<File> saved = editor.saved();
        assertEquals(2, saved.size());
        for (File file : saved) {
            Bitmap result = BitmapFactory.decodeFile(file.getAbsolutePath());
            assertEquals(240, result.getWidth());
            assertEquals(180, result.getHeight());
        }
    }

    /**
     * The free background page lists the bundled colours; a picked colour becomes the collage's
     * background, and after OK the tool bar's Save renders it.
     */
    @Test
    public void freeCollageBackgroundTakesAPickedColourIntoTheSave() throws Exception {
        PanelHost editor = new PanelHost();
        PhotoEditorActivity activity = start(editor, "free", 2, 300, 200);
        editor.host.tap("Background");
        editor.host.tap("Color");
        assertEquals(12, activity.blurController2.colorAdapter.getItemCount());
        editor.host.tap("editor_adapter_brush_color_text");
        assertEquals(Color.BLACK, activity.collageEditor.color);
        editor.host.tap("editor_freeOk");
        editor.host.tap("editor_toolbarMenuSave");

        assertEquals(1, editor.saved().size());
        app.editor.layer.FreeBackgroundLayer saved = PanelHost.savedLayer(activity, app.editor.layer.FreeBackgroundLayer.class);
        assertTrue(saved.showColor);
        assertEquals(Color.BLACK, saved.color);
    }

    /**
     * A poster's load lays its layout's texts over the photos; the whole poster fits its box on the
     * screen, a finger's tap on the title opens the title editor, and the title typed there with OK
     * is the one that the tool bar's Save draws.
     */
    @Test
    public void posterTitleIsEditedAndSaved() throws Exception {
        PanelHost editor = new PanelHost();
        PhotoEditorActivity activity = start(editor, "poster", 3, 200, 300);
        app.editor.layer.PosterBackgroundLayer texts = activity.filterTask;
        app.layout.model.TextElement title = (app.layout.model.TextElement) texts.layout.texts.get(0);
        assertEquals("Photo Collage", title.content);
        android.view.View view = activity.editorView;
        assertTrue(view.getHeight() <= activity.scrollView.getHeight());
        assertEquals(1080f / 1920, view.getWidth() / (float) view.getHeight(), 0.01f);

        // The view's draw places the title's box, where a finger's tap opens the title editor. (The
        // tests' graphics decode no WebP and measure no text: the poster's picture comes as a device
        // loads it, 1000 px wide, and an empty title's box has the layout's text width.)
        texts.onResult(new android.graphics.drawable.BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(1000, 1000 * texts.layout.height / texts.layout.width, Bitmap.Config.ARGB_8888)));
        title.content = "";
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        android.graphics.RectF box = texts.hitRects.get(0).bounds;
        editor.host.drag("editor_editorView", box.centerX() / view.getWidth(), box.centerY() / view.getHeight());
        assertEquals(android.view.View.VISIBLE, activity.keyboardPanel.getVisibility());
        editor.host.type("editor_text_input_edit", "Beach Day");
        editor.host.tap("iv_text_keyboard_ok");
        editor.host.tap("editor_toolbarMenuSave");

        assertEquals(1, editor.saved().size());
        app.editor.layer.PosterBackgroundLayer saved = PanelHost.savedLayer(activity, app.editor.layer.PosterBackgroundLayer.class);
        assertEquals("Beach Day", ((app.layout.model.TextElement) saved.layout.texts.get(0)).content);
        assertNotNull(saved.background);
    }

    /** A finger's tap on a poster's cell selects its photo, and a drag then moves the photo by the finger's distance. */
    @Test
    public void posterCellIsSelectedByATapAndPannedByADrag() throws Exception {
        PanelHost editor = new PanelHost();
        PhotoEditorActivity activity = start(editor, "poster", 3, 200, 300);
        editor.host.drag("editor_editorView", 0.5f, 0.4f);
        app.collage.layer.FreeTransformController middle = activity.borderTask.elements.get(1);
        assertEquals(middle, activity.borderTask.selected);
        assertEquals(8, middle.state);

        android.view.View view = activity.editorView;
        editor.host.drag("editor_editorView", 0.5f, 0.3f, 0.5f, 0.45f, 0.5f, 0.45f);
        assertEquals(0.15f * view.getHeight(), middle.translateY, 1f);
        assertEquals(0f, middle.translateX, 0f);
    }

    /**
     * Replace on a poster's tapped cell: the picture picked in the picker (240x180, beside the poster's
     * 200x300 photos) takes the middle cell's place in the preview and in the save.
     */
    @Test
    public void posterCellIsReplacedByThePickedPicture() throws Exception {
        PanelHost editor = new PanelHost(PanelHost.png(Color.BLUE, 240, 180));
        PhotoEditorActivity activity = start(editor, "poster", 3, 200, 300);
        Uri old = activity.borderTask.elements.get(1).imageUri;
        Uri picked = replace(editor, 0.5f, 0.4f);
        app.collage.layer.FreeTransformController middle = activity.borderTask.elements.get(1);
        assertEquals(picked, middle.imageUri);
        assertEquals(240, middle.bitmap.getWidth());
        assertTrue(activity.imageUris.contains(picked));
        assertFalse(activity.imageUris.contains(old));

        // back closes the panel (the tool bar comes back), and Save draws the picture in that cell
        editor.host.tap("back");
        editor.host.tap("editor_toolbarMenuSave");
        assertEquals(1, editor.saved().size());
        Bitmap saved = PanelHost.savedLayer(activity, app.editor.layer.PosterLayer.class).elements.get(1).bitmap;
        assertEquals(240f / 180, saved.getWidth() / (float) saved.getHeight(), 0.01f);
    }

    /**
     * Replace on a free collage's tapped photo: the picked picture (240x180) takes its place, in a box
     * of its own shape, in the preview and the save.
     */
    @Test
    public void freeCollagePhotoIsReplacedByThePickedPicture() throws Exception {
        PanelHost editor = new PanelHost(PanelHost.png(Color.BLUE, 240, 180));
        PhotoEditorActivity activity = start(editor, "free", 3, 200, 300);
        app.collage.layer.MirrorImageLayer photo = (app.collage.layer.MirrorImageLayer) activity.bottomBar.elements.get(0);
        android.view.View view = activity.editorView;
        float x = photo.mappedBounds.centerX() / view.getWidth(), y = photo.mappedBounds.centerY() / view.getHeight();
        Uri picked = replace(editor, x, y);
        assertEquals(picked, photo.imageUri);
        assertEquals(240f / 180, photo.bounds.width() / photo.bounds.height(), 0.01f);
        assertEquals(x, photo.mappedBounds.centerX() / view.getWidth(), 0.01f);
        assertEquals(y, photo.mappedBounds.centerY() / view.getHeight(), 0.01f);

        // a tap beside the photos lets it go, and the tool bar's Save draws it there
        editor.host.drag("editor_editorView", 0.9f, 0.1f);
        editor.host.tap("editor_toolbarMenuSave");
        assertEquals(1, editor.saved().size());
        app.collage.layer.MirrorImageLayer saved = (app.collage.layer.MirrorImageLayer) PanelHost
                .savedLayer(activity, app.editor.layer.FreeEffectSplicingLayer.class).elements2.get(2);
        assertEquals(picked, saved.imageUri);
        assertEquals(240f / 180, saved.bounds.width() / saved.bounds.height(), 0.01f);
        assertEquals(x, saved.mappedBounds.centerX() / saved.baseRect.width(), 0.01f);
        assertEquals(y, saved.mappedBounds.centerY() / saved.baseRect.height(), 0.01f);
    }

    /**
     * Replace on a filmstrip's tapped photo: the picked picture takes the first photo's place in the preview and the save,
     * in a cell of its own height, and the strip is laid out again on it.
     */
    @Test
    public void filmstripPhotoIsReplacedByThePickedPicture() throws Exception {
        PanelHost editor = new PanelHost(PanelHost.png(Color.BLUE, 240, 180));
        PhotoEditorActivity activity = start(editor, "splicing", 3, 200, 300);
        Uri picked = replace(editor, 0.5f, 0.1f);
        editor.host.awaitLoads();
        app.collage.layer.PhotoItemView first = activity.splicingEditor2.elements.get(0);
        assertEquals(picked, first.imageUri);
        assertEquals(240, first.bitmap.getWidth());
        assertEquals(240f / 180, first.clipBounds.width() / first.clipBounds.height(), 0.01f);
        assertEquals(first.clipBounds.bottom, activity.splicingEditor2.elements.get(1).clipBounds.top, 1);

        editor.host.tap("back");
        editor.host.tap("editor_toolbarMenuSave");
        assertEquals(1, editor.saved().size());
        app.collage.layer.PhotoItemView saved = PanelHost.savedLayer(activity, app.editor.layer.SplicingLayer.class).elements.get(0);
        assertEquals(picked, saved.imageUri);
        assertEquals(240f / 180, saved.bitmap.getWidth() / (float) saved.bitmap.getHeight(), 0.01f);
        Bitmap strip = BitmapFactory.decodeFile(editor.saved().get(0).getAbsolutePath());
        assertEquals(strip.getWidth() * (180f / 240 + 2 * 300f / 200), strip.getHeight(), 2);
    }

    /** A finger's tap at (x, y) on the editor selects a photo; its panel's Replace opens the picker, where a tap picks the device's picture. */
    private static Uri replace(PanelHost editor, float x, float y) throws Exception {
        editor.host.drag("editor_editorView", x, y);
        editor.host.tap("Replace");
        editor.host.tap("iv_image");
        try (Cursor row = editor.host.app().getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            return android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
        }
    }

    /**
     * The two-photo poster list lists the three bundled posters (and the photo library's poster of
     * its group only once downloaded), each with its own layout: poster_2_2 saves its two cells side
     * by side, as its frame has them.
     */
    @Test
    public void eachPosterOfTwoPhotosTakesItsOwnLayout() throws Exception {
        PanelHost editor = new PanelHost();
        PhotoEditorActivity activity = start(editor, "poster", 2, 200, 300);
        editor.host.tap("Poster");
        editor.ui.PosterFragment panel = activity.brushFragment2;
        for (long end = System.currentTimeMillis() + 60_000; panel.posters.size() < 4 && System.currentTimeMillis() < end; ) editor.host.settle();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.editor_poster_recycler);
        // poster_2_2 is listed before poster_2_3 (and after the library's poster where an earlier test downloaded it)
        int second = -1;
        for (int i = 0; i < panel.layouts.size(); i++) if (panel.layouts.get(i).style.path.contains("poster_2_2")) second = i;
        assertEquals(panel.layouts.size() - 2, second);
        list.findViewHolderForAdapterPosition(second).itemView.performClick();
        editor.host.settle();
        editor.save();
        app.editor.layer.PosterLayer saved = PanelHost.savedLayer(activity, app.editor.layer.PosterLayer.class);
        android.graphics.RectF left = saved.elements.get(0).shape.getBounds(), right = saved.elements.get(1).shape.getBounds();
        assertEquals(left.top, right.top, 1);
        assertTrue(right.left > left.right);
    }

    /**
     * The preview sits in the middle of its box, in the single editor and the collages', with the
     * crop frame's overlay over it; the strip, last, keeps the top of its box.
     */
    @Test
    public void thePreviewIsCentredInItsBox() throws Exception {
        PhotoEditorActivity activity = null;
        for (String type : new String[] {"single", "collage", "free", "poster", "splicing"}) {
            activity = start(new PanelHost(), type, type.equals("single") ? 1 : 2, 300, 200);
            android.view.View view = activity.editorView, box = (android.view.View) view.getParent();
            assertTrue(type, view.getWidth() < box.getWidth());
            assertEquals(type, view.getLeft(), box.getWidth() - view.getRight(), 1);
            assertEquals(type, view.getLeft(), activity.cropControllerView.getX(), 0);
        }
        assertEquals(0, activity.editorView.getTop());
    }

    /** A forced dismiss takes the shown tool panel off the screen, not only the editor's hold of it. */
    @Test
    public void aForcedDismissRemovesTheShownPanel() throws Exception {
        PanelHost editor = new PanelHost();
        PhotoEditorActivity activity = start(editor, "collage", 2, 300, 200);
        PhotoEditorActivity.showCategoryFloatFragment(activity);
        editor.host.settle();
        androidx.fragment.app.Fragment panel = activity.currentFragment;
        assertTrue(panel.isAdded());
        activity.dismissFragment(true);
        editor.host.settle();
        assertFalse(panel.isAdded());
        assertEquals(null, activity.currentFragment);
    }

    /** A save started without the save screen (as a panel's Done starts it) that fails leaves the editor taking taps. */
    @Test
    public void aFailedSaveWithoutTheSaveScreenLeavesTheEditorTouchable() throws Exception {
        PanelHost editor = new PanelHost();
        PhotoEditorActivity activity = start(editor, "single", 1, 240, 180);
        activity.isSaveAndFinish = false;
        activity.new SaveCallback().onError();
        editor.host.tap("editor_toolbarMenuSave");
        assertEquals(1, editor.saved().size());
    }

    /** The service connects while the settings are still read: the photo loads after them, at the size they found. */
    @Test
    public void aPhotoLoadsOnTheSettingsEvenWhenTheServiceConnectsFirst() throws Exception {
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        PanelHost editor = new PanelHost();
        PhotoEditorActivity activity;
        try {
            activity = start(editor, "single", 1, 240, 180);
        } finally {
            busy.countDown();
        }
        editor.host.awaitLoads();
        for (long end = System.currentTimeMillis() + 60_000; activity.historySteps.historyList.isEmpty() && System.currentTimeMillis() < end; ) editor.host.settle();
        assertEquals(activity.imageWidth, activity.historySteps.historyList.get(0).outputWidth);
        editor.host.awaitLoads();
        assertNotNull(activity.singleEditor.sourceBitmap);
    }

    /** The editor of that type on that many red pictures of that size. */
    private static PhotoEditorActivity start(PanelHost editor, String type, int count, int width, int height) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) uris.add(Uri.fromFile(PanelHost.png(Color.RED, width, height)));
        editor.activity = (PhotoEditorActivity) editor.host.start(new Intent(editor.host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", type));
        editor.host.settle();
        return editor.activity;
    }
}
