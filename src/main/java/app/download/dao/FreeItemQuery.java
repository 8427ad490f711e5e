/*
 * Runs a query on the download database and turns each row of the result into a MaskLayer,
 * returning the list in cursor order. The constructor only stores the dao and the query. call does
 * the work: it opens a cursor through the dao's database field, maps every row, and closes the
 * cursor on every path out. call never releases the query; that happens only in finalize.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import app.invalidation.SqlQuery;
import app.layout.model2.MaskLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FreeItemQuery implements Callable {
    /**
     * The connection comes from this dao's database field, not from the dao itself.
     */
    public final DownloadDao database;
    public final SqlQuery query;

    public FreeItemQuery(DownloadDao downloadDao, SqlQuery supportSQLiteQuery) {
        this.database = downloadDao;
        this.query = supportSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // Column indices are looked up once by name, before the loop, so the query's column
            // order does not matter. All fifteen names must be present, though: Room's CursorUtil
            // throws if one is missing, and no list is returned.
            int freeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The list is pre-sized to the row count. A result with no rows returns an empty list,
            // not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName are passed to the constructor. Every other column
                // is assigned to a field afterwards.
                MaskLayer freeBean = new MaskLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // freeType and position are read as ints into maskWidth and maskHeight.
                freeBean.maskWidth = cursor.getInt(freeTypeIndex);
                freeBean.maskHeight = cursor.getInt(positionIndex);
                boolean downloaded = true;
                // Flag columns become booleans by testing for nonzero, so a needPay of 2 gives
                // inverted true, just as 1 does.
                freeBean.inverted = cursor.getInt(needPayIndex) != 0;
                freeBean.startTime = cursor.getInt(progressIndex);
                freeBean.endTime = cursor.getInt(downloadStateIndex);
                freeBean.feathered = cursor.getInt(isHotIndex) != 0;
                freeBean.title = cursor.getString(downloadPathIndex);
                // downloaded starts true and is cleared only when the column reads 0, which gives
                // the same result as the nonzero tests used for the other flags.
                if (cursor.getInt(downloadedIndex) == 0) {
                    downloaded = false;
                }
                freeBean.selected = downloaded;
                freeBean.path = cursor.getString(localPathIndex);
                freeBean.label = cursor.getString(groupNameIndex);
                freeBean.remark = cursor.getString(thumbPathIndex);
                freeBean.extra = cursor.getString(versionCodeIndex);
                arrayList.add(freeBean);
            }
            return arrayList;
        } finally {
            // Closing in finally frees the cursor even when a column lookup or a read throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // call leaves the query in place, so it is released only when the garbage collector
        // finalizes this object.
        this.query.release();
    }
}
