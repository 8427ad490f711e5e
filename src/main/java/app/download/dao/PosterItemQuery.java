/*
 * Runs a query on the download database and maps each row of the result to a DoodleLayer,
 * returning them as an ArrayList in cursor order. The constructor only stores the dao and the
 * query. call opens the cursor through the dao's database field, reads all rows, and closes the
 * cursor in a finally block. Releasing the query is left to finalize.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import app.invalidation.SqlQuery;
import app.layout.model2.DoodleLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PosterItemQuery implements Callable {
    /**
     * The dao is kept for its database field, which FrameworkDbUtil.query reads on each call.
     */
    public final DownloadDao database;
    public final SqlQuery query;

    public PosterItemQuery(DownloadDao downloadDao, SqlQuery supportSQLiteQuery) {
        this.database = downloadDao;
        this.query = supportSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // Indices are resolved by name once, before any row is read. If any of the fifteen
            // columns is missing, CursorUtil throws, and the finally block still closes the
            // cursor.
            int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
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
            // The capacity comes from the row count. With zero rows the loop never runs, and the
            // caller gets an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor receives id, downloadType and fileName. The remaining columns
                // are copied to fields one by one.
                DoodleLayer posterBean = new DoodleLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // posterType and position are read as ints into doodleWidth and doodleHeight.
                posterBean.doodleWidth = cursor.getInt(posterTypeIndex);
                posterBean.doodleHeight = cursor.getInt(positionIndex);
                boolean downloaded = true;
                // needPay and isHot become true for any nonzero value. For example, a stored 1
                // sets smoothed and a stored 0 clears it.
                posterBean.smoothed = cursor.getInt(needPayIndex) != 0;
                posterBean.startTime = cursor.getInt(progressIndex);
                posterBean.endTime = cursor.getInt(downloadStateIndex);
                posterBean.erasable = cursor.getInt(isHotIndex) != 0;
                posterBean.title = cursor.getString(downloadPathIndex);
                // downloaded defaults to true and is cleared only when the column is 0, so
                // selected follows the same nonzero rule as the other flags.
                if (cursor.getInt(downloadedIndex) == 0) {
                    downloaded = false;
                }
                posterBean.selected = downloaded;
                posterBean.path = cursor.getString(localPathIndex);
                posterBean.label = cursor.getString(groupNameIndex);
                posterBean.remark = cursor.getString(thumbPathIndex);
                // versionCode is read as a string into extra, the same column that the insert
                // adapters fill from extra.
                posterBean.extra = cursor.getString(versionCodeIndex);
                arrayList.add(posterBean);
            }
            return arrayList;
        } finally {
            // The cursor is closed whether the loop finishes or a read throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Since call never releases the query, it stays usable until the garbage collector
        // finalizes this object.
        this.query.release();
    }
}
