package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.ColorLayer;
import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Writes ColorLayer objects into the SplicingGroup table.
 */
public final class SplicingGroupInsertAdapter extends c_2 {
    public SplicingGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    // Binds the fields in the column order of the statement below
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // colorName goes to storeImg, gradient to needPay as 1 or 0, colorWidth to splicingType,
        // colorHeight to position, colorCodec to bgColor and colorTitle to enName.
        ColorLayer colorLayer = (ColorLayer) obj;
        String colorName = colorLayer.colorName;
        if (colorName == null) {
            supportSQLiteStatement.m0(1);
        } else {
            supportSQLiteStatement.T(1, colorName);
        }
        supportSQLiteStatement.c0(2, colorLayer.gradient ? 1 : 0);
        supportSQLiteStatement.c0(3, (long) colorLayer.colorWidth);
        supportSQLiteStatement.c0(4, (long) colorLayer.colorHeight);
        String colorCodec = colorLayer.colorCodec;
        if (colorCodec == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, colorCodec);
        }
        String colorTitle = colorLayer.colorTitle;
        if (colorTitle == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, colorTitle);
        }
        // timestamp fills id. From index 8 the shared columns run type, title, selected, path,
        // label, name, remark, extra into fileName through versionCode.
        supportSQLiteStatement.c0(7, colorLayer.timestamp);
        String type = colorLayer.type;
        if (type == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, type);
        }
        String title = colorLayer.title;
        if (title == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, title);
        }
        supportSQLiteStatement.c0(10, colorLayer.selected ? 1 : 0);
        String path = colorLayer.path;
        if (path == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, path);
        }
        String label = colorLayer.label;
        if (label == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, label);
        }
        String name = colorLayer.name;
        if (name == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, name);
        }
        String remark = colorLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, remark);
        }
        String extra = colorLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, extra);
        }
    }

    @Override
    public final String c() {
        // OR ABORT makes a unique-key clash fail rather than overwrite. The 15 columns, 15
        // placeholders and indexes 1 to 15 must stay equal.
        return "INSERT OR ABORT INTO `SplicingGroup` (`storeImg`,`needPay`,`splicingType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
