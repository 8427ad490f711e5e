package app.download.dao;

import app.db.sqlite.f_2;
import app.invalidation.EntityAdapter;
import app.layout.model2.FilterLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Binds a FilterLayer into the Mosaic update; positions 1 to 17 follow the SET column order and 18
 * is the WHERE id.
 */
public final class MosaicUpdateAdapter extends EntityAdapter {
    public MosaicUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        FilterLayer filterLayer = (FilterLayer) obj;
        // Binds by position, not by field name: filterWidth fills mosaicType, filterHeight fills
        // position, and so on down the column list.
        supportSQLiteStatement.c0(1, (long) filterLayer.filterWidth);
        supportSQLiteStatement.c0(2, (long) filterLayer.filterHeight);
        // Booleans are stored as 1 or 0.
        supportSQLiteStatement.c0(3, (long) (filterLayer.enabled ? 1 : 0));
        supportSQLiteStatement.c0(4, (long) filterLayer.startTime);
        supportSQLiteStatement.c0(5, (long) filterLayer.endTime);
        supportSQLiteStatement.c0(6, (long) (filterLayer.strength ? 1 : 0));
        String str = filterLayer.filterName;
        // Null strings go through m0, others through T.
        if (str == null) {
            supportSQLiteStatement.m0(7);
        } else {
            supportSQLiteStatement.T(7, str);
        }
        supportSQLiteStatement.c0(8, (long) filterLayer.keyIndex);
        // timestamp fills the id column.
        supportSQLiteStatement.c0(9, (long) filterLayer.timestamp);
        String str2 = filterLayer.type;
        if (str2 == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, str2);
        }
        String str3 = filterLayer.title;
        if (str3 == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, str3);
        }
        supportSQLiteStatement.c0(12, (long) (filterLayer.selected ? 1 : 0));
        String str4 = filterLayer.path;
        if (str4 == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, str4);
        }
        String str5 = filterLayer.label;
        if (str5 == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, str5);
        }
        String str6 = filterLayer.name;
        if (str6 == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, str6);
        }
        String str7 = filterLayer.remark;
        if (str7 == null) {
            supportSQLiteStatement.m0(16);
        } else {
            supportSQLiteStatement.T(16, str7);
        }
        String str8 = filterLayer.extra;
        if (str8 == null) {
            supportSQLiteStatement.m0(17);
        } else {
            supportSQLiteStatement.T(17, str8);
        }
        // The WHERE id uses the same timestamp as placeholder 9, so the update targets the row
        // whose id it already sets.
        supportSQLiteStatement.c0(18, (long) filterLayer.timestamp);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Mosaic` SET `mosaicType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`mosaicHeightThumb` = ?,`mosaicId` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
