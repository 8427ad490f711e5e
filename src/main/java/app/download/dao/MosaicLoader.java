/*
 * Runs a prepared query on a DownloadDao's database and maps each row into a FilterLayer,
 * returning an ArrayList in cursor order. Column indexes are found by name once before the loop.
 * The cursor is closed on every exit from call, and the query is released only when the loader is
 * finalized.
 */
package app.download.dao;

import android.database.Cursor;

import app.layout.model2.FilterLayer;
import app.util.FrameworkDbUtil;
import androidx.room.util.CursorUtil;
import app.invalidation.SqlQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MosaicLoader implements Callable {
    /**
     * The DAO whose database field the query runs on.
     */
    public final DownloadDao database;
    /**
     * The query run by call and released in finalize.
     */
    public final SqlQuery query;

    public MosaicLoader(DownloadDao appDatabase, SqlQuery roomSQLiteQuery) {
        this.database = appDatabase;
        this.query = roomSQLiteQuery;
    }

    // Reads every row of the query result into a list of layers
    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // The lookup by name throws if the query omits any of these seventeen columns, before
            // any row is read.
            int mosaicTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int mosaicHeightThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicHeightThumb");
            int mosaicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName go to the constructor; the rest are set below.
                FilterLayer filterLayer = new FilterLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // mosaicType fills filterWidth, and position fills filterHeight.
                filterLayer.filterWidth = cursor.getInt(mosaicTypeIndex);
                filterLayer.filterHeight = cursor.getInt(positionIndex);
                // This starts false and flips only when the downloaded column is non-zero: 1 or 3
                // give true, and 0 gives false.
                boolean downloaded = false;
                filterLayer.enabled = cursor.getInt(needPayIndex) != 0;
                filterLayer.startTime = cursor.getInt(progressIndex);
                filterLayer.endTime = cursor.getInt(downloadStateIndex);
                // isHot is read as a flag into strength, so any non-zero value becomes true.
                filterLayer.strength = cursor.getInt(isHotIndex) != 0;
                filterLayer.filterName = cursor.getString(mosaicHeightThumbIndex);
                // mosaicId fills keyIndex as an integer.
                filterLayer.keyIndex = cursor.getInt(mosaicIdIndex);
                filterLayer.title = cursor.getString(downloadPathIndex);
                if (cursor.getInt(downloadedIndex) != 0) {
                    downloaded = true;
                }
                filterLayer.selected = downloaded;
                filterLayer.path = cursor.getString(localPathIndex);
                filterLayer.label = cursor.getString(groupNameIndex);
                filterLayer.remark = cursor.getString(thumbPathIndex);
                filterLayer.extra = cursor.getString(versionCodeIndex);
                arrayList.add(filterLayer);
            }
            // The list is empty when the query matched no rows.
            return arrayList;
        } finally {
            // The cursor is closed even when a getter throws partway through a row.
            cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public final void finalize() {
        this.query.release();
    }
}
