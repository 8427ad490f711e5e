/*
 * End-to-end tests of remote catalogue and asset downloads against a stub photolib server. setUp
 * starts the server and waits for the Application's launch tasks, then installs a test WorkManager
 * whose workers run on a single background thread. Each catalogue test enqueues a config update
 * with a primary URL, a backup URL, a preference prefix and a parser worker. It then runs the work
 * through awaitFinished and reads what was stored through DownloadDao on a background thread,
 * using off. Other tests run single-file and sticker-group downloads and check that the stored
 * rows are marked selected with non-empty files. Further tests cover a group that cannot be
 * stored, the mosaic list and a catalogue missing on both hosts.
 */
package com.fenvaro.lib.photos.download.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.fenvaro.lib.photos.stickershop.prepare.FreeCollageConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.MosaicConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.StickerGroupConfigFileParserWork;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.FilterLayer;
import app.layout.model2.KeyframeLayer;
import app.layout.model2.MaskLayer;
import app.layout.model2.TransitionLayer;
import host.Host;
import photolib.PhotoLibServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadConfigFileWorkerTest {
    private Application app;

    /**
     * The Application's start has synced the bundled catalogues and queued their remote updates;
     * the test's own work runs on a test WorkManager set up after that.
     */
    @Before
    public void setUp() throws Exception {
        // The shared Application instance, used for WorkManager, the DAO and shared preferences.
        app = RuntimeEnvironment.getApplication();
        // The server is started on the stub data folder before anything asks for a catalogue.
        PhotoLibServer.start(new File("stubs/photolib/data"));
        Host.awaitLaunchTasks();
        // A real single-thread executor runs workers on a background thread rather than
        // synchronously on the test thread, which is why the tests poll for states.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
    }

    /** The next test's program starts its own WorkManager again, not this test's driven one. */
    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    /** Runs the unique work now: the test driver reports its network constraint met. */
    private void awaitFinished(String name) throws Exception {
        // Unique work is named by the primary URL; index 0 is the work enqueued under that name.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        // The test driver marks the work's constraints as met, which lets a network-constrained
        // worker start.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(infos.get(0).getId());
        // Waits up to 200 passes of 50 ms, about ten seconds, idling the main looper and
        // re-reading the state on each pass.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
            if (infos.get(0).getState().isFinished()) return;
            Thread.sleep(50);
        }
        // The last WorkInfo list goes into the message to show the state the work was stuck in.
        throw new AssertionError("work " + name + " did not finish: " + infos);
    }

    private <T> T off(java.util.concurrent.Callable<T> read) throws Exception {
        // Runs the read on a new background thread and blocks until it returns, so DAO calls are
        // not made on the test's main thread.
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    @Test
    public void remoteFreeCatalogueIsFetchedAndStored() throws Exception {
        String url = "https://config-intl.example/photolib/background_free_collage_test/free.json";
        // The primary URL also names the unique work that awaitFinished looks up.
        DownLoadConfigFileWorker.enqueueConfigUpdate(app, url,
                "https://config-backup.example/photolib/background_free_collage_test/free.json",
                "free_background", FreeCollageConfigParserWorker.class);
        awaitFinished(url);

        DownloadDao dao = (DownloadDao) DownloadDatabaseHolder.getInstance(app).getDao();
        // Id 1101 is an entry of the stub free catalogue.
        MaskLayer peach = off(() -> dao.getFreeSticker(1101));
        assertEquals("free/peach.png", peach.title);
        assertEquals("pastel", peach.label);
        assertNotNull(off(() -> dao.getFreeGroup(11)));
        // The version is stored under the prefix plus "versionCode", here
        // free_backgroundversionCode.
        assertEquals("2", app.getSharedPreferences(app.getPackageName(), 0).getString("free_backgroundversionCode", null));
    }

    @Test
    public void aFreeBackgroundDownloadsIntoTheAppAndIsMarkedDownloaded() throws Exception {
        String url = "https://config-intl.example/photolib/background_free_collage_test/free.json";
        // The same URL serves as both primary and backup.
        DownLoadConfigFileWorker.enqueueConfigUpdate(app, url, url, "free_background", FreeCollageConfigParserWorker.class);
        awaitFinished(url);
        DownloadDao dao = (DownloadDao) DownloadDatabaseHolder.getInstance(app).getDao();
        MaskLayer mint = off(() -> dao.getFreeSticker(1102));

        // A set-up activity is handed to enqueueDownload along with the sticker to fetch.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveData<WorkInfo> info = DownLoadSingleFileWork.enqueueDownload(activity, mint);
        WorkInfo[] last = new WorkInfo[1];
        // observeForever needs no lifecycle; updates arrive when the main looper is idled.
        info.observeForever(w -> last[0] = w);
        // Waits up to 100 passes of 20 ms for the first WorkInfo, whose id is needed to meet the
        // constraints.
        for (int i = 0; i < 100 && last[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(last[0].getId());
        // last holds whatever the observer last delivered, so the main looper must be idled for
        // the state to advance.
        for (int i = 0; i < 200 && !last[0].getState().isFinished(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(WorkInfo.State.SUCCEEDED, last[0].getState());
        MaskLayer stored = off(() -> dao.getFreeSticker(1102));
        // After a successful download the row is marked selected and its path points to a
        // non-empty file.
        assertTrue(stored.selected);
        assertTrue(new File(stored.path).length() > 0);
    }

    @Test
    public void aStickerGroupFromTheRemoteCatalogueDownloadsWithItsStickers() throws Exception {
        String url = "https://storage-ap.example/photolib/STICKER/sticker_groups.json";
        DownLoadConfigFileWorker.enqueueConfigUpdate(app, url, url, "sticker", StickerGroupConfigFileParserWork.class);
        awaitFinished(url);

        // The group name "shapes" comes from the catalogue parsed just above.
        assertEquals(WorkInfo.State.SUCCEEDED, downloadStickerGroup("shapes").getState());
        DownloadDao dao = (DownloadDao) DownloadDatabaseHolder.getInstance(app).getDao();
        List<KeyframeLayer> stickers = off(() -> dao.getStickersByGroupName("shapes"));
        // The stub group holds two stickers, and each must be selected and present on disk.
        assertEquals(2, stickers.size());
        for (KeyframeLayer sticker : stickers) {
            assertTrue(sticker.selected);
            assertTrue(new File(sticker.path).length() > 0);
        }
        assertTrue(off(() -> dao.getStickerGroupByFileName("shapes")).selected);
    }

    /** Runs the sticker download of the group, as the sticker detail screen asks for it, and gives how it ended. */
    private WorkInfo downloadStickerGroup(String groupName) throws Exception {
        // The worker reads the group from the groupName input key.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadStickerWork.class)
                .setInputData(new Data.Builder().putString("groupName", groupName).build()).build();
        // Waiting on the enqueue result ensures the request is recorded before the driver looks up
        // its id.
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(request.getId());
        WorkInfo info = null;
        // Polls by id up to 200 times at 50 ms, and returns the last info even if the work never
        // finished.
        for (int i = 0; i < 200 && (info == null || !info.getState().isFinished()); i++) {
            Thread.sleep(50);
            info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        }
        return info;
    }

    /** The group's sticker list has an entry without a position: nothing is stored, so the work fails. */
    @Test
    public void aStickerListThatCannotBeStoredFailsTheDownload() throws Exception {
        DownloadDao dao = (DownloadDao) DownloadDatabaseHolder.getInstance(app).getDao();
        // The group row is stored straight through the DAO, without any catalogue, so its download
        // finds a sticker list that cannot be stored.
        TransitionLayer group = new TransitionLayer(1500, "sticker", "unplaced");
        group.remark = "sticker/shapes_thumb.png";
        off(() -> {
            dao.saveCutoutBackgrounds(List.of(group));
            return null;
        });

        assertEquals(WorkInfo.State.FAILED, downloadStickerGroup("unplaced").getState());
        // A failed download leaves the group unselected.
        assertFalse(off(() -> dao.getStickerGroupByFileName("unplaced")).selected);
    }

    @Test
    public void theMosaicCatalogueFillsTheMosaicList() throws Exception {
        String url = "https://cdn1.example/photolib/mosaic/mosaic.json";
        // Here the backup URL differs from the primary; the work is still named by the primary.
        DownLoadConfigFileWorker.enqueueConfigUpdate(app, url, "https://cdn2.example/photolib/mosaic/mosaic.json.json",
                "mosaic", MosaicConfigParserWorker.class);
        awaitFinished(url);

        DownloadDao dao = (DownloadDao) DownloadDatabaseHolder.getInstance(app).getDao();
        List<FilterLayer>[] mosaics = new List[1];
        // The mosaic list is LiveData, so the test observes it and idles the main looper until a
        // list arrives.
        dao.getMosaics().observeForever(list -> mosaics[0] = list);
        for (int i = 0; i < 100 && mosaics[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, mosaics[0].size());
        // Index 1 is the second of the two stub mosaics, checked for its type, label, title and
        // enabled flag.
        FilterLayer big = mosaics[0].get(1);
        assertEquals("tiles_big", big.type);
        assertEquals("tiles", big.label);
        assertEquals("mosaic/big.png", big.title);
        assertTrue(big.enabled);
    }

    @Test
    public void aCatalogueThatIsMissingOnBothHostsChangesNothing() throws Exception {
        String url = "https://config-intl.example/photolib/none/none.json";
        DownLoadConfigFileWorker.enqueueConfigUpdate(app, url, "https://config-backup.example/photolib/none/none.json",
                "sticker", StickerGroupConfigFileParserWork.class);
        awaitFinished(url);

        // Nothing was fetched from either host, so no stickerversionCode was stored.
        assertNull(app.getSharedPreferences(app.getPackageName(), 0).getString("stickerversionCode", null));
    }
}
