/*
 * Runs a query on the download database and maps each row of the result to a KeyframeLayer,
 * returning them as an ArrayList in cursor order. The fields it fills are the same ones
 * StickerUpdate writes back to the Sticker table. The constructor only stores the dao and the
 * query. call opens a cursor through the dao's database field, reads every row, and closes the
 * cursor in finally. finalize is the only place the query is released.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import app.invalidation.SqlQuery;
import app.layout.model2.KeyframeLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class StickerQuery implements Callable {
    /**
     * The cursor is opened on this dao's database field.
     */
    public final DownloadDao database;
    public final SqlQuery query;

    public StickerQuery(DownloadDao downloadDao, SqlQuery supportSQLiteQuery) {
        this.database = downloadDao;
        this.query = supportSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // All fourteen column indices are resolved before the loop. A missing name makes
            // CursorUtil throw, and no list is returned.
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int lastClickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
            int clickCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
            int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Sized to the row count. A query with no rows gives back an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName go to the constructor, and the other columns are
                // copied into fields.
                KeyframeLayer keyframeBean = new KeyframeLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // type is read as an int into keyframeCount, while position, lastClickTime and
                // clickCount are read as longs into keyframeStart, keyframeEnd and keyframeStep.
                keyframeBean.keyframeCount = cursor.getInt(typeIndex);
                keyframeBean.keyframeStart = cursor.getLong(positionIndex);
                keyframeBean.keyframeEnd = cursor.getLong(lastClickTimeIndex);
                keyframeBean.keyframeStep = cursor.getLong(clickCountIndex);
                boolean downloaded = true;
                // isSvg becomes keyframeLinear through a nonzero test, so a stored 1 gives true.
                keyframeBean.keyframeLinear = cursor.getInt(isSvgIndex) != 0;
                keyframeBean.title = cursor.getString(downloadPathIndex);
                // downloaded starts true and is cleared only by a 0, the same rule as the isSvg
                // test.
                if (cursor.getInt(downloadedIndex) == 0) {
                    downloaded = false;
                }
                keyframeBean.selected = downloaded;
                keyframeBean.path = cursor.getString(localPathIndex);
                keyframeBean.label = cursor.getString(groupNameIndex);
                keyframeBean.remark = cursor.getString(thumbPathIndex);
                // versionCode comes back as a string in extra, which StickerUpdate binds to the
                // same column.
                keyframeBean.extra = cursor.getString(versionCodeIndex);
                arrayList.add(keyframeBean);
            }
            return arrayList;
        } finally {
            // Closing in finally frees the cursor even when a read throws partway through.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // The query is kept across calls and released only at finalization.
        this.query.release();
    }
}
