/*
 * Runs the older gallery activity with host.pictures given src/test/resources/pictures before each
 * start. albums() flattens the gallery page's albums into "name count;" text, so one assertEquals
 * checks names, counts and order. shown() returns whatever fragment sits in the main container,
 * cast to the type the test expects. The tests walk from the album list into an album and back
 * out, check that a viewer result maps to the matching picture for the shared-element transition,
 * and start the app-list mode with a custom action.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;

import gallery.ui.fragment.AlbumChildrenFragment;
import gallery.ui.fragment.GalleryFragment;

import host.Host;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older gallery's home over the media store's pictures. */
@RunWith(RobolectricTestRunner.class)
public class CGalleryActivityTest {
    private final Host host = new Host();

    private AppCompatActivity open(Intent intent) {
        host.pictures(new File("src/test/resources/pictures"));
        return (AppCompatActivity) host.start(intent.setClass(host.app(), CGalleryActivity.class));
    }

    private static String albums(GalleryFragment gallery) {
        StringBuilder names = new StringBuilder();
        for (AlbumItem album : gallery.albums) {
            names.append(album.albumName).append(' ').append(album.getMediaCount()).append(';');
        }
        return names.toString();
    }

    private static <T> T shown(Activity activity, Class<T> type) {
        // type.cast throws when the container holds a different page, so a wrong page fails the
        // test at once; an empty container gives null.
        return type.cast(((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(collage.photocollage.editor.collagemaker.R.id.cgallery_main_fragment_container));
    }

    @Test
    public void showsTheAlbumsOfThePicturesAndOpensOne() {
        Activity activity = open(new Intent());
        assertEquals("Camera 2;Screenshots 1;", albums(shown(activity, GalleryFragment.class)));

        host.tap("Camera");
        AlbumChildrenFragment camera = shown(activity, AlbumChildrenFragment.class);
        assertEquals(2, camera.mediaItems.size());
        assertTrue(host.screen().contains("\"green.png\"") && host.screen().contains("\"red.png\""));
        assertFalse(host.screen().contains("blue.png"));

        // The first back returns from the album to the album list. Only the second back finishes
        // the activity.
        host.tap("back");
        assertEquals("Camera 2;Screenshots 1;", albums(shown(activity, GalleryFragment.class)));
        host.tap("back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theViewerClosingOnAPictureMapsItBackInTheAlbum() {
        Activity activity = open(new Intent());
        host.tap("Camera");
        AlbumChildrenFragment camera = shown(activity, AlbumChildrenFragment.class);
        Uri red = camera.mediaItems.get(1).getUri();

        // The gallery hands the viewer's result to the album that it shows last.
        activity.onActivityReenter(Activity.RESULT_OK, new Intent().setData(red));
        Map<String, View> shared = new HashMap<>();
        // Asks the album's callback to fill the map for the name "picture". The view it puts there
        // must carry the red picture's Uri as its tag.
        camera.getSharedElementCallback().onMapSharedElements(Collections.singletonList("picture"), shared);
        assertEquals(red, shared.get("picture").getTag());
    }

    @Test
    public void openedAsTheAppItListsTheInstalledPhotoAppsAndStaysOnBack() {
        // With this action, back no longer finishes the activity, unlike the plain start in the
        // other tests.
        Activity activity = open(new Intent("cgallery.intent.action.APP"));
        GalleryFragment gallery = shown(activity, GalleryFragment.class);
        // The list also names the system camera, which this device doesn't have.
        assertEquals(1, gallery.apps.size());
        assertEquals("Photo Collage", gallery.apps.get(0).name);
        assertTrue(host.screen().contains("\"Photo Collage\""));

        host.tap("back");
        assertFalse(activity.isFinishing());
    }
}
