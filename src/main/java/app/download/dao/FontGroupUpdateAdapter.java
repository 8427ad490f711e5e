/*
 * Writes an EmptyLayer over an existing FontGroup row. bind supplies fifteen SET values plus a
 * sixteenth for the WHERE clause. The first six columns get fixed values, and the rest come from
 * the layer's common fields.
 */
package app.download.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.invalidation.EntityAdapter;
import app.layout.model2.EmptyLayer;
import app.layout.model2.LayerBase;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class FontGroupUpdateAdapter extends EntityAdapter {
    public FontGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict fail this statement and undo its changes; a
        // WHERE that matches no row updates nothing and is not an error.
        return "UPDATE OR ABORT `FontGroup` SET `storeImg` = ?,`needPay` = ?,`fontType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The object must be an EmptyLayer or the cast throws; after that only LayerBase fields
        // are read.
        LayerBase emptyLayer = (EmptyLayer) obj;
        // storeImg, bgColor and enName are set to NULL, and needPay, fontType and position to 0,
        // whatever the layer holds.
        supportSQLiteStatement.bindNull(1);
        supportSQLiteStatement.bindLong(2, 0);
        supportSQLiteStatement.bindLong(3, 0);
        supportSQLiteStatement.bindLong(4, 0);
        supportSQLiteStatement.bindNull(5);
        supportSQLiteStatement.bindNull(6);
        // The same timestamp is bound both as the new id here and as the WHERE key at index 16, so
        // the matched row keeps its id: timestamp 42 gives SET id = 42 ... WHERE id = 42.
        supportSQLiteStatement.bindLong(7, emptyLayer.timestamp);
        String str = emptyLayer.type;
        // Null strings go through bindNull, others through bindString.
        if (str == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str);
        }
        String str2 = emptyLayer.title;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str2);
        }
        supportSQLiteStatement.bindLong(10, emptyLayer.selected ? 1 : 0);
        String str3 = emptyLayer.path;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str3);
        }
        String str4 = emptyLayer.label;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str4);
        }
        String str5 = emptyLayer.name;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str5);
        }
        String str6 = emptyLayer.remark;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str6);
        }
        String str7 = emptyLayer.extra;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str7);
        }
        // Index 16 is the WHERE placeholder, the only one outside the SET list.
        supportSQLiteStatement.bindLong(16, emptyLayer.timestamp);
    }
}
