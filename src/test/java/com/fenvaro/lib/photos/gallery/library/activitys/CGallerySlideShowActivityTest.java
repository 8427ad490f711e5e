/*
 * Tests of the slide show over pictures, and one video, copied into a temporary folder, with each
 * page turn driven by the simulated main-looper clock. Before each test, reflection clears the
 * gallery repository and the androidx startup initializer, and the data holder and playback
 * settings are reset, so nothing carries over from earlier tests. The io scheduler is swapped for
 * trampoline, which makes media reads run on the subscribing thread. After each test, the host
 * taps back until no activity is left and the Rx plugins are reset. A finished show hands back the
 * item it showed last under "args-item".
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.VideoView;

import androidx.startup.AppInitializer;

import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.start.DataRepoInitializer;
import com.fenvaro.photos.gallery.simple.data.GalleryDataHolder;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;

import app.gallery.lib.ui.photos.library.adapter.ImageSlideAdapter;
import app.settings.PlaybackSettings;

import host.Host;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older gallery's slide show over the media store's pictures. */
@RunWith(RobolectricTestRunner.class)
public class CGallerySlideShowActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Host host = new Host();

    /** A fresh repository and default settings. */
    @Before
    public void freshGallery() throws Exception {
        // Clearing the static instance makes the next lookup build a repository over this test's
        // media store.
        java.lang.reflect.Field repository = GalleryRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        GalleryDataHolder.Companion.setInstance(null);
        // AppInitializer caches its components, and nulling sInstance lets the favourites test
        // initialize DataRepoInitializer afresh.
        java.lang.reflect.Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        // The tests then change fields on the object that PlaybackSettings.load returns, before
        // the activity starts.
        PlaybackSettings.instance = null;
        // The media store is read where the show subscribes, so its turns follow the simulated clock alone.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** The device's media, the first the oldest; by default three pictures, green the oldest and blue the newest. */
    private void device(String... names) throws Exception {
        if (names.length == 0) {
            names = new String[]{"pictures/Camera/green.png", "pictures/Camera/red.png", "pictures/Screenshots/blue.png"};
        }
        for (int i = 0; i < names.length; i++) {
            File copy = new File(folder.getRoot(), names[i]);
            copy.getParentFile().mkdirs();
            Files.copy(new File("src/test/resources", names[i]).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Each file is a minute newer than the one before, so names given first are the
            // oldest, and the newest-first show lists them in reverse.
            copy.setLastModified(1_700_000_000_000L + i * 60_000L);
        }
        host.pictures(folder.getRoot());
    }

    @After
    public void leave() {
        while (host.top() != null) host.tap("back");
        // Removes the trampoline handler so later tests get the usual io scheduler.
        RxJavaPlugins.reset();
    }

    private CGallerySlideShowActivity start(Intent intent) {
        return (CGallerySlideShowActivity) host.start(intent);
    }

    private static Intent show() {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CGallerySlideShowActivity.class);
    }

    private static List<String> names(List<MediaItem> items) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) names.add(item.displayName);
        return names;
    }

    private static MediaItem shown(CGallerySlideShowActivity activity) {
        return shadowOf(activity).getResultIntent().getParcelableExtra("args-item");
    }

    /**
     * One interval of the show on the simulated clock. The interval is a minute, far longer than the
     * host's settling after the start and than any clock steps of work left from other tests, so
     * each call turns exactly one page.
     */
    private static void oneInterval() {
        // idleFor moves the simulated clock forward a minute and runs every posted task that falls
        // due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
    }

    @Test
    public void theShowTurnsThePicturesEachIntervalAndHandsBackTheLast() throws Exception {
        device();
        // A sixty-second interval matches oneInterval, so each call moves the pager by exactly one
        // page.
        PlaybackSettings.load(null).intervalSeconds = 60;
        CGallerySlideShowActivity activity = start(show());
        // Newest first, blue, red and green sit at positions 0, 1 and 2.
        assertEquals(List.of("blue.png", "red.png", "green.png"), names(activity.adapter.getCurrentList()));
        assertEquals(0, activity.viewPager.getCurrentItem());
        oneInterval();
        assertEquals(1, activity.viewPager.getCurrentItem());
        oneInterval();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
        oneInterval();
        // With loop not set, the interval after the last page finishes the show instead of
        // wrapping, and green comes back.
        assertTrue(activity.isFinishing());
        assertEquals("green.png", shown(activity).displayName);
    }

    @Test
    public void aReversedLoopStartsOnTheGivenItemAndATouchHandsBackTheShownOne() throws Exception {
        device();
        PlaybackSettings settings = PlaybackSettings.load(null);
        settings.reversePlayback = true;
        settings.loop = true;
        settings.intervalSeconds = 60;
        ImageItem red;
        // red is found by display name so the show can be started on it through "args-item".
        try (Cursor cursor = host.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageItem.PROJECTION, MediaStore.Images.Media.DISPLAY_NAME + " = ?", new String[]{"red.png"}, null)) {
            cursor.moveToFirst();
            red = ImageItem.fromCursor(cursor);
        }
        CGallerySlideShowActivity activity = start(show().putExtra("args-item", red));
        // From red (1) backwards to blue (0), then round to green (2).
        assertEquals(1, activity.viewPager.getCurrentItem());
        oneInterval();
        assertEquals(0, activity.viewPager.getCurrentItem());
        oneInterval();
        assertEquals(2, activity.viewPager.getCurrentItem());
        // A touch down anywhere ends the show at once and hands back the picture on screen, green
        // at position 2.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
        assertEquals("green.png", shown(activity).displayName);
    }

    @Test
    public void theFavouritesShowFollowsTheGalleryDatabase() throws Exception {
        device();
        // Detail action 6 shows the favourites. None exist yet, so the list is empty, but the show
        // waits rather than finishing.
        CGallerySlideShowActivity activity = start(show().putExtra("args-detail-action", 6));
        assertTrue(activity.videoAdapter.getCurrentList().isEmpty());
        assertFalse(activity.isFinishing());

        // The repository comes from the startup initializer, and the show's favourites are read
        // from its database.
        GalleryRepository repository = AppInitializer.getInstance(host.app()).initializeComponent(DataRepoInitializer.class);
        com.fenvaro.photos.gallery.data.bean.ImageItem favorite = new com.fenvaro.photos.gallery.data.bean.ImageItem(1);
        // path3 points at the copied red.png, which makes the row name the picture the show then
        // displays.
        favorite.path3 = new File(folder.getRoot(), "pictures/Camera/red.png").getPath();
        favorite.favorite = true;
        // The insert runs on its own thread, which is joined before settling, so the database
        // write stays off the main looper.
        Thread writer = new Thread(() -> repository.getDatabase().getAppMediaDao().insertImage(favorite));
        writer.start();
        writer.join();
        host.settle();
        // The one favourite is shown; a show of one picture ends after its interval.
        assertTrue(activity.isFinishing());
        assertEquals("red.png", shown(activity).displayName);
    }

    @Test
    public void aVideoHoldsTheShowUntilItHasPlayed() throws Exception {
        // The video is given third, so in newest-first order it sits at position 1, between blue
        // and red.
        device("pictures/Camera/green.png", "pictures/Camera/red.png", "videos/Clips/clip.mp4", "pictures/Screenshots/blue.png");
        CGallerySlideShowActivity activity = start(show());
        assertEquals(List.of("blue.png", "clip.mp4", "red.png", "green.png"), names(activity.adapter.getCurrentList()));
        // The host's settling after start has already moved past blue, and the show stops on the
        // video, which is playing.
        assertEquals(1, activity.viewPager.getCurrentItem());
        VideoView video = ((ImageSlideAdapter.SlideHolder) activity.currentHolder).videoView;
        assertTrue(video.isPlaying());
        host.settle();
        // More settling does not turn the page while the video is still playing.
        assertEquals(1, activity.viewPager.getCurrentItem());

        // Completing playback releases the show, which runs through red and green while the host
        // settles and then finishes on green.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        host.settle();
        assertTrue(activity.isFinishing());
        assertEquals("green.png", shown(activity).displayName);
    }
}
