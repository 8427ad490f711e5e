/*
 * Starts the multi-picker with a new album name, taps pictures by file name, and checks the title,
 * the copied files and the activity's result. In the copy test the album folder is emptied and
 * given a one-byte green.png first, so picking green.png must produce a new name and leave the
 * existing file as it was. The back test checks that the first back clears the picks and only a
 * second back leaves.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import app.media.util.StoragePaths;

import collage.photocollage.editor.collagemaker.R;

import host.Host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import org.apache.commons.io.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older gallery's new album: pictures picked and copied into a folder of the album's name. */
@RunWith(RobolectricTestRunner.class)
public class CGalleryMultiPickerActivityTest {
    private final Host host = new Host();

    private Activity open(String albumName) {
        host.pictures(new File("src/test/resources/pictures"));
        return host.start(new Intent(host.app(), CGalleryMultiPickerActivity.class).putExtra("key-new-album-name", albumName));
    }

    @Test
    public void copiesThePicksIntoTheNewAlbum() throws IOException {
        // The folder already holds a file of one pick's name: the copy takes another name.
        File album = new File(StoragePaths.INSTANCE.getPicturesDir(), "Trip");
        FileUtils.deleteDirectory(album); // the process's pictures folder: another test may have left an album of this name
        album.mkdirs();
        // The file is one byte long, so the length check below tells it apart from the copied
        // picture.
        Files.write(new File(album, "green.png").toPath(), new byte[] {1});
        Activity activity = open("Trip");
        host.tap("green.png");
        host.tap("blue.png");
        assertEquals("2 items to \"Trip\"", ((TextView) activity.findViewById(R.id.cgallery_children_title)).getText().toString());
        host.tap("OK");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Uri's path is the album folder.
        assertEquals(album.getPath(), shadowOf(activity).getResultIntent().getData().getPath());
        String[] names = album.list();
        Arrays.sort(names);
        // The names are sorted so the order of listing does not matter. The copy of green.png
        // takes "green (1).png", and the old green.png stays one byte long.
        assertArrayEquals(new String[] {"blue.png", "green (1).png", "green.png"}, names);
        assertEquals(1, new File(album, "green.png").length());
        try (Cursor cursor = host.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_data"}, "bucket_display_name = ?", new String[] {"Trip"}, null)) {
            // The folder holds three files, but the media store lists two rows for the album's
            // bucket.
            assertEquals(2, cursor.getCount());
        }
    }

    @Test
    public void backClearsThePicksBeforeLeaving() {
        Activity activity = open("Holidays");
        host.tap("red.png");
        host.tap("back");
        // The first back only clears the pick: the title returns to its prompt and OK is disabled.
        assertFalse(activity.isFinishing());
        assertEquals("Add photos to \"Holidays\"", ((TextView) activity.findViewById(R.id.cgallery_children_title)).getText().toString());
        assertFalse(activity.findViewById(R.id.cgallery_children_ok).isEnabled());

        host.tap("back");
        assertTrue(activity.isFinishing());
    }
}
