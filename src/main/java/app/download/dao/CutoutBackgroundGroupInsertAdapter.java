/*
 * Turns a StickerLayer into one row of the CutoutBackgroundGroup table for an insert. createQuery
 * supplies the SQL with fifteen placeholders, and bind fills them from the layer's fields in the
 * same left-to-right order as the column list, so the two methods must change together. Nullable
 * strings are bound as SQL NULL rather than passed to bindString.
 */
package app.download.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.invalidation.EntityAdapter;
import app.layout.model2.StickerLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class CutoutBackgroundGroupInsertAdapter extends EntityAdapter {
    @Override
    public final String createQuery() {
        // INSERT OR ABORT makes a constraint violation, such as a duplicate key, fail this
        // statement and undo its changes instead of replacing the existing row.
        return "INSERT OR ABORT INTO `CutoutBackgroundGroup` (`storeImg`,`needPay`,`cutoutBackgroundType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public CutoutBackgroundGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast throws ClassCastException if the caller passes anything but a StickerLayer;
        // placeholder indexes are 1-based, so index 1 is storeImg and index 15 is versionCode.
        StickerLayer stickerLayer = (StickerLayer) obj;
        String str = stickerLayer.stickerPath;
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // Booleans are stored as integers: flipped true binds 1 into needPay, false binds 0.
        supportSQLiteStatement.bindLong(2, stickerLayer.flipped ? 1 : 0);
        // rotation and zIndex go unchanged into cutoutBackgroundType and position as longs.
        supportSQLiteStatement.bindLong(3, stickerLayer.rotation);
        supportSQLiteStatement.bindLong(4, stickerLayer.zIndex);
        String str2 = stickerLayer.tint;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str2);
        }
        String str3 = stickerLayer.blendMode;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str3);
        }
        // timestamp fills the id column.
        supportSQLiteStatement.bindLong(7, stickerLayer.timestamp);
        String str4 = stickerLayer.type;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str4);
        }
        String str5 = stickerLayer.title;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str5);
        }
        supportSQLiteStatement.bindLong(10, stickerLayer.selected ? 1 : 0);
        String str6 = stickerLayer.path;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str6);
        }
        String str7 = stickerLayer.label;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str7);
        }
        String str8 = stickerLayer.name;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str8);
        }
        String str9 = stickerLayer.remark;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str9);
        }
        // extra lands in versionCode, the last column; adding a column means appending both a
        // placeholder and a bind at index 16.
        String str10 = stickerLayer.extra;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str10);
        }
    }
}
