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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.work.impl.WorkManagerImpl;

import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.DoodleLayer;
import app.layout.model2.TransitionLayer;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    /**
     * A process of its own gets its own WorkManager and its own last tap time: the one that earlier tests of this JVM left
     * (with their catalogue updates still pending under the same unique names) is dropped before the
     * launch's sync tasks hand on their updates.
     */
    @Before
    public void freshWorkManager() throws Exception {
        WorkManagerImpl.setDelegate(null);
        java.lang.reflect.Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // nor counts a tap of an earlier test as a quick second tap
        java.lang.reflect.Field lastClick = network.NetworkUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, -1000L);
    }

    private static <T> T off(Callable<T> read) throws Exception {
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    /** Lets the program run until the screen shows the word (the library's catalogue and files come by work). */
    private static void await(Host host, String word) {
        for (int i = 0; i < 40 && !host.screen().contains(word); i++) host.settle();
    }

    /** The home screen's shop entry: its pages (AI effects first) list the effects and the groups and items of the download database. */
    @Test
    public void homeShopEntryListsTheCatalogue() {
        Host host = new Host();
        host.start(host.launcherIntent());
        host.tap("splash_start");
        host.tap("home_shop");
        assertEquals(com.fenvaro.photos.collage.view.HomeShopActivity.class, host.top().getClass());
        await(host, "iv_poster_shop_preview");
        String screen = host.screen();
        // the page tabs, the AI effects page and the posters (bundled and remote) beside it
        assertTrue(screen, screen.contains("\"AI Effects\"") && screen.contains("\"Sticker\""));
        assertTrue(screen, screen.contains("\"3D Cartoon\"") && screen.contains("ai_effect_main_item_bottom_try"));
        // the splicing sizes and the free backgrounds on their pages
        host.tap("Filmstrip");
        assertTrue(host.screen(), host.screen().contains("\"2 Pic\""));
        host.tap("Background");
        await(host, "iv_free_shop_preview");
        assertTrue(host.screen(), host.screen().contains("iv_free_shop_preview"));
    }

    /** A sticker group of the library downloads from its detail, and using it hands its name back. */
    @Test
    public void stickerGroupDownloadsAndIsHandedBack() throws Exception {
        Host host = new Host();
        Activity shop = host.start(new Intent(host.app(), StickerShopActivity.class).putExtra("key_shop_style_type", "white"));
        await(host, "Shapes");
        host.tap("Shapes");
        host.tap("sticker_detail_download");
        await(host, "sticker_detail_use");
        TransitionLayer group = off(() -> DownloadDatabaseHolder.getInstance(host.app()).getDao().getStickerGroupByFileName("shapes"));
        assertNotNull(group);
        assertTrue(group.selected);
        host.tap("sticker_detail_use");
        assertTrue(shop.isFinishing());
        assertEquals("shapes", shadowOf(shop).getResultIntent().getStringExtra("key-group-name"));
    }

    /** The bundled sticker group shows in the shop as the library's groups do: its title, and its count in its detail. */
    @Test
    public void bundledStickerGroupShowsItsTitleAndCount() {
        Host host = new Host();
        host.start(new Intent(host.app(), StickerShopActivity.class).putExtra("key_shop_style_type", "white"));
        await(host, "\"Basic\"");
        host.tap("Basic");
        await(host, "2 stickers");
        assertTrue(host.screen(), host.screen().contains("#sticker_detail_title \"Basic\"") && host.screen().contains("\"2 stickers\""));
    }

    /**
     * The home shop's poster and filmstrip pages list the items of each photo count; a filmstrip item's Apply picks
     * that many photos and opens the splicing editor on them with the item.
     */
    @Test
    public void homeShopPagesListEachPhotoCountAndApplyAFilmstrip() throws Exception {
        Host host = new Host();
        File pictures = java.nio.file.Files.createTempDirectory("pictures").toFile();
        for (String name : new String[] {"Camera/green.png", "Camera/red.png", "Screenshots/blue.png"}) {
            java.nio.file.Files.copy(new File("src/test/resources/pictures", name).toPath(), new File(pictures, new File(name).getName()).toPath());
        }
        host.pictures(pictures);
        host.start(new Intent(host.app(), com.fenvaro.photos.collage.view.HomeShopActivity.class));
        await(host, "iv_poster_shop_preview");
        sticker.shop.ui.StickerShopFragment home = page(host.top(), sticker.shop.ui.StickerShopFragment.class);
        sticker.PosterShopFragment posters = (sticker.PosterShopFragment) home.pagerAdapter.fragments.get(1);
        sticker.SplicingStickerFragment films = (sticker.SplicingStickerFragment) home.pagerAdapter.fragments.get(2);
        for (int chip = 1; chip <= 9; chip++) {
            home.onPosterChanged(chip - 1, chip, com.fenvaro.lib.photos.stickershop.model.ShopPosterGroup.getPosterGroups().get(chip).type);
            for (int i = 0; i < 10 && !posters.adapter.items.stream().allMatch(p -> ((DoodleLayer) p).label.equals("posterCollage" + posters.imageSize)); i++) host.settle();
            assertTrue("posterCollage" + chip, posters.adapter.items.size() >= 3
                    && posters.adapter.items.stream().allMatch(p -> ((DoodleLayer) p).label.equals("posterCollage" + posters.imageSize)));
        }
        host.tap("Filmstrip");
        for (int chip = 7; chip >= 0; chip--) {
            home.onSplicingChanged(chip + 1, chip);
            String group = "splicingCollage" + (chip + 2);
            for (int i = 0; i < 10 && !films.adapter.items.stream().allMatch(f -> ((app.layout.model2.BlurLayer) f).label.equals(group)); i++) host.settle();
            assertTrue(group, films.adapter.items.size() >= 3 && films.adapter.items.stream().allMatch(f -> ((app.layout.model2.BlurLayer) f).label.equals(group)));
        }
        home.onSplicingChanged(0, 1);
        for (int i = 0; i < 10 && !((app.layout.model2.BlurLayer) films.adapter.items.get(0)).label.equals("splicingCollage3"); i++) host.settle();
        films.shopRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        ShopDetailActivity detail = (ShopDetailActivity) host.top();
        await(host, "Apply");
        host.tap("Apply");
        androidx.appcompat.app.AppCompatActivity picker = (androidx.appcompat.app.AppCompatActivity) host.top();
        assertEquals(3, picker.getIntent().getIntExtra("args-min-select-count", 0));
        com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment select =
                (com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment) picker.getSupportFragmentManager().getFragments().get(0);
        com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment list =
                (com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment) select.getChildFragmentManager().getFragments().get(0);
        for (int i = 0; i < 3; i++) list.getItemCallback().onItemClick(new android.view.View(picker), i);
        host.settle();
        host.tap("cgallery_select_multi_next");
        Activity editor = host.top();
        assertEquals(host.log(), com.fenvaro.lib.photos.editor.PhotoEditorActivity.class, editor.getClass());
        assertEquals("splicing", editor.getIntent().getStringExtra("key_editor_type"));
        assertTrue(detail.shopDetailFragment.pendingPath, detail.shopDetailFragment.pendingPath.contains("splicingCollage3/"));
        assertEquals(detail.shopDetailFragment.pendingPath, editor.getIntent().getStringExtra("key_select_path"));
        assertEquals(3, editor.getIntent().getParcelableArrayListExtra("extra-image-uris").size());
    }

    /**
     * A poster of the library downloads from its detail screen; with the picker launcher that the
     * editor's factory (androidx.activity.AppInstances.editorFactory()) hands in, it goes back to the
     * editor's caller with its local path.
     */
    @Test
    public void posterDownloadsAndGoesBackToTheEditor() throws Exception {
        Host host = new Host();
        Activity posters = host.start(new Intent(host.app(), PosterShopActivity.class)
                .putExtra("groupName", "posterCollage2").putExtra("key_shop_style_type", "white"));
        await(host, "iv_poster_shop_preview");
        host.tap("iv_poster_shop_preview");
        ShopDetailActivity detail = (ShopDetailActivity) host.top();
        // A tap before the poster's row is read from the download database enqueues nothing.
        for (long end = System.currentTimeMillis() + 60_000; detail.shopDetailFragment.posterItem == null && System.currentTimeMillis() < end; ) host.settle();
        host.tap("shop_detail_download");
        // The download runs on worker threads: wait for it by the clock, not by a count of rounds.
        sticker.ShopDetailFragment shown = detail.shopDetailFragment;
        for (long end = System.currentTimeMillis() + 300_000; !posters.isFinishing() && (shown.downloading || !shown.posterItem.selected)
                && System.currentTimeMillis() < end; ) host.settle();
        // The download's end and the poster's row read again reach the screen in either order. When the row comes
        // last, the end found it not yet downloaded, and the screen offers Apply instead of going back: a tap on it does.
        if (!posters.isFinishing()) host.tap("shop_detail_download_progress");
        DoodleLayer poster = off(() -> DownloadDatabaseHolder.getInstance(host.app()).getDao().getPosterSticker(2201));
        assertTrue(poster.selected);
        assertTrue(new File(poster.path).isFile());
        assertTrue(detail.isFinishing() && posters.isFinishing());
        assertEquals(poster.path, shadowOf(posters).getResultIntent().getStringExtra("posterPath"));
    }

    /** A poster downloaded from the list's download icon: the list, read again while it downloads, shows it downloaded. */
    @Test
    public void posterDownloadedFromTheListShowsDownloaded() throws Exception {
        Host host = new Host();
        PosterShopActivity shop = (PosterShopActivity) host.start(new Intent(host.app(), PosterShopActivity.class)
                .putExtra("groupName", "posterCollage2").putExtra("key_shop_style_type", "white").putExtra("key_is_show_download_icon", true));
        await(host, "iv_poster_shop_download");
        app.download.dao.CollageConfigDatabase dao = DownloadDatabaseHolder.getInstance(host.app()).getDao();
        java.util.List<DoodleLayer> rows = new java.util.ArrayList<>();
        for (Object p : shop.posterFragment.adapter.items) {
            if (((DoodleLayer) p).doodleWidth == 1) rows.add(off(() -> dao.getPosterSticker(((DoodleLayer) p).timestamp)));
        }
        host.tap("iv_poster_shop_download");
        try {
            long id = rows.get(0).timestamp;
            for (long end = System.currentTimeMillis() + 300_000; !off(() -> dao.getPosterSticker(id)).selected && System.currentTimeMillis() < end; ) host.settle();
            for (int i = 0; i < 20 && shop.posterFragment.adapter.items.stream().noneMatch(p -> ((DoodleLayer) p).timestamp == id && ((DoodleLayer) p).doodleWidth == 2); i++) host.settle();
            assertTrue(host.log(), shop.posterFragment.adapter.items.stream().anyMatch(p -> ((DoodleLayer) p).timestamp == id && ((DoodleLayer) p).doodleWidth == 2));
        } finally {
            // the database outlives the test: the poster goes back to not downloaded for the tests after
            for (DoodleLayer row : rows) off(() -> { dao.savePosterSticker(row); return null; });
        }
    }

    /** A bundled poster of the home shop applied: its count of photos picked, and the editor opens them as that poster. */
    @Test
    public void homeShopPosterOpensTheEditorOnPickedPhotos() throws Exception {
        Host host = new Host();
        File pictures = java.nio.file.Files.createTempDirectory("pictures").toFile();
        for (String name : new String[] {"green.png", "red.png"}) {
            java.nio.file.Files.copy(new File("src/test/resources/pictures/Camera", name).toPath(), new File(pictures, name).toPath());
        }
        host.pictures(pictures);
        host.settle();
        java.lang.reflect.Field repository = com.fenvaro.photos.gallery.simple.data.GalleryRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        com.fenvaro.photos.gallery.simple.data.GalleryDataHolder.Companion.setInstance(null);
        host.start(new Intent(host.app(), ShopActivity.class).putExtra("key_shop_style_type", "white"));
        await(host, "iv_poster_shop_preview");
        // the poster page's first item (the filmstrip page lists its items under the same view names)
        sticker.PosterShopFragment posters = null;
        for (androidx.fragment.app.Fragment f : page(host.top(), sticker.StickerShopFragment2.class).getChildFragmentManager().getFragments()) {
            if (f instanceof sticker.PosterShopFragment) posters = (sticker.PosterShopFragment) f;
        }
        posters.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        ShopDetailActivity detail = (ShopDetailActivity) host.top();
        for (int i = 0; i < 40 && !host.screen().contains("Apply"); i++) host.settle();
        host.tap("Apply");
        assertEquals(host.screen(), com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity.class, host.top().getClass());
        androidx.appcompat.app.AppCompatActivity picker = (androidx.appcompat.app.AppCompatActivity) host.top();
        com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment select =
                (com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment) picker.getSupportFragmentManager().getFragments().get(0);
        com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment list =
                (com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment) select.getChildFragmentManager().getFragments().get(0);
        list.getItemCallback().onItemClick(new android.view.View(picker), 0);
        list.getItemCallback().onItemClick(new android.view.View(picker), 1);
        // the poster's two photos picked, Next hands them back
        host.settle();
        host.tap("cgallery_select_multi_next");
        Activity editor = host.top();
        assertEquals(host.log(), com.fenvaro.lib.photos.editor.PhotoEditorActivity.class, editor.getClass());
        assertEquals("poster", editor.getIntent().getStringExtra("key_editor_type"));
        assertEquals(detail.shopDetailFragment.pendingPath, editor.getIntent().getStringExtra("key_select_path"));
        assertEquals(detail.imageSize, editor.getIntent().getParcelableArrayListExtra("extra-image-uris").size());
    }

    private static <T> T page(Activity activity, Class<T> type) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not shown");
    }

    /** A swipe up of a shop's pages folds the poster groups' row away; a swipe down shows it again (the shop and the home's shop). */
    @Test
    public void swipesFoldAndShowThePosterGroups() {
        Host host = new Host();
        host.start(new Intent(host.app(), ShopActivity.class).putExtra("key_shop_style_type", "white"));
        await(host, "iv_poster_shop_preview");
        sticker.StickerShopFragment2 page = page(host.top(), sticker.StickerShopFragment2.class);
        page.viewPager.setCurrentItem(0);
        host.settle();
        page.onSwipeUp();
        host.settle();
        assertEquals(android.view.View.GONE, page.posterRecyclerView.getVisibility());
        page.onSwipeDown();
        host.settle();
        assertEquals(android.view.View.VISIBLE, page.posterRecyclerView.getVisibility());

        host.start(new Intent(host.app(), com.fenvaro.photos.collage.view.HomeShopActivity.class));
        await(host, "iv_poster_shop_preview");
        sticker.shop.ui.StickerShopFragment home = page(host.top(), sticker.shop.ui.StickerShopFragment.class);
        host.tap("Poster");
        home.onSwipeUp();
        host.settle();
        assertEquals(android.view.View.GONE, home.posterRecyclerView.getVisibility());
        home.onSwipeDown();
        host.settle();
        assertEquals(android.view.View.VISIBLE, home.posterRecyclerView.getVisibility());
    }
}
