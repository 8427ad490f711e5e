package com.fenvaro.photos.collage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;


import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collage.layer.ImageItem2;
import app.collage.layer.MirrorImageLayer;
import com.fenvaro.lib.photos.editor.controller.IController;
import host.Host;

/** Each collage entry of the home screen: pick photos, and the editor opens with that type on them. */
@RunWith(RobolectricTestRunner.class)
public class HomeCollageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;
    private File pictures;

    /** Home, the entry, then two pictures picked: the editor that opens. */
    private PhotoEditorActivity openFromHome(String entry) throws Exception {
        host = new Host();
        pictures = folder.newFolder();
        for (String name : new String[] {"Camera/green.png", "Camera/red.png"}) {
            Files.copy(new File("src/test/resources/pictures", name).toPath(), new File(pictures, new File(name).getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        host.pictures(pictures);
        org.robolectric.Shadows.shadowOf(host.app()).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        host.start(new Intent(host.app(), HomePageActivity.class));
        host.tap(entry);
        // The picker for 2 to 9 photos; the user's pick goes back as the picker hands it back.
        android.app.Activity picker = host.top();
        assertEquals(com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity.class, picker.getClass());
        assertEquals(2, picker.getIntent().getIntExtra("args-min-select-count", 0));
        assertEquals(9, picker.getIntent().getIntExtra("args-max-select-count", 0));
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(new File(pictures, "green.png")));
        picked.add(Uri.fromFile(new File(pictures, "red.png")));
        picker.setResult(android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", picked));
        picker.finish();
        host.settle();
        assertEquals(host.log(), PhotoEditorActivity.class, host.top().getClass());
        return (PhotoEditorActivity) host.top();
    }

    @Test
    public void gridCollageEntryOpensTheEditorWithTheCollageOfThePickedPhotos() throws Exception {
        PhotoEditorActivity editor = openFromHome("home_collage");
        assertEquals(IController.TypeOfEditor.Collage, editor.editorType);
        List<Uri> shown = new ArrayList<>();
        for (ImageItem2 item : editor.activeToolEditor.items) {
            shown.add(item.uri);
        }
        assertEquals(2, shown.size());
        assertEquals(editor.imageUris, shown);
    }

    @Test
    public void freeStyleEntryOpensTheEditorWithTheFreeLayoutOfThePickedPhotos() throws Exception {
        PhotoEditorActivity editor = openFromHome("home_freestyle");
        assertEquals(IController.TypeOfEditor.Free, editor.editorType);
        List<Uri> shown = new ArrayList<>();
        for (Object item : editor.bottomBar.elements2) {
            shown.add(((MirrorImageLayer) item).imageUri);
        }
        assertEquals(2, shown.size());
        assertEquals(editor.imageUris, shown);
    }

    /** The free layout for two photos puts them side by side, a quarter and three quarters across, half way down, on its bundled background. */
    @Test
    public void freeStylePlacesEachPhotoWhereItsLayoutSays() throws Exception {
        PhotoEditorActivity editor = openFromHome("home_freestyle");
        MirrorImageLayer left = (MirrorImageLayer) editor.bottomBar.elements2.get(0);
        MirrorImageLayer right = (MirrorImageLayer) editor.bottomBar.elements2.get(1);
        android.graphics.RectF area = left.baseRect;
        assertEquals(area.width() / 4, left.mappedBounds.centerX(), 1);
        assertEquals(area.width() * 3 / 4, right.mappedBounds.centerX(), 1);
        assertEquals(area.height() / 2, left.mappedBounds.centerY(), 1);
        assertEquals(area.height() / 2, right.mappedBounds.centerY(), 1);
        // the background it starts on is bundled
        host.app().getAssets().open(Uri.parse(editor.collageEditor.imagePath).getPath().substring("/android_asset/".length())).close();
    }

    @Test
    public void posterEntryOpensTheEditorWithThePickedPhotosInThePosterCellsAndSaves() throws Exception {
        PhotoEditorActivity editor = openFromHome("home_poster");
        assertEquals(IController.TypeOfEditor.Poster, editor.editorType);
        List<Uri> shown = new ArrayList<>();
        for (app.collage.layer.FreeTransformController item : editor.borderTask.elements) {
            shown.add(item.imageUri);
        }
        assertEquals(editor.imageUris, shown);
        assertSavesOnePicture(editor);
    }

    @Test
    public void splicingEntryOpensTheEditorWithThePickedPhotosInTheSplicingCellsAndSaves() throws Exception {
        PhotoEditorActivity editor = openFromHome("home_splicing");
        assertEquals(IController.TypeOfEditor.Splicing, editor.editorType);
        List<Uri> shown = new ArrayList<>();
        for (app.collage.layer.PhotoItemView item : editor.splicingEditor2.elements) {
            shown.add(item.imageUri);
        }
        assertEquals(editor.imageUris, shown);
        // A tall picture in the first cell, loaded by the layer's own preview jobs (on the pipeline's
        // thread): the strip's new height reaches the editor view, and the saved picture holds the
        // whole strip (tall 40x160 over red 64x48 at the strip's width), not a square.
        File tall = folder.newFile("tall.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(tall)) {
            android.graphics.Bitmap.createBitmap(40, 160, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.splicingEditor2.elements.get(0).imageUri = Uri.fromFile(tall);
        editor.setOverlay(editor.splicingEditor2.getSource());
        host.awaitLoads();
        host.settle();
        android.graphics.Bitmap strip = assertSavesOnePicture(editor);
        assertEquals(strip.getWidth() * (160f / 40 + 48f / 64), strip.getHeight(), 2);
        // The editor view has drawn (its canvas limits known) before Save: the strip fits, so it
        // keeps its full width and no "too large" toast shows.
        assertEquals(1080, strip.getWidth());
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridCollageSavesAsOnePicture() throws Exception {
        assertSavesOnePicture(openFromHome("home_collage"));
    }

    private android.graphics.Bitmap assertSavesOnePicture(PhotoEditorActivity editor) throws Exception {
        // Save once the editor has loaded, as a user waits for its spinner: its settings task sets the save
        // size (1080 for the strip, else the field's 1920) and the photos load on the processing threads.
        host.awaitLoads();
        editor.onMenuItemClick(editor.toolbar.getMenu().findItem(collage.photocollage.editor.collagemaker.R.id.editor_toolbarMenuSave));
        host.settle();
        host.awaitLoads();
        List<File> saved = new ArrayList<>();
        for (File file : java.nio.file.Files.walk(pictures.toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
            if (file.isFile() && !file.getName().equals("green.png") && !file.getName().equals("red.png")) saved.add(file);
        }
        assertEquals(host.log(), 1, saved.size());
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.get(0).getAbsolutePath());
        assertNotNull(picture);
        return picture;
    }
}
