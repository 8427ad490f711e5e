/*
 * Checks the shared `GalleryManager` instance against a folder that `Host` serves as the device's
 * media: a picture and a video, dated a minute apart. Media type 1 loads only the picture, 2 only
 * the video, and 0 both, newest first. While a `LifecycleRegistry` is registered as an open
 * screen, a picture added to the media store is not seen. Once it is unregistered, the next load
 * includes it.
 */
package gallery.core.data.source;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.LifecycleRegistry;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import host.Host;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older gallery's media: by type, newest first, and kept while a gallery screen is open. */
@RunWith(RobolectricTestRunner.class)
public class GalleryManagerTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Host host = new Host();

    /**
     * The callback fills `loaded` off the test's flow. The loop polls for at most 100 rounds of 20
     * ms, about 2 s, idling the main looper so queued results run. It returns the display names
     * joined by spaces, or "" if nothing came.
     */
    private String load(int mediaType) throws InterruptedException {
        List<MediaItem> loaded = new ArrayList<>();
        GalleryManager.getInstance().loadMedia(host.app(), mediaType, loaded::addAll);
        for (int round = 0; round < 100 && loaded.isEmpty(); round++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder names = new StringBuilder();
        for (MediaItem item : loaded) {
            names.append(item.displayName).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void readsTheImagesOrVideosNewestFirstAndKeepsTheReadWhileAScreenIsOpen() throws Exception {
        File dir = folder.newFolder("media");
        FileUtils.copyFile(new File("src/test/resources/pictures/Camera/green.png"), new File(dir, "green.png"));
        FileUtils.copyFile(new File("src/test/resources/videos/Clips/clip.mp4"), new File(dir, "clip.mp4"));
        // The video is 60 000 ms newer than the picture, so type 0 lists clip.mp4 first.
        new File(dir, "green.png").setLastModified(1_700_000_000_000L);
        new File(dir, "clip.mp4").setLastModified(1_700_000_060_000L);
        host.pictures(dir);

        assertEquals("green.png", load(1));
        assertEquals("clip.mp4", load(2));
        assertEquals("clip.mp4 green.png", load(0));

        // `createUnsafe` skips Room-style main-thread checks on lifecycle calls; the owner is
        // never read here.
        LifecycleRegistry screen = LifecycleRegistry.createUnsafe(() -> null);
        GalleryManager.getInstance().register(screen);
        // This load, while the screen is registered, is the one whose result is kept.
        load(0);
        addPicture(dir, "red.png");
        assertEquals("clip.mp4 green.png", load(0));
        GalleryManager.getInstance().unregister(screen);
        // `red.png` is dated 120 000 ms after the first picture, so it heads the list.
        assertEquals("red.png clip.mp4 green.png", load(0));
    }

    /**
     * The media store row carries only `_data`, the file's path, which is enough for the next
     * unheld load to find it.
     */
    private void addPicture(File dir, String name) throws IOException {
        File file = new File(dir, name);
        FileUtils.copyFile(new File("src/test/resources/pictures/Camera/" + name), file);
        file.setLastModified(1_700_000_120_000L);
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
