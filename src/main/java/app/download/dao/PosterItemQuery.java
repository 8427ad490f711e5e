package app.download.dao;

import android.database.Cursor;

import androidx.activity.t_2;
import app.invalidation.SqlQuery;
import app.layout.model2.DoodleLayer;
import app.util.FrameworkDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps rows to DoodleLayer objects using the `posterType`, `position`, `needPay`, `progress`,
 * `downloadState` and `isHot` columns plus the common download columns.
 */
public final class PosterItemQuery implements Callable {
    public final DownloadDao database;
    public final SqlQuery query;

    public PosterItemQuery(DownloadDao downloadDao, SqlQuery supportSQLiteQuery) {
        this.database = downloadDao;
        this.query = supportSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            int posterTypeIndex = t_2.k(cursor, "posterType");
            int positionIndex = t_2.k(cursor, "position");
            int needPayIndex = t_2.k(cursor, "needPay");
            int progressIndex = t_2.k(cursor, "progress");
            int downloadStateIndex = t_2.k(cursor, "downloadState");
            int isHotIndex = t_2.k(cursor, "isHot");
            int idIndex = t_2.k(cursor, "id");
            int fileNameIndex = t_2.k(cursor, "fileName");
            int downloadPathIndex = t_2.k(cursor, "downloadPath");
            int downloadedIndex = t_2.k(cursor, "downloaded");
            int localPathIndex = t_2.k(cursor, "localPath");
            int groupNameIndex = t_2.k(cursor, "groupName");
            int downloadTypeIndex = t_2.k(cursor, "downloadType");
            int thumbPathIndex = t_2.k(cursor, "thumbPath");
            int versionCodeIndex = t_2.k(cursor, "versionCode");
            // The list is sized from the row count. A query with no rows returns an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // `id`, `downloadType` and `fileName` are passed to the constructor rather than
                // assigned as fields.
                DoodleLayer posterBean = new DoodleLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // `posterType` and `position` become doodleWidth and doodleHeight, and `progress`
                // and `downloadState` become startTime and endTime, all read as int.
                posterBean.doodleWidth = cursor.getInt(posterTypeIndex);
                posterBean.doodleHeight = cursor.getInt(positionIndex);
                boolean downloaded = true;
                // Any nonzero value sets the flag: `needPay` sets smoothed and `isHot` sets
                // erasable.
                posterBean.smoothed = cursor.getInt(needPayIndex) != 0;
                posterBean.startTime = cursor.getInt(progressIndex);
                posterBean.endTime = cursor.getInt(downloadStateIndex);
                posterBean.erasable = cursor.getInt(isHotIndex) != 0;
                posterBean.title = cursor.getString(downloadPathIndex);
                // A stored 0 gives selected false, and anything else gives true.
                if (cursor.getInt(downloadedIndex) == 0) {
                    downloaded = false;
                }
                posterBean.selected = downloaded;
                posterBean.path = cursor.getString(localPathIndex);
                posterBean.label = cursor.getString(groupNameIndex);
                posterBean.remark = cursor.getString(thumbPathIndex);
                posterBean.extra = cursor.getString(versionCodeIndex);
                arrayList.add(posterBean);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        this.query.release();
    }
}
