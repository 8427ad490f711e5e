/*
 * Inserts a FontGroup row from an EmptyLayer. createQuery() returns a 15-placeholder INSERT;
 * bind() fills the first six placeholders with fixed values and copies the shared fields,
 * timestamp through extra, into `id` to `versionCode`. The object is used through its LayerBase
 * type, so only fields declared on LayerBase are read.
 */
package app.download.dao;

import app.layout.model2.EmptyLayer;
import app.layout.model2.LayerBase;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FontGroupInsertionAdapter extends EntityAdapter {
    public FontGroupInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast still checks that the runtime type is EmptyLayer even though only LayerBase
        // fields are used; any other type throws ClassCastException.
        LayerBase emptyLayer = (EmptyLayer) obj;
        // getClass() is called only so that a null argument throws NullPointerException here,
        // before any placeholder is bound.
        emptyLayer.getClass();
        // The group-specific columns are always written as null or zero.
        supportSQLiteStatement.bindNull(1);
        // bindLong with 0 stores integer zero in `needPay`, `fontType` and `position`, unlike the
        // NULLs in `storeImg`, `bgColor` and `enName`.
        supportSQLiteStatement.bindLong(2, 0);
        supportSQLiteStatement.bindLong(3, 0);
        supportSQLiteStatement.bindLong(4, 0);
        supportSQLiteStatement.bindNull(5);
        supportSQLiteStatement.bindNull(6);
        // timestamp becomes `id`, at index 7.
        supportSQLiteStatement.bindLong(7, emptyLayer.timestamp);
        String type = emptyLayer.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, type);
        }
        String title = emptyLayer.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, title);
        }
        // selected is stored in `downloaded` as 1 or 0.
        supportSQLiteStatement.bindLong(10, emptyLayer.selected ? 1L : 0L);
        String path = emptyLayer.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, path);
        }
        String label = emptyLayer.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, label);
        }
        String name = emptyLayer.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, name);
        }
        String remark = emptyLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, remark);
        }
        // extra fills the last placeholder, `versionCode`.
        String extra = emptyLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, extra);
        }
    }

    @Override
    public final String createQuery() {
        // The 15 placeholders match indexes 1 to 15 in bind(). With OR ABORT, a constraint failure
        // ends this statement with an error and undoes only its changes.
        return "INSERT OR ABORT INTO `FontGroup` (`storeImg`,`needPay`,`fontType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
