/*
 * Tests of the select screen over three pictures copied into a temporary folder with modification
 * times one minute apart, so the media store lists them newest first: blue, red, green. open
 * starts the screen with an action, media type 1 and a pick limit, then settles the host until the
 * grid has rows, because the media loads asynchronously. The tests reach the grid, the picked
 * strip, the album pop-up and the long-press picker through fields they can see, and tap checks
 * each pick after the host settles. Each test ends by reading either the result intent or the next
 * activity started.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.gallery.library.select.ui.gallery.data.viewmodel.AlbumViewModel;
import media.gallery.library.select.ui.gallery.fragment.PickerFragment;
import media.gallery.library.select.ui.gallery.fragment.VideoGridFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older gallery's select screen over the media store's three pictures (Camera: green, red; Screenshots: blue). */
@RunWith(RobolectricTestRunner.class)
public class CGallerySelectActivityTest {
    /**
     * Each test gets a folder of its own, so the copies made below never collide with files from
     * another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Host host = new Host();
    /** The pictures newest first: blue, red, green. */
    private List<MediaItem> pictures;

    @Before
    public void picturesOnTheDevice() throws Exception {
        File dir = folder.newFolder("pictures");
        String[] files = {"Camera/green.png", "Camera/red.png", "Screenshots/blue.png"};
        for (int i = 0; i < files.length; i++) {
            File to = new File(dir, files[i]);
            to.getParentFile().mkdirs();
            Files.copy(new File("src/test/resources/pictures/" + files[i]).toPath(), to.toPath());
            // green gets the base time, red one minute later and blue two minutes later, which
            // gives the newest-first order blue, red, green.
            to.setLastModified(1_700_000_000_000L + i * 60_000L);
        }
        host.pictures(dir);
        // Read with media type 1 and no album filter, and in the same newest-first order as the
        // grid, so the tests can use its indices as grid positions.
        pictures = AlbumViewModel.queryMedia(host.app(), 1, null);
    }

    private CGallerySelectActivity open(String action, int maxPicked) {
        Intent intent = new Intent(host.app(), CGallerySelectActivity.class).setAction(action)
                .putExtra("key-media-type", 1).putExtra("key-max-picked", maxPicked);
        CGallerySelectActivity activity = (CGallerySelectActivity) host.start(intent);
        // Up to twenty settle rounds give the asynchronous load time to fill the grid. If the grid
        // stays empty, the loop gives up and the test fails later on its count.
        for (int round = 0; round < 20 && grid(activity).getAdapter().getItemCount() == 0; round++) {
            host.settle();
        }
        return activity;
    }

    private static RecyclerView grid(CGallerySelectActivity activity) {
        // The current fragment's root view is the RecyclerView itself, so the cast needs no view
        // lookup.
        return (RecyclerView) activity.currentFragment.getView();
    }

    /** A tap on a grid cell; the flight of its copy into the picked strip runs to its end. */
    private void tap(CGallerySelectActivity activity, int position) {
        // Only cells that have been laid out have a holder, and the tests rely on all three
        // pictures being bound.
        grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
    }

    @Test
    public void showsThePicturesAndHandsBackThePicks() {
        assertEquals(Arrays.asList("blue.png", "red.png", "green.png"),
                Arrays.asList(pictures.get(0).displayName, pictures.get(1).displayName, pictures.get(2).displayName));
        CGallerySelectActivity activity = open("cgallery.intent.action.SELECT", 2);
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertEquals("Select photos", activity.tipsText.getText().toString());
        // The album pop-up: Recent, then the folders by their newest picture.
        List<String> albums = new ArrayList<>();
        for (AlbumItem album : activity.albumAdapter.getCurrentList()) {
            albums.add(album.getDisplayName(activity) + " " + album.getMediaCount());
        }
        // Screenshots holds blue, the newest picture, so it comes before Camera, whose newest is
        // red. Recent comes first and counts all three.
        assertEquals(Arrays.asList(activity.getString(R.string.fenvaro_recent) + " 3", "Screenshots 1", "Camera 2"), albums);

        tap(activity, 0);
        tap(activity, 1);
        // The list is full at the largest count.
        tap(activity, 2);
        // With a limit of two, the third tap adds nothing, and the strip keeps blue and red.
        assertEquals(2, activity.pickedAdapter.getItemCount());
        // A picked cell is tinted with a color filter, while the unpicked third cell has none.
        assertNotNull(((ImageView) grid(activity).findViewHolderForAdapterPosition(0).itemView).getColorFilter());
        assertNull(((ImageView) grid(activity).findViewHolderForAdapterPosition(2).itemView).getColorFilter());
        // The button and the tips both count the picks against the limit: two of two.
        assertEquals("Next (2)", activity.nextText.getText().toString());
        assertTrue(activity.tipsText.getText().toString().startsWith("2/2 selected."));

        activity.nextText.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // URIs and paths come back in pick order, blue and then red, matching pictures 0 and 1.
        assertEquals(Arrays.asList(pictures.get(0).getUri(), pictures.get(1).getUri()), result.getParcelableArrayListExtra("key-select-uris"));
        assertEquals(Arrays.asList(pictures.get(0).path, pictures.get(1).path), result.getStringArrayListExtra("key-select-paths"));
    }

    @Test
    public void selectModeOpensTheCollageOnTwoPicks() {
        // A null action is the plain select mode, here with a limit of nine.
        CGallerySelectActivity activity = open(null, 9);
        tap(activity, 0);
        // A second tap on a picked picture takes it back.
        tap(activity, 0);
        assertEquals(0, activity.pickedAdapter.getItemCount());
        tap(activity, 2);
        // One pick leaves Next disabled because the collage needs two; the next pick enables it.
        assertFalse(activity.nextText.isEnabled());
        tap(activity, 0);
        assertTrue(activity.nextText.isEnabled());

        activity.nextText.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("collage", editor.getStringExtra("key_editor_type"));
        // The editor receives the pictures in the order they were picked: green, from position 2,
        // and then blue, from position 0.
        assertEquals(Arrays.asList(pictures.get(2).getUri(), pictures.get(0).getUri()), editor.getParcelableArrayListExtra("extra-image-uris"));
    }

    @Test
    public void anAlbumShowsItsPicturesAndAUriPickReturnsTheTappedOne() {
        CGallerySelectActivity activity = open("cgallery.intent.action.URI-PICK", 1);
        // The tab opens the album card, and position 2 in the album list is Camera, after Recent
        // and Screenshots.
        activity.popupTab.performClick();
        host.settle();
        assertEquals(View.VISIBLE, activity.popupCard.getVisibility());
        activity.popupList.findViewHolderForAdapterPosition(2).itemView.performClick();
        host.settle();
        assertEquals(View.GONE, activity.popupCard.getVisibility());
        assertEquals("Camera", activity.popupTab.getText().toString());
        // Choosing an album swaps the grid for a VideoGridFragment showing that album's two
        // pictures, and grid() now reads that fragment.
        assertTrue(activity.currentFragment instanceof VideoGridFragment);
        assertEquals(2, grid(activity).getAdapter().getItemCount());

        // A single pick returns at once, with no flight.
        grid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        // Within Camera, position 1 is green, the older of its two pictures, which is index 2 of
        // the whole newest-first list.
        assertEquals(pictures.get(2).getUri(), shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void aLongPressOpensThePickerWhoseBoxPicks() {
        CGallerySelectActivity activity = open("cgallery.intent.action.SELECT", 9);
        View cell = grid(activity).findViewHolderForAdapterPosition(1).itemView;
        // A long press opens the PickerFragment in pickerContainer over the grid.
        cell.performLongClick();
        host.settle();
        assertEquals(View.VISIBLE, activity.pickerContainer.getVisibility());
        PickerFragment picker = (PickerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.cgallery_select_picker_container);
        ((CheckBox) picker.requireView().findViewById(R.id.cgallery_picker_zoom_check)).performClick();
        host.settle();
        // Checking the picker's box adds the long-pressed picture, red, to the strip and tints its
        // grid cell.
        assertEquals(1, activity.pickedAdapter.getItemCount());
        assertEquals(pictures.get(1).id, activity.pickedAdapter.selectedItems.get(0).id);
        assertNotNull(((ImageView) grid(activity).findViewHolderForAdapterPosition(1).itemView).getColorFilter());

        // Back closes only the picker; the select screen stays open.
        activity.onBackPressed();
        host.settle();
        assertEquals(View.GONE, activity.pickerContainer.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
