package app.download.dao;

import android.database.Cursor;

import androidx.activity.t_2;

import app.util.FrameworkDbUtil;
import app.layout.model2.TransitionLayer;

import java.util.concurrent.Callable;

import app.invalidation.SqlQuery;

/**
 * Same column-to-field mapping as DownloadItemQueryA. It returns a TransitionLayer built from the
 * first row, or null when the query returns no rows.
 */
public final class DownloadItemQueryB implements Callable {
    public final DownloadDao database;
    public final SqlQuery statement;

    public DownloadItemQueryB(DownloadDao appDatabase, SqlQuery query) {
        this.database = appDatabase;
        this.statement = query;
    }

    @Override
    public final Object call() {
        // The finally block always closes the cursor, including when reading a column throws.
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.statement, false);
        TransitionLayer item = null;
        try {
            int storeImgIndex = t_2.k(cursor, "storeImg");
            int needPayIndex = t_2.k(cursor, "needPay");
            int typeIndex = t_2.k(cursor, "type");
            int positionIndex = t_2.k(cursor, "position");
            int bgColorIndex = t_2.k(cursor, "bgColor");
            int enNameIndex = t_2.k(cursor, "enName");
            int downloadTimeIndex = t_2.k(cursor, "downloadTime");
            int shopPositionIndex = t_2.k(cursor, "shopPosition");
            int displayImgIndex = t_2.k(cursor, "displayImg");
            int modelImgIndex = t_2.k(cursor, "modelImg");
            int stickerSizeIndex = t_2.k(cursor, "stickerSize");
            int idIndex = t_2.k(cursor, "id");
            int fileNameIndex = t_2.k(cursor, "fileName");
            int downloadPathIndex = t_2.k(cursor, "downloadPath");
            int downloadedIndex = t_2.k(cursor, "downloaded");
            int localPathIndex = t_2.k(cursor, "localPath");
            int groupNameIndex = t_2.k(cursor, "groupName");
            int downloadTypeIndex = t_2.k(cursor, "downloadType");
            int thumbPathIndex = t_2.k(cursor, "thumbPath");
            int versionCodeIndex = t_2.k(cursor, "versionCode");
            // Rows after the first are never read.
            if (cursor.moveToFirst()) {
                // The id, downloadType and fileName columns feed the constructor. The remaining
                // columns are copied into fields one by one.
                item = new TransitionLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                item.transitionName = cursor.getString(storeImgIndex);
                // Any nonzero needPay or downloaded value becomes true.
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
                item.title = cursor.getString(downloadPathIndex);
                item.selected = cursor.getInt(downloadedIndex) != 0;
                item.path = cursor.getString(localPathIndex);
                item.label = cursor.getString(groupNameIndex);
                item.remark = cursor.getString(thumbPathIndex);
                item.extra = cursor.getString(versionCodeIndex);
            }
            return item;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        this.statement.release();
    }
}
