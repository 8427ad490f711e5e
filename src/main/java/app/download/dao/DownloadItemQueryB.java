/*
 * Runs its prepared query and maps the first row, if there is one, to a new TransitionLayer, or
 * returns null for an empty result. The mapping matches the other single-row download query in
 * this package column for column. The cursor is always closed before call() returns or throws. The
 * statement is released in finalize() rather than after call(), so one instance can be called
 * repeatedly.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import app.util.FrameworkDbUtil;
import app.layout.model2.TransitionLayer;

import java.util.concurrent.Callable;

import app.invalidation.SqlQuery;

public final class DownloadItemQueryB implements Callable {
    /**
     * DAO whose `database` field is the connection this query runs on.
     */
    public final DownloadDao database;
    /**
     * Held for the life of this object; released only in finalize().
     */
    public final SqlQuery statement;

    public DownloadItemQueryB(DownloadDao appDatabase, SqlQuery query) {
        this.database = appDatabase;
        this.statement = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.statement, false);
        TransitionLayer item = null;
        try {
            // Each lookup throws if the named column is absent from the result. The lookups run
            // before moveToFirst(), so a wrong projection fails even when no row matches.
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
            // With no rows, item stays null and is returned as null; when several rows match, only
            // the first is mapped.
            if (cursor.moveToFirst()) {
                // The constructor takes id, downloadType and fileName; the remaining values are
                // set on fields below.
                item = new TransitionLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                item.transitionName = cursor.getString(storeImgIndex);
                // An integer flag becomes a boolean by testing for non-zero, for example 1 gives
                // true.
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
                // downloadPath ends up in title, and the downloaded flag ends up in selected.
                item.title = cursor.getString(downloadPathIndex);
                item.selected = cursor.getInt(downloadedIndex) != 0;
                item.path = cursor.getString(localPathIndex);
                item.label = cursor.getString(groupNameIndex);
                item.remark = cursor.getString(thumbPathIndex);
                item.extra = cursor.getString(versionCodeIndex);
            }
            return item;
        } finally {
            // In finally, so the cursor is closed even when a lookup or read throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Tied to garbage collection, so the statement is held until the collector finalizes this
        // object.
        this.statement.release();
    }
}
