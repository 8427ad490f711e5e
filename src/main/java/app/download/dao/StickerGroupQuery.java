package app.download.dao;

import android.database.Cursor;

import androidx.activity.t_2;
import app.invalidation.SqlQuery;
import app.layout.model2.TransitionLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps StickerGroup rows to TransitionLayer objects. For every field set below, the column pairing
 * matches what StickerGroupInsertion writes, so those fields read back as written.
 */
public final class StickerGroupQuery implements Callable {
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
            // The list is sized to the row count, so no regrowth happens during the loop. With
            // zero rows, the result is an empty list rather than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // `id`, `downloadType` and `fileName` reach the object only through the
                // constructor. Every other column is copied into a field afterwards.
                TransitionLayer stickerGroupBean = new TransitionLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                stickerGroupBean.transitionName = cursor.getString(storeImgIndex);
                boolean downloaded = true;
                // `needPay` is kept in transitionReversed, and any nonzero stored value counts as
                // true.
                stickerGroupBean.transitionReversed = cursor.getInt(needPayIndex) != 0;
                stickerGroupBean.transitionType = cursor.getInt(typeIndex);
                // `position` is read as a long into transitionDuration, and `downloadTime` as a
                // long into transitionStart.
                stickerGroupBean.transitionDuration = cursor.getLong(positionIndex);
                stickerGroupBean.transitionCodec = cursor.getString(bgColorIndex);
                stickerGroupBean.transitionTitle = cursor.getString(enNameIndex);
                stickerGroupBean.transitionStart = cursor.getLong(downloadTimeIndex);
                stickerGroupBean.transitionIndex = cursor.getInt(shopPositionIndex);
                stickerGroupBean.transitionPath = cursor.getString(displayImgIndex);
                stickerGroupBean.transitionLabel = cursor.getString(modelImgIndex);
                stickerGroupBean.transitionCount = cursor.getInt(stickerSizeIndex);
                stickerGroupBean.title = cursor.getString(downloadPathIndex);
                // A `downloaded` value of 0 makes selected false; any other value, for example 2,
                // makes it true.
                if (cursor.getInt(downloadedIndex) == 0) {
                    downloaded = false;
                }
                stickerGroupBean.selected = downloaded;
                stickerGroupBean.path = cursor.getString(localPathIndex);
                stickerGroupBean.label = cursor.getString(groupNameIndex);
                stickerGroupBean.remark = cursor.getString(thumbPathIndex);
                stickerGroupBean.extra = cursor.getString(versionCodeIndex);
                arrayList.add(stickerGroupBean);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Releasing the query only at collection keeps it usable for repeated call() runs.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
