package app.download.dao;

import android.database.Cursor;

import androidx.activity.t_2;
import app.invalidation.SqlQuery;
import app.layout.model2.KeyframeLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps each result row to a KeyframeLayer, reading the same fourteen columns that StickerUpdate
 * writes to the Sticker table.
 */
public final class StickerQuery implements Callable {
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
            int typeIndex = t_2.k(cursor, "type");
            int positionIndex = t_2.k(cursor, "position");
            int lastClickTimeIndex = t_2.k(cursor, "lastClickTime");
            int clickCountIndex = t_2.k(cursor, "clickCount");
            int isSvgIndex = t_2.k(cursor, "isSvg");
            int idIndex = t_2.k(cursor, "id");
            int fileNameIndex = t_2.k(cursor, "fileName");
            int downloadPathIndex = t_2.k(cursor, "downloadPath");
            int downloadedIndex = t_2.k(cursor, "downloaded");
            int localPathIndex = t_2.k(cursor, "localPath");
            int groupNameIndex = t_2.k(cursor, "groupName");
            int downloadTypeIndex = t_2.k(cursor, "downloadType");
            int thumbPathIndex = t_2.k(cursor, "thumbPath");
            int versionCodeIndex = t_2.k(cursor, "versionCode");
            // The list is sized to the row count so it never grows while filling. An empty result
            // gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The Sticker columns land in fields with other names: `type` goes to
                // keyframeCount, `position` to keyframeStart, `lastClickTime` to keyframeEnd and
                // `clickCount` to keyframeStep. StickerUpdate writes them back in the same
                // pairing, so change both together.
                KeyframeLayer keyframeBean = new KeyframeLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                keyframeBean.keyframeCount = cursor.getInt(typeIndex);
                keyframeBean.keyframeStart = cursor.getLong(positionIndex);
                keyframeBean.keyframeEnd = cursor.getLong(lastClickTimeIndex);
                keyframeBean.keyframeStep = cursor.getLong(clickCountIndex);
                boolean downloaded = true;
                keyframeBean.keyframeLinear = cursor.getInt(isSvgIndex) != 0;
                keyframeBean.title = cursor.getString(downloadPathIndex);
                // Any nonzero `downloaded` value reads as true; only 0 gives false.
                if (cursor.getInt(downloadedIndex) == 0) {
                    downloaded = false;
                }
                keyframeBean.selected = downloaded;
                keyframeBean.path = cursor.getString(localPathIndex);
                keyframeBean.label = cursor.getString(groupNameIndex);
                keyframeBean.remark = cursor.getString(thumbPathIndex);
                keyframeBean.extra = cursor.getString(versionCodeIndex);
                arrayList.add(keyframeBean);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * The query is released only here, when this object is collected, and never at the end of
     * call(), so call() may run more than once.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
