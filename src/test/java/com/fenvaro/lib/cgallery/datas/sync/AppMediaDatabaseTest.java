/*
 * Opens AppMediaDatabase through Room by file name, with main-thread queries allowed so the tests
 * can use it directly on the Robolectric thread. The first test writes a raw ImageItem row, checks
 * the DAO, closes and reopens the same file to see the row pass the schema check, and then clears
 * every table. The second test pre-creates a file whose VideoItem table has only an id column and
 * expects opening it to fail with an IllegalStateException that names that table. Both tests count
 * rows with raw SQL rather than through the DAO.
 */
package com.fenvaro.lib.cgallery.datas.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import org.robolectric.RuntimeEnvironment;

import app.dao.MediaDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMediaDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AppMediaDatabase open(String name) {
        // Room otherwise refuses queries on the main thread, which is where the test runs.
        return Room.databaseBuilder(context, AppMediaDatabase.class, name).allowMainThreadQueries().build();
    }

    private static long count(SupportSQLiteDatabase db, String table) {
        // The table name is back-quoted into the SQL; COUNT(*) always yields exactly one row, so
        // reading column 0 of the first row is enough.
        try (Cursor cursor = db.query("SELECT COUNT(*) FROM `" + table + "`")) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void createsChecksAndClearsItsTables() {
        AppMediaDatabase database = open("cgallery-old.db");
        // Getting the writable database is what creates or validates the tables.
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // A raw insert bypasses the DAO; every listed column must exist in the ImageItem table
        // Room created, or execSQL throws.
        db.execSQL("INSERT INTO `ImageItem` (`datetaken`,`date_added`,`date_modified`,`orientation`,`_id`,`width`,`height`,"
                + "`_size`,`_data`,`bucket_id`,`latitude`,`longitude`,`favorite`,`private`,`recycled`,`recycledDate`)"
                + " VALUES (1,2,3,0,7,10,20,300,'/p/a.png',5,0,0,1,0,0,0)");
        assertTrue(database.getMediaDao() instanceof MediaDaoImpl);
        // Repeated calls return equal DAOs.
        assertEquals(database.getMediaDao(), database.getMediaDao());
        database.close();

        // Opened again, the schema check passes and the row is still there.
        database = open("cgallery-old.db");
        db = database.getOpenHelper().getWritableDatabase();
        assertEquals(1, count(db, "ImageItem"));
        // clearAllTables deletes the rows of every table, checked here on ImageItem and the empty
        // VideoItem through the same handle.
        database.clearAllTables();
        assertEquals(0, count(db, "ImageItem"));
        assertEquals(0, count(db, "VideoItem"));
        database.close();
    }

    @Test
    public void refusesATableThatDiffersFromTheSchema() {
        // A file that holds an older VideoItem table: creating the rest keeps it, and the schema check finds it.
        SQLiteDatabase file = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("broken.db"), null);
        // A VideoItem table with only an id column, so it cannot match the VideoItem entity's
        // schema.
        file.execSQL("CREATE TABLE `VideoItem` (`_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        file.close();
        try {
            // Opening runs Room's schema check; reaching the fail call means the mismatched table
            // was accepted.
            open("broken.db").getOpenHelper().getWritableDatabase();
            fail("the broken table was taken");
        } catch (IllegalStateException e) {
            // Passing the message as the assertion text shows what Room reported if it names
            // another table.
            assertTrue(e.getMessage(), e.getMessage().contains("VideoItem(com.fenvaro.lib.cgallery.datas.bean.VideoItem)"));
        }
    }
}
