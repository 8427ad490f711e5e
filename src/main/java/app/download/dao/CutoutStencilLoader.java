/*
 * Runs a prepared query on the download database and turns each row of the CutoutStencil columns
 * into an ElementLayer, returning the list. call resolves forty-one column indices once, copies
 * each row's values onto the layer by position and closes the cursor in a finally block whatever
 * happens. The held query is released only in finalize, so it outlives individual calls and stays
 * held while the loader is reachable.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import app.layout.model2.ElementLayer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CutoutStencilLoader implements Callable {
    public final DownloadDao database;
    /**
     * Owned by the loader for its whole life; call reads through it but never releases it.
     */
    public final app.invalidation.SqlQuery statement;

    public CutoutStencilLoader(DownloadDao appDatabase, app.invalidation.SqlQuery roomSqlQuery) {
        this.database = appDatabase;
        this.statement = roomSqlQuery;
    }

    @Override
    public final Object call() {
        // Scratch flags for mirrored, hidden and locked, in that order; each is rewritten on every
        // row before use.
        boolean z;
        boolean z2;
        boolean z3;
        DownloadDao database = this.database;
        app.invalidation.SqlQuery sqlQuery = this.statement;
        // The returned cursor must be closed; the finally block below does that even when a lookup
        // or getter throws.
        Cursor query = app.util.FrameworkDbUtil.query(database.database, sqlQuery, false);
        try {
            // Indices are looked up once, before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException for an absent name, so the query has to select all
            // forty-one columns listed here.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "cutoutStencilType");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "position");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "needPay");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "progress");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "isHot");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "cutoutGroupName");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "cutoutThumbPath");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "cutoutThumbHigh");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "cutoutCoverPath");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "cutoutBackgroundPath");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "cutoutX");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "cutoutY");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "isCutoutTransparent");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isBackgroundColor");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "cutoutBackgroundColor");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "cutoutWidth");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "cutoutHeight");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "cutoutScale");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "cutoutFilterName");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "cutoutStrokePosition");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "cutoutCoverLocalPath");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "cutoutBackgroundLocalPath");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "cutoutCoverName");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "cutoutBackgroundName");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "cutoutThumbName");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "cutoutThumbLocalPath");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "isCutoutCenter");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "cutoutStrokeColorPosition");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "cutoutStrokeColor");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "cutoutRotate");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "isCutoutShow");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "downloadPath");
            int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "downloaded");
            int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "localPath");
            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "groupName");
            int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "downloadType");
            int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "thumbPath");
            int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "versionCode");
            // Sized from the row count; no rows gives an empty list, not null.
            ArrayList<ElementLayer> arrayList = new ArrayList<ElementLayer>(query.getCount());
            while (query.moveToNext()) {
                long columnIndEx2 = query.getLong(columnIndexOrThrow33);
                String string = query.getString(columnIndexOrThrow34);
                String string2 = query.getString(columnIndexOrThrow39);
                // The constructor takes id, downloadType, fileName in that order, which differs
                // from the order the two strings were read in.
                ElementLayer elementLayer = new ElementLayer(columnIndEx2, string2, string);
                // Columns are copied by position rather than by name: cutoutStencilType fills
                // layerX, position fills layerY, progress fills startTime and downloadState fills
                // endTime.
                elementLayer.layerX = query.getInt(columnIndexOrThrow);
                elementLayer.layerY = query.getInt(columnIndexOrThrow2);
                // Integer flags turn into booleans by != 0, so a stored 2 reads as true just like
                // 1.
                elementLayer.clipped = query.getInt(columnIndexOrThrow3) != 0;
                elementLayer.startTime = query.getInt(columnIndexOrThrow4);
                elementLayer.endTime = query.getInt(columnIndexOrThrow5);
                elementLayer.repeated = query.getInt(columnIndexOrThrow6) != 0;
                // The five string columns from cutoutGroupName through cutoutBackgroundPath fill
                // imagePath, videoPath, fontPath, subtitle and colorHex, in that order.
                elementLayer.imagePath = query.getString(columnIndexOrThrow7);
                elementLayer.videoPath = query.getString(columnIndexOrThrow8);
                elementLayer.fontPath = query.getString(columnIndexOrThrow9);
                elementLayer.subtitle = query.getString(columnIndexOrThrow10);
                elementLayer.colorHex = query.getString(columnIndexOrThrow11);
                elementLayer.scaleX = query.getInt(columnIndexOrThrow12);
                elementLayer.scaleY = query.getInt(columnIndexOrThrow13);
                // z4 begins true and is cleared below only when isCutoutShow is 0, the same
                // non-zero rule as the other flags but written in reverse.
                boolean z4 = true;
                // isCutoutTransparent sets mirrored; the explicit branch gives the same result as
                // a != 0 test.
                if (query.getInt(columnIndexOrThrow14) != 0) {
                    z = true;
                } else {
                    z = false;
                }
                elementLayer.mirrored = z;
                if (query.getInt(columnIndexOrThrow15) != 0) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                elementLayer.hidden = z2;
                elementLayer.tagName = query.getString(columnIndexOrThrow16);
                // cutoutWidth, cutoutHeight and cutoutScale are read as ints into layerIndex,
                // borderWidth and borderColor.
                elementLayer.layerIndex = query.getInt(columnIndexOrThrow17);
                elementLayer.borderWidth = query.getInt(columnIndexOrThrow18);
                elementLayer.borderColor = query.getInt(columnIndexOrThrow19);
                elementLayer.shadowColor = query.getString(columnIndexOrThrow20);
                elementLayer.shadowRadius = query.getInt(columnIndexOrThrow21);
                // The six string columns from cutoutCoverLocalPath to cutoutThumbLocalPath fill
                // gradientStart, gradientEnd, maskPath, textureName, animationName and soundPath,
                // in that order.
                elementLayer.gradientStart = query.getString(columnIndexOrThrow22);
                elementLayer.gradientEnd = query.getString(columnIndexOrThrow23);
                elementLayer.maskPath = query.getString(columnIndexOrThrow24);
                elementLayer.textureName = query.getString(columnIndexOrThrow25);
                elementLayer.animationName = query.getString(columnIndexOrThrow26);
                elementLayer.soundPath = query.getString(columnIndexOrThrow27);
                // isCutoutCenter decides locked through the same non-zero test.
                if (query.getInt(columnIndexOrThrow28) != 0) {
                    z3 = true;
                } else {
                    z3 = false;
                }
                elementLayer.locked = z3;
                // cutoutStrokeColorPosition, cutoutStrokeColor and cutoutRotate fill opacity,
                // filterName and cornerRadius.
                elementLayer.opacity = query.getInt(columnIndexOrThrow29);
                elementLayer.filterName = query.getString(columnIndexOrThrow30);
                elementLayer.cornerRadius = query.getInt(columnIndexOrThrow31);
                // A stored 0 is the only value that leaves visible false; every other value keeps
                // z4 at true.
                if (query.getInt(columnIndexOrThrow32) == 0) {
                    z4 = false;
                }
                elementLayer.visible = z4;
                // id, fileName and downloadType went to the constructor and are skipped; the
                // remaining shared columns fill title, selected, path, label, remark and extra.
                elementLayer.title = query.getString(columnIndexOrThrow35);
                elementLayer.selected = query.getInt(columnIndexOrThrow36) != 0;
                elementLayer.path = query.getString(columnIndexOrThrow37);
                elementLayer.label = query.getString(columnIndexOrThrow38);
                elementLayer.remark = query.getString(columnIndexOrThrow40);
                elementLayer.extra = query.getString(columnIndexOrThrow41);
                arrayList.add(elementLayer);
            }
            // Returned as Object because the Callable is raw; the value is an ArrayList of
            // ElementLayer.
            return arrayList;
        } finally {
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // Runs only when the garbage collector finalizes this loader, at no fixed time, so the
        // query stays held until then.
        app.invalidation.SqlQuery sqlQuery = this.statement;
        sqlQuery.release();
    }
}
