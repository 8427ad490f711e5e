/*
 * Runs a prepared query and turns at most the first result row into a TransitionLayer. call()
 * opens a cursor on the DAO's database, resolves every expected column by name and copies the
 * first row into a new object, returning null when there are no rows. The cursor is closed in
 * finally on every path. The query object is kept across calls and is released only when this
 * Callable is finalized.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import app.util.FrameworkDbUtil;
import app.layout.model2.TransitionLayer;

import java.util.concurrent.Callable;

import app.invalidation.SqlQuery;

public final class DownloadItemQueryA implements Callable {
    /**
     * Its `database` field supplies the connection that call() queries.
     */
    public final DownloadDao database;
    /**
     * Read by call() and released by finalize(); call() never releases it, so call() can run more
     * than once.
     */
    public final SqlQuery statement;

    public DownloadItemQueryA(DownloadDao appDatabase, SqlQuery query) {
        this.database = appDatabase;
        this.statement = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.statement, false);
        TransitionLayer item = null;
        try {
            // All indexes are looked up before any row is read, so a missing column throws even
            // when the result is empty. Because columns are found by name, the column order in the
            // query doesn't matter.
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // moveToFirst() is false for an empty result, which leaves item null; any rows after
            // the first are ignored.
            if (cursor.moveToFirst()) {
                // id, downloadType and fileName are passed to the constructor; every other value
                // is assigned to a field afterwards.
                item = new TransitionLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                item.transitionName = cursor.getString(storeImgIndex);
                // needPay is read as an int and any non-zero value counts as true, so 1 gives true
                // and 0 gives false.
                item.transitionReversed = cursor.getInt(needPayIndex) != 0;
                item.transitionType = cursor.getInt(typeIndex);
                item.transitionDuration = cursor.getLong(positionIndex);
                item.transitionCodec = cursor.getString(bgColorIndex);
                item.transitionTitle = cursor.getString(enNameIndex);
                item.transitionStart = cursor.getLong(downloadTimeIndex);
                item.transitionIndex = cursor.getInt(shopPositionIndex);
                item.transitionPath = cursor.getString(displayImgIndex);
                item.transitionLabel = cursor.getString(modelImgIndex);
                item.transitionCount = cursor.getInt(stickerSizeIndex);
                // downloadPath is stored in title, and downloaded, read as non-zero, is stored in
                // selected.
                item.title = cursor.getString(downloadPathIndex);
                item.selected = cursor.getInt(downloadedIndex) != 0;
                item.path = cursor.getString(localPathIndex);
                item.label = cursor.getString(groupNameIndex);
                item.remark = cursor.getString(thumbPathIndex);
                item.extra = cursor.getString(versionCodeIndex);
            }
            return item;
        } finally {
            // Closing in finally also releases the cursor when a column lookup throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Runs only when the garbage collector finalizes this object, so the query stays held
        // until then.
        this.statement.release();
    }
}
