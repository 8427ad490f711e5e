/*
 * Robolectric tests that drive the picker screen through the test host, tapping labels on screen,
 * and then read what the finishing activity hands back. The helper loads the resource pictures
 * into the media store before it starts the screen. The intent's action decides whether the result
 * is a content URI, an album or a media item.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import host.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older gallery's picker: an album, then a picture of it, handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CGalleryPickerActivityTest {
    private final Host host = new Host();

    /**
     * A null action starts the picker in its default mode. The pictures are loaded again on every
     * call, so one test can open the picker twice.
     */
    private Activity open(String action) {
        host.pictures(new File("src/test/resources/pictures"));
        return host.start(new Intent(action).setClass(host.app(), CGalleryPickerActivity.class));
    }

    @Test
    public void picksAPictureOfAnAlbum() {
        Activity activity = open(null);
        host.tap("Screenshots");
        host.tap("blue.png");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default result carries a content URI rather than a path, so the test queries its
        // _data column to learn which file it points at.
        try (Cursor cursor = host.app().getContentResolver().query(shadowOf(activity).getResultIntent().getData(),
                new String[] {"_data"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0).endsWith("Screenshots/blue.png"));
        }
    }

    @Test
    public void theActionSaysWhetherTheAlbumOrThePictureItselfComesBack() {
        Activity albumPick = open("cgallery.intent.action.ALBUM-PICK");
        host.tap("Camera");
        AlbumItem album = shadowOf(albumPick).getResultIntent().getParcelableExtra("key-result-pick-album");
        assertEquals("Camera", album.albumName);
        // Camera holds green and red among the resource pictures, which is where the count of two
        // comes from.
        assertEquals(2, album.getMediaCount());

        Activity mediaPick = open("cgallery.intent.action.MEDIA-PICK");
        host.tap("Camera");
        host.tap("red.png");
        MediaItem item = shadowOf(mediaPick).getResultIntent().getParcelableExtra("key-result-pick-media");
        assertEquals("red.png", item.displayName);
    }
}
