/*
 * Covers the photo editor's sticker panel under Robolectric. openStickers builds a Host over an
 * empty temporary store, writes an 80×60 PNG, starts the editor on it as a single picture and taps
 * Stickers. Each test then takes the panel from the editor's currentFragment2 and reads its fields
 * directly. The three tests cover the pages and adding a sticker layer, choosing a page from a
 * group name returned by the shop, and sliding the pages down and back.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import app.editor.layer.StickerLayer;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;

import host.Host;

/** The editor's sticker panel: the downloaded groups as pages, a tapped sticker on the photo, the shop. */
@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {
    /**
     * Set anew by each openStickers call, so a test's taps and top() go to the Host that started
     * its editor.
     */
    private Host host;

    private PhotoEditorActivity openStickers() throws Exception {
        host = new Host();
        host.pictures(Files.createTempDirectory("store").toFile());
        File picture = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless and ignores the quality of 100; the try block closes the file before
            // its URI is passed to the editor.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture));
        // The URI list and the single editor type go in as extras on the start intent; the cast
        // relies on host.start returning the started activity.
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", "single"));
        host.settle();
        host.tap("Stickers");
        return activity;
    }

    /**
     * Walks editorHolder from index 0 to size()-1 and counts only the layers that are StickerLayer
     * instances.
     */
    private static int stickerLayers(PhotoEditorActivity activity) {
        int count = 0;
        for (int i = 0; i < activity.editorHolder.size(); i++) {
            if (activity.editorHolder.getLayer(i) instanceof StickerLayer) count++;
        }
        return count;
    }

    @Test
    public void tappedStickerGoesOnThePhotoAndTheShopOpens() throws Exception {
        PhotoEditorActivity activity = openStickers();
        StickerFragment panel = (StickerFragment) activity.currentFragment2;

        // The custom page first, then the downloaded groups (the bundled one among them); the
        // panel opens the first downloaded group.
        assertEquals("custom", panel.pagerAdapter.getPageTitle(0));
        assertTrue(panel.stickerGroups.stream().anyMatch(group -> "basic".equals(group.type)));
        // The pager has exactly as many pages as stickerGroups has entries.
        assertEquals(panel.stickerGroups.size(), panel.pagerAdapter.getCount());
        assertEquals(1, panel.viewPager.getCurrentItem());

        host.tap("sticker_item_img");
        assertEquals(1, stickerLayers(activity));

        // The shop must be on top and must carry key_is_from_editor as true; the default of false
        // means that a missing extra fails the test.
        host.tap("sticker_shop");
        Activity top = host.top();
        assertTrue(top instanceof StickerShopActivity);
        assertTrue(top.getIntent().getBooleanExtra("key_is_from_editor", false));
    }

    @Test
    public void groupHandedBackByTheShopOpensItsPageAndAnUnknownOneTheFirstGroup() throws Exception {
        PhotoEditorActivity activity = openStickers();
        StickerFragment panel = (StickerFragment) activity.currentFragment2;
        // Moving to the custom page first makes page 0 current, so the later move to basic shows
        // that the result really changed the page.
        panel.selectGroup("custom");
        assertEquals(0, panel.viewPager.getCurrentItem());

        // The shop's Apply hands the group's name back (request code 2).
        panel.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("key-group-name", "basic"));
        // The page is found from the current item and checked by its title, so the test holds
        // wherever basic sits; the tab strip's selectedIndex must follow the pager.
        int page = panel.viewPager.getCurrentItem();
        assertEquals("basic", panel.pagerAdapter.getPageTitle(page));
        assertEquals(page, panel.tabAdapter.selectedIndex);

        panel.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("key-group-name", "no such group"));
        assertEquals(1, panel.viewPager.getCurrentItem());
    }

    @Test
    public void stretchSlidesThePagesDownAndATabTapBringsThemBack() throws Exception {
        PhotoEditorActivity activity = openStickers();
        StickerFragment panel = (StickerFragment) activity.currentFragment2;
        // The laid-out pager height is how far the stretch slides the pages; 0 would mean no
        // layout happened.
        float height = panel.viewPager.getHeight();
        assertTrue(height > 0);

        host.tap("sticker_stretch");
        assertFalse(panel.panelExpanded);
        // The pager and the tab strip both move down by that full height, within half a pixel.
        assertEquals(height, panel.viewPager.getTranslationY(), 0.5f);
        assertEquals(height, panel.tabLayout.getTranslationY(), 0.5f);

        // The custom tab's photo button: its page opens and the pages slide back up.
        host.tap("sticker_tab_item_photo");
        assertTrue(panel.panelExpanded);
        assertEquals(0, panel.viewPager.getCurrentItem());
        assertEquals(0f, panel.viewPager.getTranslationY(), 0.5f);
    }
}
