package app.download.dao;

import android.database.Cursor;

import app.layout.model2.ElementLayer;
import app.util.FrameworkDbUtil;
import androidx.activity.t_2;
import app.invalidation.SqlQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads CutoutStencil columns into ElementLayer objects. The field-to-column pairing here is the
 * one CutoutStencilUpdateAdapter binds, so a change to one needs the same change in the other.
 */
public final class CutoutStencilLoader2 implements Callable {
    public final DownloadDao database;
    public final SqlQuery query;

    public CutoutStencilLoader2(DownloadDao database, SqlQuery roomSQLiteQuery) {
        this.database = database;
        this.query = roomSQLiteQuery;
    }

    // Reads every row of the query result into a list of layers
    @Override
    public final Object call() {
        // Set on both branches for every row, so a value from the previous row never carries over.
        boolean flag;

        // The cursor is opened before the try, so if this call throws there is nothing yet to
        // close.
        Cursor cursor = FrameworkDbUtil.query(this.database.database, this.query, false);
        try {
            // Indexes are looked up once by column name, so the result may list its columns in any
            // order. The loop reuses them for every row.
            int cutoutStencilTypeIndex = t_2.k(cursor, "cutoutStencilType");
            int positionIndex = t_2.k(cursor, "position");
            int needPayIndex = t_2.k(cursor, "needPay");
            int progressIndex = t_2.k(cursor, "progress");
            int downloadStateIndex = t_2.k(cursor, "downloadState");
            int isHotIndex = t_2.k(cursor, "isHot");
            int cutoutGroupNameIndex = t_2.k(cursor, "cutoutGroupName");
            int cutoutThumbPathIndex = t_2.k(cursor, "cutoutThumbPath");
            int cutoutThumbHighIndex = t_2.k(cursor, "cutoutThumbHigh");
            int cutoutCoverPathIndex = t_2.k(cursor, "cutoutCoverPath");
            int cutoutBackgroundPathIndex = t_2.k(cursor, "cutoutBackgroundPath");
            int cutoutXIndex = t_2.k(cursor, "cutoutX");
            int cutoutYIndex = t_2.k(cursor, "cutoutY");
            int isCutoutTransparentIndex = t_2.k(cursor, "isCutoutTransparent");
            int isBackgroundColorIndex = t_2.k(cursor, "isBackgroundColor");
            int cutoutBackgroundColorIndex = t_2.k(cursor, "cutoutBackgroundColor");
            int cutoutWidthIndex = t_2.k(cursor, "cutoutWidth");
            int cutoutHeightIndex = t_2.k(cursor, "cutoutHeight");
            int cutoutScaleIndex = t_2.k(cursor, "cutoutScale");
            int cutoutFilterNameIndex = t_2.k(cursor, "cutoutFilterName");
            int cutoutStrokePositionIndex = t_2.k(cursor, "cutoutStrokePosition");
            int cutoutCoverLocalPathIndex = t_2.k(cursor, "cutoutCoverLocalPath");
            int cutoutBackgroundLocalPathIndex = t_2.k(cursor, "cutoutBackgroundLocalPath");
            int cutoutCoverNameIndex = t_2.k(cursor, "cutoutCoverName");
            int cutoutBackgroundNameIndex = t_2.k(cursor, "cutoutBackgroundName");
            int cutoutThumbNameIndex = t_2.k(cursor, "cutoutThumbName");
            int cutoutThumbLocalPathIndex = t_2.k(cursor, "cutoutThumbLocalPath");
            int isCutoutCenterIndex = t_2.k(cursor, "isCutoutCenter");
            int cutoutStrokeColorPositionIndex = t_2.k(cursor, "cutoutStrokeColorPosition");
            int cutoutStrokeColorIndex = t_2.k(cursor, "cutoutStrokeColor");
            int cutoutRotateIndex = t_2.k(cursor, "cutoutRotate");
            int isCutoutShowIndex = t_2.k(cursor, "isCutoutShow");
            int idIndex = t_2.k(cursor, "id");
            int fileNameIndex = t_2.k(cursor, "fileName");
            int downloadPathIndex = t_2.k(cursor, "downloadPath");
            int downloadedIndex = t_2.k(cursor, "downloaded");
            int localPathIndex = t_2.k(cursor, "localPath");
            int groupNameIndex = t_2.k(cursor, "groupName");
            int downloadTypeIndex = t_2.k(cursor, "downloadType");
            int thumbPathIndex = t_2.k(cursor, "thumbPath");
            int versionCodeIndex = t_2.k(cursor, "versionCode");
            // Sized to the row count up front. An empty result still returns an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName go through the constructor. Every other column is
                // assigned below.
                ElementLayer elementLayer = new ElementLayer(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                // Field names do not follow the columns: cutoutStencilType fills layerX, position
                // fills layerY, needPay fills clipped, and so on down the list.
                elementLayer.layerX = cursor.getInt(cutoutStencilTypeIndex);
                elementLayer.layerY = cursor.getInt(positionIndex);
                // Flags are stored as integers. Any nonzero value reads as true, so 1 and 2 both
                // give true.
                elementLayer.clipped = cursor.getInt(needPayIndex) != 0;
                elementLayer.startTime = cursor.getInt(progressIndex);
                elementLayer.endTime = cursor.getInt(downloadStateIndex);
                elementLayer.repeated = cursor.getInt(isHotIndex) != 0;
                elementLayer.imagePath = cursor.getString(cutoutGroupNameIndex);
                elementLayer.videoPath = cursor.getString(cutoutThumbPathIndex);
                elementLayer.fontPath = cursor.getString(cutoutThumbHighIndex);
                elementLayer.subtitle = cursor.getString(cutoutCoverPathIndex);
                elementLayer.colorHex = cursor.getString(cutoutBackgroundPathIndex);
                elementLayer.scaleX = cursor.getInt(cutoutXIndex);
                elementLayer.scaleY = cursor.getInt(cutoutYIndex);
                elementLayer.mirrored = cursor.getInt(isCutoutTransparentIndex) != 0;
                elementLayer.hidden = cursor.getInt(isBackgroundColorIndex) != 0;
                elementLayer.tagName = cursor.getString(cutoutBackgroundColorIndex);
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
                if (cursor.getInt(isCutoutCenterIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                elementLayer.locked = flag;
                elementLayer.opacity = cursor.getInt(cutoutStrokeColorPositionIndex);
                elementLayer.filterName = cursor.getString(cutoutStrokeColorIndex);
                elementLayer.cornerRadius = cursor.getInt(cutoutRotateIndex);
                if (cursor.getInt(isCutoutShowIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                elementLayer.visible = flag;
                // The shared download columns land in the base fields: downloadPath to title,
                // downloaded to selected, localPath to path, groupName to label, thumbPath to
                // remark, versionCode to extra.
                elementLayer.title = cursor.getString(downloadPathIndex);
                elementLayer.selected = cursor.getInt(downloadedIndex) != 0;
                elementLayer.path = cursor.getString(localPathIndex);
                elementLayer.label = cursor.getString(groupNameIndex);
                elementLayer.remark = cursor.getString(thumbPathIndex);
                elementLayer.extra = cursor.getString(versionCodeIndex);
                arrayList.add(elementLayer);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public final void finalize() {
        // call() never touches the query, so the same loader can run again until it is collected.
        this.query.release();
    }
}
