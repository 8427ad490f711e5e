/*
 * Updates one Mosaic row from a FilterLayer. bind fills seventeen SET placeholders in the column
 * order that createQuery lists, then the WHERE id placeholder, so the statement text and the bind
 * order must be edited together. The layer's timestamp is written to id and also used to find the
 * row, so the row keeps its id.
 */
package app.download.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.invalidation.EntityAdapter;
import app.layout.model2.FilterLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class MosaicUpdateAdapter extends EntityAdapter {
    public MosaicUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Passing anything but a FilterLayer throws ClassCastException before any value is bound.
        FilterLayer filterLayer = (FilterLayer) obj;
        // filterWidth, filterHeight, enabled, startTime, endTime and strength fill mosaicType,
        // position, needPay, progress, downloadState and isHot; the two booleans bind as 1 or 0.
        supportSQLiteStatement.bindLong(1, filterLayer.filterWidth);
        supportSQLiteStatement.bindLong(2, filterLayer.filterHeight);
        supportSQLiteStatement.bindLong(3, filterLayer.enabled ? 1 : 0);
        supportSQLiteStatement.bindLong(4, filterLayer.startTime);
        supportSQLiteStatement.bindLong(5, filterLayer.endTime);
        supportSQLiteStatement.bindLong(6, filterLayer.strength ? 1 : 0);
        String str = filterLayer.filterName;
        // Null strings go through bindNull, others through bindString.
        if (str == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str);
        }
        // keyIndex becomes mosaicId, and timestamp becomes the id column.
        supportSQLiteStatement.bindLong(8, filterLayer.keyIndex);
        supportSQLiteStatement.bindLong(9, filterLayer.timestamp);
        String str2 = filterLayer.type;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str2);
        }
        String str3 = filterLayer.title;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str3);
        }
        // selected fills downloaded, with 1 when true and 0 when false.
        supportSQLiteStatement.bindLong(12, filterLayer.selected ? 1 : 0);
        String str4 = filterLayer.path;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str4);
        }
        String str5 = filterLayer.label;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str5);
        }
        String str6 = filterLayer.name;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str6);
        }
        String str7 = filterLayer.remark;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, str7);
        }
        String str8 = filterLayer.extra;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str8);
        }
        // The WHERE key repeats the timestamp from index 9: timestamp 15 sets id = 15 on the row
        // WHERE id = 15, and when no such row exists nothing is updated.
        supportSQLiteStatement.bindLong(18, filterLayer.timestamp);
    }

    @Override
    public final String createQuery() {
        // OR ABORT stops this statement and undoes its changes on a constraint conflict.
        return "UPDATE OR ABORT `Mosaic` SET `mosaicType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`mosaicHeightThumb` = ?,`mosaicId` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
