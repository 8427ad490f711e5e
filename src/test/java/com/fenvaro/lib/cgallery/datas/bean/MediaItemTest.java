/*
 * Tests the gallery's media beans against Robolectric's MediaStore. The imagesOf helper points the
 * test Host at a pictures folder, queries the images sorted by file path and turns each row into
 * an ImageItem. The tests cover the fields read from the store, how albums are built, compared and
 * counted, that parceling and copying keep the fields, and moving an image to the trash and
 * restoring it when its old name is taken. The trash test works on a copy inside a temporary
 * folder, so the resource pictures are never moved.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Parcel;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaItemTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns one ImageItem per row of the image query, in file-path order.
     */
    private List<ImageItem> imagesOf(File pictures) {
        // Points the host at the folder first, so the query below reflects that folder's current
        // files; after a move to trash it returns none.
        new Host().pictures(pictures);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<ImageItem> items = new ArrayList<>();
        // Sorting by DATA, the file path, makes the order stable, so Camera/green.png comes first
        // among the resource pictures.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION,
                null, null, MediaStore.Images.Media.DATA)) {
            while (cursor.moveToNext()) {
                items.add(ImageItem.fromCursor(cursor));
            }
        }
        return items;
    }

    @Test
    public void readsTheMediaStoresPicturesIntoItemsAndAlbums() {
        List<ImageItem> items = imagesOf(new File("src/test/resources/pictures"));
        assertEquals(3, items.size());
        ImageItem green = items.get(0);
        assertTrue(green.path.endsWith("Camera/green.png"));
        assertEquals("green.png", green.displayName);
        assertEquals("image/png", green.mimeType);
        assertTrue(green.width > 0 && green.height > 0 && green.size > 0);

        // Album path is the parent directory of the item's file, and its display name is that
        // folder's name.
        AlbumItem album = new AlbumItem(green, 2, 0);
        assertEquals(new File(green.path).getParent(), album.path);
        assertEquals("Camera", album.getDisplayName(RuntimeEnvironment.getApplication()));
        // The counts 2 and 0 give a total of 2; the parcel test's 4 and 1 give 5, so the total is
        // their sum.
        assertEquals(2, album.getTotalCount());
        // Albums match by type and count; an album of type 5 ("more") matches none.
        assertEquals(album, new AlbumItem(items.get(1), 2, 0));
        AlbumItem more = new AlbumItem(5, "more", null, new java.util.concurrent.atomic.AtomicInteger(), new java.util.concurrent.atomic.AtomicInteger());
        assertNotEquals(more, more);
    }

    @Test
    public void parcelsAndCopiesKeepTheFields() {
        ImageItem item = imagesOf(new File("src/test/resources/pictures")).get(0);
        // Media count 4 plus 1 gives the total of 5 checked after the round trip.
        AlbumItem album = new AlbumItem(item, 4, 1);
        Parcel parcel = Parcel.obtain();
        album.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start, not from where writing
        // ended.
        parcel.setDataPosition(0);
        AlbumItem back = AlbumItem.CREATOR.createFromParcel(parcel);
        assertEquals(album.path, back.path);
        assertEquals(5, back.getTotalCount());
        assertEquals(item.path, back.mediaItem.path);

        // A copied album counts on its own; a copied time line group shares its counter.
        AlbumItem copy = new AlbumItem(album);
        copy.mediaCount.incrementAndGet();
        // The original still reports 4 after its copy's counter was incremented.
        assertEquals(4, album.getMediaCount());
        TimeLineGroupItem group = new TimeLineGroupItem(item);
        ((TimeLineGroupItem) group.duplicate()).count.incrementAndGet();
        assertEquals(1, group.getCount());
    }

    @Test
    public void movesToTrashAndRestoresUnderAFreeName() throws Exception {
        // The temporary folder is removed after the test, so trashed and restored files never
        // touch src/test/resources.
        File pictures = folder.newFolder("pictures");
        File red = new File(new File(pictures, "Camera"), "red.png");
        red.getParentFile().mkdirs();
        Files.copy(new File("src/test/resources/pictures/Camera/red.png").toPath(), red.toPath());
        ImageItem item = imagesOf(pictures).get(0);

        // Trashing moves the file away from its path to trashPath, and the media query no longer
        // lists it.
        assertTrue(item.moveToTrash());
        assertFalse(red.exists());
        assertTrue(new File(item.trashPath).exists());
        assertTrue(imagesOf(pictures).isEmpty());

        // Another file took the name meanwhile: the restored one becomes "red (1).png".
        Files.copy(new File("src/test/resources/pictures/Camera/green.png").toPath(), red.toPath());
        // With red.png taken again by another file, restoring picks the free name red (1).png in
        // the same folder and updates the item's path.
        assertTrue(item.restore());
        assertEquals(new File(red.getParentFile(), "red (1).png").getPath(), item.path);
        assertTrue(new File(item.path).exists());
        assertFalse(item.inTrash);
        assertEquals(0, item.trashTime);
        // A second restore fails, since the item is no longer in the trash.
        assertFalse(item.restore());
        // After the restore, the item's info provider still reads a title from the file.
        assertNotNull(item.getInfoProvider().getFileInfo().get("title"));
    }
}
