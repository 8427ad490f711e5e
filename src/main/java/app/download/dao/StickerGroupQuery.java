/*
 * Runs a query on the download database and maps each row of the result to a TransitionLayer,
 * returning them as an ArrayList in cursor order. It reads back the twenty StickerGroup columns
 * that StickerGroupInsertion writes, assigning each one to the matching field. The constructor
 * only stores the dao and the query. call opens the cursor through the dao's database field and
 * closes it in a finally block. The query is released only in finalize.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import app.invalidation.SqlQuery;
import app.layout.model2.TransitionLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class StickerGroupQuery implements Callable {
    /**
     * The dao's database field is the connection the cursor is opened on.
     */
    public final DownloadDao database;
    public final SqlQuery query;

    public StickerGroupQuery(DownloadDao downloadDao, SqlQuery supportSQLiteQuery) {
        this.database = downloadDao;
        this.query = supportSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // All twenty indices are resolved by name before the loop. A missing column makes
            // CursorUtil throw before any object is built.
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
            // Pre-sized to the row count, so an empty result returns an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName go through the constructor. The rest are set field
                // by field.
                TransitionLayer stickerGroupBean = new TransitionLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // storeImg is read back into transitionName, mirroring position 1 of the insert.
                stickerGroupBean.transitionName = cursor.getString(storeImgIndex);
                boolean downloaded = true;
                // needPay becomes transitionReversed through a nonzero test, so a stored 1 reads
                // as true.
                stickerGroupBean.transitionReversed = cursor.getInt(needPayIndex) != 0;
                stickerGroupBean.transitionType = cursor.getInt(typeIndex);
                // position and downloadTime are read with getLong because transitionDuration and
                // transitionStart are filled with long reads. type, shopPosition and stickerSize
                // are read with getInt.
                stickerGroupBean.transitionDuration = cursor.getLong(positionIndex);
                stickerGroupBean.transitionCodec = cursor.getString(bgColorIndex);
                stickerGroupBean.transitionTitle = cursor.getString(enNameIndex);
                stickerGroupBean.transitionStart = cursor.getLong(downloadTimeIndex);
                stickerGroupBean.transitionIndex = cursor.getInt(shopPositionIndex);
                // displayImg, modelImg and stickerSize go into transitionPath, transitionLabel and
                // transitionCount, mirroring positions 9 to 11 of the insert.
                stickerGroupBean.transitionPath = cursor.getString(displayImgIndex);
                stickerGroupBean.transitionLabel = cursor.getString(modelImgIndex);
                stickerGroupBean.transitionCount = cursor.getInt(stickerSizeIndex);
                stickerGroupBean.title = cursor.getString(downloadPathIndex);
                // downloaded starts true and is cleared only when the column is 0, which is the
                // same nonzero rule that the needPay test uses.
                if (cursor.getInt(downloadedIndex) == 0) {
                    downloaded = false;
                }
                stickerGroupBean.selected = downloaded;
                stickerGroupBean.path = cursor.getString(localPathIndex);
                stickerGroupBean.label = cursor.getString(groupNameIndex);
                stickerGroupBean.remark = cursor.getString(thumbPathIndex);
                // versionCode is read as a string into extra. For example, a stored 12 comes back
                // as the text 12.
                stickerGroupBean.extra = cursor.getString(versionCodeIndex);
                arrayList.add(stickerGroupBean);
            }
            return arrayList;
        } finally {
            // Closing the cursor in finally frees it even when a lookup or a read throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // The query outlives each call and is released only when this object is finalized.
        this.query.release();
    }
}
