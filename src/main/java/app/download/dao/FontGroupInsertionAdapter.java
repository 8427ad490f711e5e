package app.download.dao;

import app.layout.model2.EmptyLayer;
import app.layout.model2.LayerBase;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Writes one EmptyLayer as a FontGroup row. The first six columns take no value from the layer at
 * all.
 */
public final class FontGroupInsertionAdapter extends c_2 {
    public FontGroupInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // An object that is not an EmptyLayer fails here with ClassCastException. The fields read
        // below are those declared on LayerBase.
        LayerBase emptyLayer = (EmptyLayer) obj;
        // Throws NullPointerException when obj is null, so nothing is written for a null row.
        emptyLayer.getClass();
        // The group-specific columns are always written as null or zero.
        supportSQLiteStatement.m0(1);
        supportSQLiteStatement.c0(2, 0);
        supportSQLiteStatement.c0(3, 0);
        supportSQLiteStatement.c0(4, 0);
        supportSQLiteStatement.m0(5);
        supportSQLiteStatement.m0(6);
        // From position 7, `id`, through `versionCode`, the layer's own fields fill the row. A
        // null string takes its own call rather than the text call.
        supportSQLiteStatement.c0(7, emptyLayer.timestamp);
        String type = emptyLayer.type;
        if (type == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, type);
        }
        String title = emptyLayer.title;
        if (title == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, title);
        }
        supportSQLiteStatement.c0(10, emptyLayer.selected ? 1L : 0L);
        String path = emptyLayer.path;
        if (path == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, path);
        }
        String label = emptyLayer.label;
        if (label == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, label);
        }
        String name = emptyLayer.name;
        if (name == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, name);
        }
        String remark = emptyLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, remark);
        }
        String extra = emptyLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, extra);
        }
    }

    @Override
    public final String c() {
        // The 15 placeholders match indexes 1 to 15 in e(). With OR ABORT, a constraint failure
        // ends this statement with an error and undoes only its changes.
        return "INSERT OR ABORT INTO `FontGroup` (`storeImg`,`needPay`,`fontType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
