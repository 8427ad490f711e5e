package app.download.dao;

import app.db.sqlite.f_2;
import app.invalidation.EntityAdapter;
import app.layout.model2.BlurLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Binds a BlurLayer into the SplicingSticker insert; its 16 positions match the 16 listed columns
 * one for one.
 */
public final class SplicingStickerInsertAdapter extends EntityAdapter {
    public SplicingStickerInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        BlurLayer blurLayer = (BlurLayer) obj;
        // Binding is positional: blurWidth fills splicingType, blurHeight fills position, and so
        // on.
        supportSQLiteStatement.c0(1, (long) blurLayer.blurWidth);
        supportSQLiteStatement.c0(2, (long) blurLayer.blurHeight);
        // Booleans become 1 or 0; enabled, animated and radius mode fill needPay, isHot and isSvg.
        supportSQLiteStatement.c0(3, (long) (blurLayer.blurEnabled ? 1 : 0));
        supportSQLiteStatement.c0(4, (long) blurLayer.startTime);
        supportSQLiteStatement.c0(5, (long) blurLayer.endTime);
        supportSQLiteStatement.c0(6, (long) (blurLayer.blurAnimated ? 1 : 0));
        supportSQLiteStatement.c0(7, (long) (blurLayer.blurRadiusMode ? 1 : 0));
        // timestamp fills the id column.
        supportSQLiteStatement.c0(8, (long) blurLayer.timestamp);
        String str = blurLayer.type;
        // Null strings go through m0, others through T.
        if (str == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, str);
        }
        String str2 = blurLayer.title;
        if (str2 == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, str2);
        }
        supportSQLiteStatement.c0(11, (long) (blurLayer.selected ? 1 : 0));
        String str3 = blurLayer.path;
        if (str3 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str3);
        }
        String str4 = blurLayer.label;
        if (str4 == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, str4);
        }
        String str5 = blurLayer.name;
        if (str5 == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, str5);
        }
        String str6 = blurLayer.remark;
        if (str6 == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, str6);
        }
        String str7 = blurLayer.extra;
        if (str7 == null) {
            supportSQLiteStatement.m0(16);
        } else {
            supportSQLiteStatement.T(16, str7);
        }
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `SplicingSticker` (`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
