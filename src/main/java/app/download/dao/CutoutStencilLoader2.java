/*
 * Runs a prepared query against the database held by a DownloadDao and turns each result row into
 * an ElementLayer, returning the rows as an ArrayList in cursor order. call looks up every column
 * index by name once, then walks the cursor and copies integers, strings and 0/1 flags into the
 * layer's fields. The cursor is closed on every exit from call. The query object is not released
 * by call itself, only from finalize.
 */
package app.download.dao;

import android.database.Cursor;

import app.layout.model2.ElementLayer;
import app.util.FrameworkDbUtil;
import androidx.room.util.CursorUtil;
import app.invalidation.SqlQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CutoutStencilLoader2 implements Callable {
    /**
     * The DAO whose database field is the connection the query runs on.
     */
    public final DownloadDao database;
    /**
     * The query run by call; this loader releases it in finalize.
     */
    public final SqlQuery query;

    public CutoutStencilLoader2(DownloadDao database, SqlQuery roomSQLiteQuery) {
        this.database = database;
        this.query = roomSQLiteQuery;
    }

    // Reads every row of the query result into a list of layers
    @Override
    public final Object call() {
        // A scratch value reused for the isCutoutCenter and isCutoutShow flags; it is assigned on
        // both branches before each use.
        boolean flag;

        // The third argument is passed as false. The cursor starts before the first row, so the
        // loop's first moveToNext lands on row one.
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // Indexes are resolved by column name, so the SELECT may list columns in any order. A
            // missing column throws here, before any row is read, and the finally block still
            // closes the cursor.
            int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
            int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
            int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
            int cutoutBackgroundPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
            int cutoutXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
            int cutoutYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
            int isCutoutTransparentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
            int isBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
            int cutoutBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
            int cutoutWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
            int cutoutHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
            int cutoutScaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
            int cutoutFilterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
            int cutoutStrokePositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
            int cutoutCoverLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
            int cutoutBackgroundLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
            int cutoutCoverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
            int cutoutBackgroundNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
            int cutoutThumbNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
            int cutoutThumbLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
            int isCutoutCenterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
            int cutoutStrokeColorPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
            int cutoutStrokeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
            int cutoutRotateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
            int isCutoutShowIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The list is presized to the row count. With no rows the loop never runs and an empty
            // list is returned.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName go to the constructor; every other column is set
                // as a field below.
                ElementLayer elementLayer = new ElementLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // Column names and field names differ: cutoutStencilType fills layerX, position
                // fills layerY, and so on down the list. CutoutStencilUpdateAdapter binds the same
                // pairs when writing back.
                elementLayer.layerX = cursor.getInt(cutoutStencilTypeIndex);
                elementLayer.layerY = cursor.getInt(positionIndex);
                // Any non-zero integer counts as true, so a stored needPay of 2 still gives
                // clipped = true.
                elementLayer.clipped = cursor.getInt(needPayIndex) != 0;
                elementLayer.startTime = cursor.getInt(progressIndex);
                elementLayer.endTime = cursor.getInt(downloadStateIndex);
                elementLayer.repeated = cursor.getInt(isHotIndex) != 0;
                elementLayer.imagePath = cursor.getString(cutoutGroupNameIndex);
                elementLayer.videoPath = cursor.getString(cutoutThumbPathIndex);
                elementLayer.fontPath = cursor.getString(cutoutThumbHighIndex);
                elementLayer.subtitle = cursor.getString(cutoutCoverPathIndex);
                elementLayer.colorHex = cursor.getString(cutoutBackgroundPathIndex);
                // cutoutX and cutoutY fill scaleX and scaleY.
                elementLayer.scaleX = cursor.getInt(cutoutXIndex);
                elementLayer.scaleY = cursor.getInt(cutoutYIndex);
                elementLayer.mirrored = cursor.getInt(isCutoutTransparentIndex) != 0;
                elementLayer.hidden = cursor.getInt(isBackgroundColorIndex) != 0;
                elementLayer.tagName = cursor.getString(cutoutBackgroundColorIndex);
                // cutoutWidth, cutoutHeight and cutoutScale fill layerIndex, borderWidth and
                // borderColor.
                elementLayer.layerIndex = cursor.getInt(cutoutWidthIndex);
                elementLayer.borderWidth = cursor.getInt(cutoutHeightIndex);
                elementLayer.borderColor = cursor.getInt(cutoutScaleIndex);
                elementLayer.shadowColor = cursor.getString(cutoutFilterNameIndex);
                elementLayer.shadowRadius = cursor.getInt(cutoutStrokePositionIndex);
                elementLayer.gradientStart = cursor.getString(cutoutCoverLocalPathIndex);
                elementLayer.gradientEnd = cursor.getString(cutoutBackgroundLocalPathIndex);
                elementLayer.maskPath = cursor.getString(cutoutCoverNameIndex);
                elementLayer.textureName = cursor.getString(cutoutBackgroundNameIndex);
                elementLayer.animationName = cursor.getString(cutoutThumbNameIndex);
                elementLayer.soundPath = cursor.getString(cutoutThumbLocalPathIndex);
                // isCutoutCenter decides locked through the shared flag; the result is the same
                // non-zero test used inline elsewhere.
                if (cursor.getInt(isCutoutCenterIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                elementLayer.locked = flag;
                elementLayer.opacity = cursor.getInt(cutoutStrokeColorPositionIndex);
                elementLayer.filterName = cursor.getString(cutoutStrokeColorIndex);
                elementLayer.cornerRadius = cursor.getInt(cutoutRotateIndex);
                // flag is overwritten here, which is safe only because locked already holds the
                // previous result.
                if (cursor.getInt(isCutoutShowIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                elementLayer.visible = flag;
                // The download columns fill the base fields: downloadPath to title, downloaded to
                // selected, localPath to path, groupName to label, thumbPath to remark, and
                // versionCode to extra.
                elementLayer.title = cursor.getString(downloadPathIndex);
                elementLayer.selected = cursor.getInt(downloadedIndex) != 0;
                elementLayer.path = cursor.getString(localPathIndex);
                elementLayer.label = cursor.getString(groupNameIndex);
                elementLayer.remark = cursor.getString(thumbPathIndex);
                elementLayer.extra = cursor.getString(versionCodeIndex);
                arrayList.add(elementLayer);
            }
            // Layers come back in the order the query returned the rows.
            return arrayList;
        } finally {
            // This runs whether the loop finishes or a getter throws, so the cursor never outlives
            // call.
            cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public final void finalize() {
        // The timing is left to the garbage collector, so the query stays held until then.
        this.query.release();
    }
}
