package app.download.dao;

import app.db.sqlite.f_2;
import app.invalidation.EntityAdapter;
import app.layout.model2.StickerLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Binds a StickerLayer into the CutoutBackgroundGroup insert; 15 placeholders, one per listed
 * column in order.
 */
public final class CutoutBackgroundGroupInsertAdapter extends EntityAdapter {
    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail this statement.
        return "INSERT OR ABORT INTO `CutoutBackgroundGroup` (`storeImg`,`needPay`,`cutoutBackgroundType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public CutoutBackgroundGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        StickerLayer stickerLayer = (StickerLayer) obj;
        // Binding is positional: stickerPath fills storeImg, flipped fills needPay, rotation and
        // zIndex fill cutoutBackgroundType and position.
        String str = stickerLayer.stickerPath;
        if (str == null) {
            supportSQLiteStatement.m0(1);
        } else {
            supportSQLiteStatement.T(1, str);
        }
        // Booleans become 1 or 0.
        supportSQLiteStatement.c0(2, (long) (stickerLayer.flipped ? 1 : 0));
        supportSQLiteStatement.c0(3, (long) stickerLayer.rotation);
        supportSQLiteStatement.c0(4, (long) stickerLayer.zIndex);
        String str2 = stickerLayer.tint;
        if (str2 == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, str2);
        }
        String str3 = stickerLayer.blendMode;
        if (str3 == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, str3);
        }
        // timestamp fills the id column.
        supportSQLiteStatement.c0(7, (long) stickerLayer.timestamp);
        String str4 = stickerLayer.type;
        if (str4 == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, str4);
        }
        String str5 = stickerLayer.title;
        if (str5 == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, str5);
        }
        supportSQLiteStatement.c0(10, (long) (stickerLayer.selected ? 1 : 0));
        String str6 = stickerLayer.path;
        if (str6 == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, str6);
        }
        String str7 = stickerLayer.label;
        if (str7 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str7);
        }
        String str8 = stickerLayer.name;
        if (str8 == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, str8);
        }
        String str9 = stickerLayer.remark;
        if (str9 == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, str9);
        }
        String str10 = stickerLayer.extra;
        if (str10 == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, str10);
        }
    }
}
