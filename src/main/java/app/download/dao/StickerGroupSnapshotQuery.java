package app.download.dao;

import android.database.Cursor;

import androidx.activity.t_2;
import app.invalidation.SqlQuery;
import app.layout.model2.TransitionLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * This class reads the StickerGroup columns into TransitionLayer exactly as StickerGroupQuery
 * does. The two mappings must stay identical, or the same row will produce different objects
 * depending on which class ran.
 */
public final class StickerGroupSnapshotQuery implements Callable {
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
            // Presizing to getCount() avoids growth while rows are added. When nothing matches, an
            // empty list is returned.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes `id`, `downloadType` and `fileName`; the remaining columns
                // are assigned one by one below.
                TransitionLayer stickerGroupBean = new TransitionLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                stickerGroupBean.transitionName = cursor.getString(storeImgIndex);
                boolean downloaded = true;
                // transitionReversed becomes true for any nonzero `needPay`.
                stickerGroupBean.transitionReversed = cursor.getInt(needPayIndex) != 0;
                stickerGroupBean.transitionType = cursor.getInt(typeIndex);
                stickerGroupBean.transitionDuration = cursor.getLong(positionIndex);
                stickerGroupBean.transitionCodec = cursor.getString(bgColorIndex);
                // `enName` goes to transitionTitle, while `downloadPath` goes to the inherited
                // title field further down.
                stickerGroupBean.transitionTitle = cursor.getString(enNameIndex);
                stickerGroupBean.transitionStart = cursor.getLong(downloadTimeIndex);
                stickerGroupBean.transitionIndex = cursor.getInt(shopPositionIndex);
                stickerGroupBean.transitionPath = cursor.getString(displayImgIndex);
                stickerGroupBean.transitionLabel = cursor.getString(modelImgIndex);
                stickerGroupBean.transitionCount = cursor.getInt(stickerSizeIndex);
                stickerGroupBean.title = cursor.getString(downloadPathIndex);
                // Only a stored 0 leaves selected false; every other integer sets it true.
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
     * The query is released here on collection, not after each call().
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
