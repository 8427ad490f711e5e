/*
 * Tests of the zoomed single-picture screen, each started directly with an image item in the
 * "args-item" extra. firstPicture loads the resource pictures and turns the first media-store row
 * into an item. start runs the activity through Robolectric's full lifecycle, so its views exist
 * when the test looks them up. In the result, "key-item-picked" reports whether the box was
 * checked, and the item comes back under "args-item". Extras for single select, for whether the
 * item can be checked, and for an earlier pick change when the screen returns and whether the box
 * shows.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import host.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CGalleryPickerZoomActivityTest {

    /**
     * Sorting by the DATA column orders the rows by path, so Camera/green.png comes before
     * Camera/red.png and Screenshots/blue.png; the test then expects green.png.
     */
    private static ImageItem firstPicture() {
        new Host().pictures(new File("src/test/resources/pictures"));
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION, null, null, MediaStore.Images.Media.DATA)) {
            cursor.moveToFirst();
            return ImageItem.fromCursor(cursor);
        }
    }

    private static Activity start(Intent intent) {
        ActivityController<CGalleryPickerZoomActivity> controller =
                Robolectric.buildActivity(CGalleryPickerZoomActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void showsThePictureAndHandsBackThePick() {
        ImageItem item = firstPicture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CGalleryPickerZoomActivity.class);
        intent.putExtra("args-item", item);
        Activity activity = start(intent);

        assertEquals("green.png", ((TextView) activity.findViewById(R.id.cgallery_picker_zoom_name)).getText().toString());
        ImageView image = activity.findViewById(R.id.cgallery_picker_zoom_image);
        // The bitmap on screen is as wide as the width the media store gives for the item, so the
        // picture is shown at its stored width.
        assertEquals(item.width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        CheckBox check = activity.findViewById(R.id.cgallery_picker_zoom_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        // In the default mode, checking the box does not close the screen; it is the back press
        // that finishes with RESULT_OK and the pick.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("key-item-picked", false));
        assertEquals(item.path, ((MediaItem) result.getParcelableExtra("args-item")).path);
    }

    @Test
    public void singleSelectReturnsOnTheCheckAndLockedItemsHaveNoBox() {
        ImageItem item = firstPicture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CGalleryPickerZoomActivity.class);
        intent.putExtra("args-item", item);
        // With single select, checking the box finishes the screen by itself, and the result
        // already reports the item as picked.
        intent.putExtra("key-item-single-select", true);
        Activity activity = start(intent);
        ((CheckBox) activity.findViewById(R.id.cgallery_picker_zoom_check)).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key-item-picked", false));

        // The same intent is reused, now marked as not checkable and already picked, so the box is
        // hidden even though the item counts as picked.
        intent.putExtra("key-item_can_check", false);
        intent.putExtra("key-item-picked", true);
        activity = start(intent);
        assertEquals(View.GONE, activity.findViewById(R.id.cgallery_picker_zoom_check).getVisibility());
        // A second back press hands nothing back again.
        activity.onBackPressed();
        activity.onBackPressed();
        // The box could not be touched, so the picked state in the result comes from the incoming
        // "key-item-picked" extra.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key-item-picked", false));

        // Without an item the screen closes at once.
        Activity empty = start(new Intent(RuntimeEnvironment.getApplication(), CGalleryPickerZoomActivity.class));
        assertTrue(empty.isFinishing());
    }
}
