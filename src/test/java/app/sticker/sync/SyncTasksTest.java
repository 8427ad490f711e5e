/*
 * Checks the download database that the sync tasks fill from the bundled catalogues when the
 * Application starts. It also checks that StickerSyncTask skips a catalogue version already
 * recorded in the shared preferences. Reads run on a worker thread through off. Tasks run to
 * completion through run, which also drains the main looper.
 */
package app.sticker.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.KeyframeLayer;
import app.layout.model2.TransitionLayer;
import holder.AppContextHolder;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SyncTasksTest {
    private Application app;
    private AppContextHolder holder;

    /** The Application has started the sync tasks at its creation: each test begins once they have run. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.awaitLaunchTasks();
        // Built from the application with FALSE, and handed to each StickerSyncTask the tests run.
        holder = AppContextHolder.getInstance(app, Boolean.FALSE);
    }

    private static void run(AsyncTask<Void, Void, Boolean> task) throws Exception {
        task.execute();
        // get blocks until the background work has returned, and idling the main looper then runs
        // onPostExecute before the checks.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadDao dao() {
        return (DownloadDao) DownloadDatabaseHolder.getInstance(app).getDao();
    }

    /** Room refuses the main thread: the checks read on a worker thread, as the program does. */
    private static <T> T off(Callable<T> read) throws Exception {
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    @Test
    public void theApplicationsStartFillsTheDownloadDatabaseFromTheBundledCatalogues() throws Exception {
        off(() -> {
            TransitionLayer group = dao().getStickerGroup(1);
            // Each group's remark holds an asset path, and each sticker's path points at an asset
            // file under its group's folder.
            assertEquals("file:///android_asset/editor_stickers/basic/thumb.png", group.remark);
            KeyframeLayer sticker = dao().getSticker(101);
            assertEquals("basic", sticker.label);
            assertEquals("file:///android_asset/editor_stickers/basic/circle.png", sticker.path);
            assertEquals(2, dao().getStickersByGroupName("basic").size());
            assertEquals("file:///android_asset/editor_frees/freeCollage1/thumb.png", dao().getFreeGroup(1).remark);
            assertEquals("freeCollage1", dao().getFreeSticker(202).label);
            assertEquals("posterCollage3", dao().getPosterSticker(301).label);
            assertTrue(dao().getPosterSticker(301).erasable);
            assertEquals("file:///android_asset/editor_posters/posterCollage1/highRes/poster_1_1.webp", dao().getPosterGroup(1).remark);
            assertEquals("file:///android_asset/editor_splicings/splicingCollage4/highRes/splicing_4_2.webp", dao().getSplicingSticker(402).path);
            assertNotNull(dao().getSplicingGroup(2));
            return null;
        });

        // each task then asks for the remote catalogue
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(
                "https://storage-ap.example/photolib/STICKER/sticker_groups.json").get();
        // Unique work is keyed by the remote catalogue's address, and exactly one request for it
        // must exist after start-up.
        assertEquals(1, work.size());
    }

    @Test
    public void aCatalogueVersionAlreadyImportedIsNotReadAgain() throws Exception {
        off(() -> {
            // Sticker 102 is saved back through saveStickerBatch, then the task runs while the
            // stored catalogue version still matches.
            dao().saveStickerBatch(Collections.singletonList(dao().getSticker(102)));
            return null;
        });
        run(new StickerSyncTask(holder));
        // After that run, 102 is absent, so the run did not import the catalogue again.
        assertNull(off(() -> dao().getSticker(102)));

        // commit writes at once, so the next run sees version 0, imports the catalogue again and
        // brings 102 back.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("appStickerVersionCode", "0").commit();
        run(new StickerSyncTask(holder));
        assertNotNull(off(() -> dao().getSticker(102)));
    }
}
