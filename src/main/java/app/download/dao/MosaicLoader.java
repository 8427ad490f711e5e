package app.download.dao;

import android.database.Cursor;

import app.layout.model2.FilterLayer;
import app.util.FrameworkDbUtil;
import androidx.activity.t_2;
import app.invalidation.SqlQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads mosaic columns into FilterLayer objects.
 */
public final class MosaicLoader implements Callable {
    public final DownloadDao database;
    public final SqlQuery query;

    public MosaicLoader(DownloadDao appDatabase, SqlQuery roomSQLiteQuery) {
        this.database = appDatabase;
        this.query = roomSQLiteQuery;
    }

    // Reads every row of the query result into a list of layers
    @Override
    public final Object call() {
        // The cursor is opened before the try, so a failure here leaves nothing open.
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // Indexes are looked up by name once and reused for every row.
            int mosaicTypeIndex = t_2.k(cursor, "mosaicType");
            int positionIndex = t_2.k(cursor, "position");
            int needPayIndex = t_2.k(cursor, "needPay");
            int progressIndex = t_2.k(cursor, "progress");
            int downloadStateIndex = t_2.k(cursor, "downloadState");
            int isHotIndex = t_2.k(cursor, "isHot");
            int mosaicHeightThumbIndex = t_2.k(cursor, "mosaicHeightThumb");
            int mosaicIdIndex = t_2.k(cursor, "mosaicId");
            int idIndex = t_2.k(cursor, "id");
            int fileNameIndex = t_2.k(cursor, "fileName");
            int downloadPathIndex = t_2.k(cursor, "downloadPath");
            int downloadedIndex = t_2.k(cursor, "downloaded");
            int localPathIndex = t_2.k(cursor, "localPath");
            int groupNameIndex = t_2.k(cursor, "groupName");
            int downloadTypeIndex = t_2.k(cursor, "downloadType");
            int thumbPathIndex = t_2.k(cursor, "thumbPath");
            int versionCodeIndex = t_2.k(cursor, "versionCode");
            // An empty result returns an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName go through the constructor.
                FilterLayer filterLayer = new FilterLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // mosaicType fills filterWidth and position fills filterHeight. The field names do
                // not follow the columns.
                filterLayer.filterWidth = cursor.getInt(mosaicTypeIndex);
                filterLayer.filterHeight = cursor.getInt(positionIndex);
                // Declared inside the loop, so every row starts at false and only a nonzero
                // downloaded column turns it true.
                boolean downloaded = false;
                filterLayer.enabled = cursor.getInt(needPayIndex) != 0;
                filterLayer.startTime = cursor.getInt(progressIndex);
                filterLayer.endTime = cursor.getInt(downloadStateIndex);
                // isHot is read as a flag: any nonzero value gives true.
                filterLayer.strength = cursor.getInt(isHotIndex) != 0;
                filterLayer.filterName = cursor.getString(mosaicHeightThumbIndex);
                filterLayer.keyIndex = cursor.getInt(mosaicIdIndex);
                filterLayer.title = cursor.getString(downloadPathIndex);
                if (cursor.getInt(downloadedIndex) != 0) {
                    downloaded = true;
                }
                filterLayer.selected = downloaded;
                filterLayer.path = cursor.getString(localPathIndex);
                filterLayer.label = cursor.getString(groupNameIndex);
                filterLayer.remark = cursor.getString(thumbPathIndex);
                filterLayer.extra = cursor.getString(versionCodeIndex);
                arrayList.add(filterLayer);
            }
            return arrayList;
        } finally {
            // Runs even when a read throws, so the cursor is never left open.
            cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public final void finalize() {
        this.query.release();
    }
}
