package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenvaro.lib.photos.editor.controller.IController;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    @Test
    public void opensOnePhotoInTheSingleEditor() throws Exception {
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
    }
}
