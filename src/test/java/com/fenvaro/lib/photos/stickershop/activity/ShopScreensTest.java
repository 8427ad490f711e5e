package com.fenvaro.lib.photos.stickershop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.dao.DownloadDatabaseHolder;
import app.glide.GallerySelectLauncher;
import app.layout.model2.DoodleLayer;
import app.layout.model2.TransitionLayer;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    private static <T> T off(Callable<T> read) throws Exception {
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    /** The home screen's shop entry lists the groups and items of the download database. */
    @Test
    public void homeShopEntryListsTheCatalogue() {
        Host host = new Host();
        host.start(host.launcherIntent());
        host.tap("splash_start");
        host.tap("home_shop");
        assertEquals(ShopActivity.class, host.top().getClass());
        String screen = host.screen();
        // the page tabs, the splicing sizes, the free backgrounds and the posters (bundled and remote)
        assertTrue(screen, screen.contains("\"Filmstrip\"") && screen.contains("\"2 Pic\""));
        assertTrue(screen, screen.contains("iv_free_shop_preview") && screen.contains("iv_poster_shop_preview"));
    }

    /** A sticker group of the library downloads from its detail, and using it hands its name back. */
    @Test
    public void stickerGroupDownloadsAndIsHandedBack() throws Exception {
        Host host = new Host();
        Activity shop = host.start(new Intent(host.app(), StickerShopActivity.class).putExtra("key_shop_style_type", "white"));
        host.tap("Shapes");
        host.tap("sticker_detail_download");
        TransitionLayer group = off(() -> DownloadDatabaseHolder.getInstance(host.app()).getDao().getStickerGroupByFileName("shapes"));
        assertNotNull(group);
        assertTrue(group.selected);
        host.tap("sticker_detail_use");
        assertTrue(shop.isFinishing());
        assertEquals("shapes", shadowOf(shop).getResultIntent().getStringExtra("key-group-name"));
    }

    /**
     * A poster of the library downloads from its detail screen; with the picker launcher that the
     * editor's factory hands in, it goes back to the editor's caller with its local path.
     */
    @Test
    public void posterDownloadsAndGoesBackToTheEditor() throws Exception {
        Host host = new Host();
        Activity posters = host.start(new Intent(host.app(), PosterShopActivity.class)
                .putExtra("groupName", "party").putExtra("key_shop_style_type", "white"));
        host.tap("iv_poster_shop_preview");
        ShopDetailActivity detail = (ShopDetailActivity) host.top();
        detail.shopDetailFragment.galleryLauncher = new GallerySelectLauncher();
        host.tap("shop_detail_download");
        DoodleLayer poster = off(() -> DownloadDatabaseHolder.getInstance(host.app()).getDao().getPosterSticker(1201));
        assertTrue(poster.selected);
        assertTrue(new File(poster.path).isFile());
        assertTrue(detail.isFinishing() && posters.isFinishing());
        assertEquals(poster.path, shadowOf(posters).getResultIntent().getStringExtra("posterPath"));
    }
}
