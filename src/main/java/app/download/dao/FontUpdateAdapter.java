/*
 * Updates one Font row from a ShapeLayer. createQuery sets seventeen columns and matches the row
 * by id; bind fills the seventeen SET placeholders in column order and then the WHERE placeholder.
 * The layer's timestamp is bound both as the id written and as the id matched, so the update
 * leaves the row's key as it was.
 */
package app.download.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.invalidation.EntityAdapter;
import app.layout.model2.ShapeLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class FontUpdateAdapter extends EntityAdapter {
    public FontUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint conflict fails just this statement and reverts its changes;
        // when no row has the matched id, no rows change.
        return "UPDATE OR ABORT `Font` SET `fontType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`fontName` = ?,`shopPosition` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // A non-ShapeLayer argument throws ClassCastException here.
        ShapeLayer shapeLayer = (ShapeLayer) obj;
        // shapeWidth through stroked fill fontType, position, needPay, progress, downloadState and
        // isHot in that order; filled true stores needPay = 1.
        supportSQLiteStatement.bindLong(1, shapeLayer.shapeWidth);
        supportSQLiteStatement.bindLong(2, shapeLayer.shapeHeight);
        supportSQLiteStatement.bindLong(3, shapeLayer.filled ? 1 : 0);
        supportSQLiteStatement.bindLong(4, shapeLayer.startTime);
        supportSQLiteStatement.bindLong(5, shapeLayer.endTime);
        supportSQLiteStatement.bindLong(6, shapeLayer.stroked ? 1 : 0);
        // shapeColor fills fontName; null strings go through bindNull, others through bindString.
        String str = shapeLayer.shapeColor;
        if (str == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str);
        }
        // cornerType goes to shopPosition, and timestamp goes to id at index 9.
        supportSQLiteStatement.bindLong(8, shapeLayer.cornerType);
        supportSQLiteStatement.bindLong(9, shapeLayer.timestamp);
        String str2 = shapeLayer.type;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str2);
        }
        String str3 = shapeLayer.title;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str3);
        }
        // selected sets downloaded to 1 or 0; the strings that follow run on to versionCode at
        // index 17.
        supportSQLiteStatement.bindLong(12, shapeLayer.selected ? 1 : 0);
        String str4 = shapeLayer.path;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str4);
        }
        String str5 = shapeLayer.label;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str5);
        }
        String str6 = shapeLayer.name;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str6);
        }
        String str7 = shapeLayer.remark;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, str7);
        }
        String str8 = shapeLayer.extra;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str8);
        }
        // Index 18 is the WHERE id placeholder and holds the same value as index 9; for example,
        // timestamp 7 updates only the row whose id is 7.
        supportSQLiteStatement.bindLong(18, shapeLayer.timestamp);
    }
}
