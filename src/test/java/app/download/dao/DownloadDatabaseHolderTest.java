/*
 * Checks that the download database holder upgrades a version 10 file to version 11 without losing
 * a sticker group row. setUp closes and clears the shared holder so that each test opens its own.
 * The test rewrites the file's StickerGroup table in the version 10 shape, reopens the holder, and
 * reads the row back through the DAO on another thread.
 */
package app.download.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.layout.model2.TransitionLayer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseHolderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The Application's sync tasks write through the holder: it is replaced only once they have run.
        host.Host.awaitLaunchTasks();
        DownloadDatabaseHolder.getInstance(app).database.close();
        DownloadDatabaseHolder.instance = null;
    }

    /**
     * Runs the read on a new single-thread executor and waits for it, so the query runs off the
     * test thread and its result or exception comes back through get.
     */
    private static <T> T off(Callable<T> read) throws Exception {
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    @Test
    public void aVersion10DatabaseKeepsItsStickerGroupsWhenOpenedAtVersion11() throws Exception {
        // Closing the database and clearing the instance before the file is rewritten makes the
        // next getInstance open the file anew and run the upgrade from version 10.
        DownloadDatabaseHolder.getInstance(app).database.close();
        DownloadDatabaseHolder.instance = null;
        // The file as version 10 left it: StickerGroup without displayImg, modelImg and stickerSize.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("download-db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE StickerGroup");
        db.execSQL("CREATE TABLE `StickerGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `downloadTime` INTEGER NOT NULL, `shopPosition` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("INSERT INTO StickerGroup (needPay, type, position, downloadTime, shopPosition, id, fileName, downloaded, downloadType, versionCode) VALUES (0, 0, 3, 0, 1, 7, 'hearts', 1, 'sticker', '2')");
        db.setVersion(10);
        db.close();

        DownloadDatabaseHolder holder = DownloadDatabaseHolder.getInstance(app);
        assertEquals(11, DownloadDatabaseHolder.version);
        // The row comes back as a TransitionLayer: fileName as type, versionCode as extra and
        // position as transitionDuration, while the other two checked fields hold null and 0.
        TransitionLayer hearts = off(() -> ((DownloadDao) holder.getDao()).getStickerGroup(7));
        assertEquals("hearts", hearts.type);
        assertEquals("2", hearts.extra);
        assertEquals(3, hearts.transitionDuration);
        assertNull(hearts.transitionPath);
        assertEquals(0, hearts.transitionCount);
    }
}
