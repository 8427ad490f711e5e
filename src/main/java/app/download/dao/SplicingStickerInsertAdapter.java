/*
 * Inserts a BlurLayer as one SplicingSticker row. createQuery names sixteen columns with sixteen
 * placeholders, and bind fills indexes 1 to 16 from the layer in that same order. The SQL and the
 * binds must change together, or values shift into neighbouring columns.
 */
package app.download.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.invalidation.EntityAdapter;
import app.layout.model2.BlurLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class SplicingStickerInsertAdapter extends EntityAdapter {
    public SplicingStickerInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any argument other than a BlurLayer throws ClassCastException here.
        BlurLayer blurLayer = (BlurLayer) obj;
        // blurWidth, blurHeight, startTime and endTime fill splicingType, position, progress and
        // downloadState; blurEnabled, blurAnimated and blurRadiusMode bind as 1 or 0 into needPay,
        // isHot and isSvg.
        supportSQLiteStatement.bindLong(1, blurLayer.blurWidth);
        supportSQLiteStatement.bindLong(2, blurLayer.blurHeight);
        supportSQLiteStatement.bindLong(3, blurLayer.blurEnabled ? 1 : 0);
        supportSQLiteStatement.bindLong(4, blurLayer.startTime);
        supportSQLiteStatement.bindLong(5, blurLayer.endTime);
        supportSQLiteStatement.bindLong(6, blurLayer.blurAnimated ? 1 : 0);
        supportSQLiteStatement.bindLong(7, blurLayer.blurRadiusMode ? 1 : 0);
        // timestamp is the row id.
        supportSQLiteStatement.bindLong(8, blurLayer.timestamp);
        String str = blurLayer.type;
        // Null strings go through bindNull, others through bindString.
        if (str == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str);
        }
        String str2 = blurLayer.title;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str2);
        }
        // selected becomes downloaded, as 1 or 0.
        supportSQLiteStatement.bindLong(11, blurLayer.selected ? 1 : 0);
        String str3 = blurLayer.path;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str3);
        }
        String str4 = blurLayer.label;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str4);
        }
        String str5 = blurLayer.name;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str5);
        }
        String str6 = blurLayer.remark;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str6);
        }
        // extra fills versionCode, the sixteenth and last placeholder.
        String str7 = blurLayer.extra;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, str7);
        }
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a duplicate or other constraint conflict fail the insert and revert its
        // changes rather than replace the row.
        return "INSERT OR ABORT INTO `SplicingSticker` (`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
