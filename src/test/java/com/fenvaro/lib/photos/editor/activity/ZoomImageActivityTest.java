/*
 * Checks, under Robolectric, that the zoom screen started with a PNG's absolute path in the
 * "savePath" extra puts a drawable into its iv_anim image view, and that a tap on editor_zoom_back
 * ends the activity.
 */
package com.fenvaro.lib.photos.editor.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collage.photocollage.editor.collagemaker.R;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageActivityTest {
    @Test
    public void showsTheSavedPictureAndGoesBack() throws Exception {
        Host host = new Host();
        File picture = File.createTempFile("saved", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64x48 PNG is written so that the given path holds a decodable file; its size
            // is never checked.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(host.app(), ZoomImageActivity.class).putExtra("savePath", picture.getAbsolutePath());
        ZoomImageActivity activity = (ZoomImageActivity) host.start(intent);
        host.settle();
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_anim)).getDrawable());

        host.tap("editor_zoom_back");
        // Either state passes, so the check holds whether the activity is still finishing or
        // already torn down after the tap.
        assertTrue(activity.isFinishing() || activity.isDestroyed());
    }
}
