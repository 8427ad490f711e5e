package app.download.dao;

import app.db.sqlite.f_2;
import app.invalidation.EntityAdapter;
import app.layout.model2.EmptyLayer;
import app.layout.model2.LayerBase;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Binds an EmptyLayer into the FontGroup update; 15 SET positions plus the WHERE id at 16.
 */
public final class FontGroupUpdateAdapter extends EntityAdapter {
    public FontGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `FontGroup` SET `storeImg` = ?,`needPay` = ?,`fontType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        LayerBase emptyLayer = (EmptyLayer) obj;
        // The first six columns take fixed values: storeImg, bgColor and enName always null;
        // needPay, fontType and position always 0.
        supportSQLiteStatement.m0(1);
        supportSQLiteStatement.c0(2, 0);
        supportSQLiteStatement.c0(3, 0);
        supportSQLiteStatement.c0(4, 0);
        supportSQLiteStatement.m0(5);
        supportSQLiteStatement.m0(6);
        // timestamp fills id here and again at 16, so the WHERE clause matches the row being
        // updated.
        supportSQLiteStatement.c0(7, (long) emptyLayer.timestamp);
        String str = emptyLayer.type;
        // Null strings go through m0, others through T.
        if (str == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, str);
        }
        String str2 = emptyLayer.title;
        if (str2 == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, str2);
        }
        supportSQLiteStatement.c0(10, (long) (emptyLayer.selected ? 1 : 0));
        String str3 = emptyLayer.path;
        if (str3 == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, str3);
        }
        String str4 = emptyLayer.label;
        if (str4 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str4);
        }
        String str5 = emptyLayer.name;
        if (str5 == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, str5);
        }
        String str6 = emptyLayer.remark;
        if (str6 == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, str6);
        }
        String str7 = emptyLayer.extra;
        if (str7 == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, str7);
        }
        supportSQLiteStatement.c0(16, (long) emptyLayer.timestamp);
    }
}
