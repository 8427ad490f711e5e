/*
 * Checks the older gallery's detail screen and the media lookup behind it. picture() adds the test
 * pictures, queries the media store for one row by display name and builds an ImageItem from it,
 * so a test knows the id, path and width the screen should show. The first test starts the screen
 * with a content Uri naming that id, then with the camera action on the bare volume. The second
 * loads the whole media set through GalleryManager, checks how MediaViewModel.find matches a Uri
 * to an item, and checks that unregistering the last lifecycle empties the list.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import gallery.core.data.source.GalleryManager;
import gallery.core.data.source.MediaRequester;
import gallery.ui.viewmodel.MediaViewModel;

import host.Host;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CGalleryDetailActivityTest {
    private final Host host = new Host();

    private ImageItem picture(String name) {
        host.pictures(new File("src/test/resources/pictures"));
        // The display name is bound as a selection argument, and try-with-resources closes the
        // cursor once the item is built.
        try (Cursor cursor = host.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageItem.PROJECTION, MediaStore.Images.Media.DISPLAY_NAME + " = ?", new String[] {name}, null)) {
            cursor.moveToFirst();
            return ImageItem.fromCursor(cursor);
        }
    }

    private Activity view(String action, Uri uri) {
        return host.start(new Intent(action, uri).setClass(host.app(), CGalleryDetailActivity.class));
    }

    @Test
    public void showsThePictureThatTheUriNamesAndHandsItBackOnBack() {
        ImageItem red = picture("red.png");
        // The Uri uses the external_primary volume and the picture's id; the screen must resolve
        // it back to that media row.
        Activity activity = view(Intent.ACTION_VIEW, Uri.parse("content://media/external_primary/images/media/" + red.id));

        assertEquals("red.png", ((TextView) activity.findViewById(R.id.cgallery_detail_name)).getText().toString());
        ImageView image = activity.findViewById(R.id.cgallery_detail_image);
        assertEquals(red.width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        host.tap("back");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // On back the screen returns RESULT_OK with the shown item under "args-item", compared
        // here by path.
        assertEquals(red.path, ((MediaItem) shadowOf(activity).getResultIntent().getParcelableExtra("args-item")).path);

        // The camera's viewer on the volume: the whole media set is read, and the volume names no item.
        activity = view("cgallery.intent.action.Camera2Detail", Uri.parse("content://media/external"));
        assertEquals(host.app().getString(R.string.cgallery_detail_nothing),
                ((TextView) activity.findViewById(R.id.cgallery_detail_name)).getText().toString());
        // The whole set read for the volume holds all three test pictures.
        assertEquals(3, GalleryManager.getInstance().getMediaItems().size());
    }

    @Test
    public void aUriNamesItsItemByKindAndIdOrByPathAndTheLastScreenDropsTheMedia() throws Exception {
        ImageItem green = picture("green.png");
        // A bare LifecycleRegistry is registered as the screen and never changes state, so only
        // unregister clears the media.
        Lifecycle screen = new LifecycleRegistry(() -> null);
        GalleryManager manager = GalleryManager.getInstance();
        manager.register(screen);
        // The latch is counted down when the load reports back. The test waits at most 10 seconds,
        // and a timeout fails the assert.
        CountDownLatch loaded = new CountDownLatch(1);
        manager.requestMedia(new MediaRequester() {
            @Override
            public void onRequestMediaItem() {
                loaded.countDown();
            }

            @Override
            public android.content.Context getApplicationContext() {
                return host.app();
            }
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        List<MediaItem> items = manager.getMediaItems();

        // find matches a content Uri by kind and trailing id, and a file Uri by path. A video Uri
        // with the same id, an images Uri without an id, and a Uri from another authority all give
        // null.
        assertEquals(green.path, MediaViewModel.find(items, Uri.parse("content://media/external/images/media/" + green.id)).path);
        assertEquals(green.path, MediaViewModel.find(items, Uri.fromFile(new File(green.path))).path);
        assertNull(MediaViewModel.find(items, Uri.parse("content://media/external/video/media/" + green.id)));
        assertNull(MediaViewModel.find(items, Uri.parse("content://media/external/images/media")));
        assertNull(MediaViewModel.find(items, Uri.parse("content://other/external/images/media/" + green.id)));

        manager.unregister(screen);
        // Unregistering the only registered lifecycle empties the manager's list.
        assertTrue(manager.getMediaItems().isEmpty());
    }
}
