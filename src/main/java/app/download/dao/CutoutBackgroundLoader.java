/*
 * Runs a prepared query on the download database and turns each result row into a TextLayer,
 * returning them all as a list. call does the read in one pass: it resolves every column index
 * once, walks the cursor row by row and closes the cursor in a finally block. The query object is
 * released only in finalize, not after call, so it stays held for as long as the loader is
 * reachable.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import app.layout.model2.TextLayer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CutoutBackgroundLoader implements Callable {
    public final DownloadDao database;
    public final app.invalidation.SqlQuery statement;

    public CutoutBackgroundLoader(DownloadDao appDatabase, app.invalidation.SqlQuery roomSqlQuery) {
        this.database = appDatabase;
        this.statement = roomSqlQuery;
    }

    @Override
    public final Object call() {
        DownloadDao database = this.database;
        app.invalidation.SqlQuery sqlQuery = this.statement;
        // The cursor returned here is closed in the finally block, even when a column lookup or a
        // getter throws.
        Cursor query = app.util.FrameworkDbUtil.query(database.database, sqlQuery, false);
        try {
            // Indices are resolved once, ahead of the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException when a name is absent, so the query must select all
            // nineteen of these columns.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "cutoutBackgroundType");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "position");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "needPay");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "progress");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "isHot");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "cutoutGroupName");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "thumbHigh");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "width");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "height");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "downloadPath");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "downloaded");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "localPath");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "groupName");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "downloadType");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "thumbPath");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "versionCode");
            // Presized to the row count; a query with no rows yields an empty list, never null.
            ArrayList<TextLayer> arrayList = new ArrayList<TextLayer>(query.getCount());
            while (query.moveToNext()) {
                long columnIndEx2 = query.getLong(columnIndexOrThrow18);
                String string = query.getString(columnIndexOrThrow19);
                String string2 = query.getString(columnIndexOrThrow24);
                // The argument order is id, downloadType, fileName, so the two string columns swap
                // places compared with the order they were read in.
                TextLayer textLayer = new TextLayer(columnIndEx2, string2, string);
                // Values land by position rather than by matching name: cutoutBackgroundType fills
                // fontSize, position fills alignment and progress fills width.
                textLayer.fontSize = query.getInt(columnIndexOrThrow);
                textLayer.alignment = query.getInt(columnIndexOrThrow2);
                // Stored flags become booleans through != 0, so any non-zero value, not only 1,
                // reads as true.
                textLayer.bold = query.getInt(columnIndexOrThrow3) != 0;
                textLayer.width = query.getInt(columnIndexOrThrow4);
                textLayer.height = query.getInt(columnIndexOrThrow5);
                textLayer.italic = query.getInt(columnIndexOrThrow6) != 0;
                textLayer.fontName = query.getString(columnIndexOrThrow7);
                textLayer.content = query.getString(columnIndexOrThrow8);
                textLayer.offsetX = query.getInt(columnIndexOrThrow9);
                textLayer.offsetY = query.getInt(columnIndexOrThrow10);
                // fileName and downloadType were already consumed by the constructor and are not
                // assigned again; downloadPath goes into title.
                textLayer.title = query.getString(columnIndexOrThrow20);
                textLayer.selected = query.getInt(columnIndexOrThrow21) != 0;
                textLayer.path = query.getString(columnIndexOrThrow22);
                textLayer.label = query.getString(columnIndexOrThrow23);
                textLayer.remark = query.getString(columnIndexOrThrow25);
                textLayer.extra = query.getString(columnIndexOrThrow26);
                arrayList.add(textLayer);
            }
            // The result is an ArrayList of TextLayer, typed as Object because the Callable is
            // declared raw.
            return arrayList;
        } finally {
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // Called only when the garbage collector finalizes this loader, at no fixed time; until
        // then the query remains held.
        app.invalidation.SqlQuery sqlQuery = this.statement;
        sqlQuery.release();
    }
}
