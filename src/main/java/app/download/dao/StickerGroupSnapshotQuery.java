/*
 * Runs a query on the download database and builds one TransitionLayer per row of the result,
 * returning the list in cursor order. Its column-to-field mapping matches StickerGroupQuery:
 * twenty StickerGroup columns are read back into the same fields that StickerGroupInsertion binds
 * from. The constructor only keeps the dao and the query. call opens the cursor through the dao's
 * database field, maps every row, and always closes the cursor. The query is released only in
 * finalize.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import app.invalidation.SqlQuery;
import app.layout.model2.TransitionLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class StickerGroupSnapshotQuery implements Callable {
    /**
     * Only the dao's database field is used, to open the cursor in call.
     */
    public final DownloadDao database;
    public final SqlQuery query;

    public StickerGroupSnapshotQuery(DownloadDao downloadDao, SqlQuery supportSQLiteQuery) {
        this.database = downloadDao;
        this.query = supportSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // Indices are fixed by column name before reading. If any of the twenty names is
            // absent, CursorUtil throws, and the finally block still closes the cursor.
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
            // The capacity equals the row count. A result with no rows yields an empty list rather
            // than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName are passed to the constructor. Every other column
                // is assigned after construction.
                TransitionLayer stickerGroupBean = new TransitionLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                stickerGroupBean.transitionName = cursor.getString(storeImgIndex);
                boolean downloaded = true;
                // needPay maps to transitionReversed, true for any nonzero value.
                stickerGroupBean.transitionReversed = cursor.getInt(needPayIndex) != 0;
                stickerGroupBean.transitionType = cursor.getInt(typeIndex);
                // position and downloadTime are read as longs into transitionDuration and
                // transitionStart. type, shopPosition and stickerSize are read as ints.
                stickerGroupBean.transitionDuration = cursor.getLong(positionIndex);
                stickerGroupBean.transitionCodec = cursor.getString(bgColorIndex);
                stickerGroupBean.transitionTitle = cursor.getString(enNameIndex);
                stickerGroupBean.transitionStart = cursor.getLong(downloadTimeIndex);
                stickerGroupBean.transitionIndex = cursor.getInt(shopPositionIndex);
                // displayImg, modelImg and stickerSize fill transitionPath, transitionLabel and
                // transitionCount.
                stickerGroupBean.transitionPath = cursor.getString(displayImgIndex);
                stickerGroupBean.transitionLabel = cursor.getString(modelImgIndex);
                stickerGroupBean.transitionCount = cursor.getInt(stickerSizeIndex);
                stickerGroupBean.title = cursor.getString(downloadPathIndex);
                // downloaded stays true unless the column reads 0, so a stored 1 or 2 both give
                // selected true.
                if (cursor.getInt(downloadedIndex) == 0) {
                    downloaded = false;
                }
                stickerGroupBean.selected = downloaded;
                stickerGroupBean.path = cursor.getString(localPathIndex);
                stickerGroupBean.label = cursor.getString(groupNameIndex);
                stickerGroupBean.remark = cursor.getString(thumbPathIndex);
                // extra takes versionCode as a string, matching how the insert binds extra into
                // that column.
                stickerGroupBean.extra = cursor.getString(versionCodeIndex);
                arrayList.add(stickerGroupBean);
            }
            return arrayList;
        } finally {
            // The cursor is closed on every exit from the try block, including a throw from a
            // lookup.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // call leaves the query in place; it is released only when the garbage collector finalizes
        // this object.
        this.query.release();
    }
}
