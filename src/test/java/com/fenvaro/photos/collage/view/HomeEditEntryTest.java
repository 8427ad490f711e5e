/*
 * Drives the home screen's edit entry directly on the activity. A tap on the edit view starts the
 * gallery picker for a single photo. The URI handed back through onActivityResult under
 * REQUEST_EDIT_PHOTO then starts the photo editor with that same list and the editor type
 * "single". Permissions are granted before the tap, so the test expects the picker rather than a
 * permission request.
 */
package com.fenvaro.photos.collage.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import collage.photocollage.editor.collagemaker.R;
import app.system.PermissionUtils;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeEditEntryTest {
    @Test
    public void editEntryPicksOnePhotoThenOpensTheEditor() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Granting every required permission first lets the click start the picker directly; the
        // permission flow test covers the request path taken otherwise.
        shadowOf(home.getApplication()).grantPermissions(PermissionUtils.getRequiredPermissions());
        home.onClick(home.findViewById(R.id.home_edit));
        // A max-select extra of 1 marks the single-photo pick, against 9 for the collage entries.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CGallerySelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("args-max-select-count", 0));

        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.parse("file:///photos/one.jpg"));
        // The picker's answer is fed in by hand with the same request code and the
        // "key-select-uris" list the picker hands back; the editor intent must carry that list
        // unchanged under "extra-image-uris".
        home.onActivityResult(HomePageActivity.REQUEST_EDIT_PHOTO, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", picked));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked, editor.getParcelableArrayListExtra("extra-image-uris"));
        assertEquals("single", editor.getStringExtra("key_editor_type"));
    }
}
