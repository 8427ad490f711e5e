/*
 * Inserts one KeyframeLayer into the Sticker table, binding fourteen columns in the order
 * createQuery lists them. Unlike the other insert adapters, it uses OR REPLACE, so a row that
 * clashes on a uniqueness constraint is replaced instead of aborting the insert.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.KeyframeLayer;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class StickerInsertAdapter extends EntityAdapter {
    public StickerInsertAdapter(DownLoadDatabase downLoadDatabase) {
        // 1, as in the other insert adapters.
        super(downLoadDatabase, 1);
    }

    // Binds the fields in the column order of the statement below
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Throws ClassCastException for any object that is not a KeyframeLayer.
        KeyframeLayer keyframeLayer = (KeyframeLayer) obj;
        // keyframeCount, keyframeStart, keyframeEnd and keyframeStep fill type, position,
        // lastClickTime and clickCount.
        supportSQLiteStatement.bindLong(1, keyframeLayer.keyframeCount);
        supportSQLiteStatement.bindLong(2, keyframeLayer.keyframeStart);
        supportSQLiteStatement.bindLong(3, keyframeLayer.keyframeEnd);
        supportSQLiteStatement.bindLong(4, keyframeLayer.keyframeStep);
        // keyframeLinear goes to isSvg as 1 or 0.
        supportSQLiteStatement.bindLong(5, keyframeLayer.keyframeLinear ? 1 : 0);
        // timestamp fills the `id` column.
        supportSQLiteStatement.bindLong(6, keyframeLayer.timestamp);
        String type = keyframeLayer.type;
        // A null string goes through bindNull instead of bindString, so each of the fourteen
        // indexes still gets exactly one call.
        if (type == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, type);
        }
        String title = keyframeLayer.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, title);
        }
        // selected is stored in downloaded as 1 or 0.
        supportSQLiteStatement.bindLong(9, keyframeLayer.selected ? 1 : 0);
        String path = keyframeLayer.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, path);
        }
        String label = keyframeLayer.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, label);
        }
        String name = keyframeLayer.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, name);
        }
        String remark = keyframeLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, remark);
        }
        String extra = keyframeLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, extra);
        }
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that would violate a uniqueness
        // constraint before inserting. Re-inserting with a clashing key therefore overwrites the
        // old row rather than failing.
        return "INSERT OR REPLACE INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
