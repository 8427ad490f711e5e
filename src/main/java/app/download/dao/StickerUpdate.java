/*
 * Writes every field of a KeyframeLayer back onto the Sticker row whose id equals its timestamp.
 * createQuery supplies the statement, and bind fills its fourteen SET placeholders and then the
 * WHERE placeholder. Nulls and booleans are handled as in the insert adapters. Because the
 * statement uses OR ABORT, a constraint conflict stops the statement, and a timestamp that matches
 * no row changes nothing.
 */
package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.KeyframeLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class StickerUpdate extends EntityAdapter {
    public StickerUpdate(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Anything other than a KeyframeLayer fails the cast. Positions 1 to 5 reverse what
        // StickerQuery reads: keyframeCount goes to type, keyframeStart to position, keyframeEnd
        // to lastClickTime, keyframeStep to clickCount, and keyframeLinear to isSvg as 1 or 0.
        KeyframeLayer keyframeBean = (KeyframeLayer) obj;
        supportSQLiteStatement.bindLong(1, keyframeBean.keyframeCount);
        supportSQLiteStatement.bindLong(2, keyframeBean.keyframeStart);
        supportSQLiteStatement.bindLong(3, keyframeBean.keyframeEnd);
        supportSQLiteStatement.bindLong(4, keyframeBean.keyframeStep);
        supportSQLiteStatement.bindLong(5, keyframeBean.keyframeLinear ? 1 : 0);
        // Position 6 sets id from the same timestamp that the WHERE clause matches. A timestamp of
        // 7 therefore runs SET id = 7 … WHERE id = 7, leaving the key unchanged.
        supportSQLiteStatement.bindLong(6, keyframeBean.timestamp);
        // Positions 7 to 14 carry type, title, selected, path, label, name, remark and extra into
        // fileName, downloadPath, downloaded, localPath, groupName, downloadType, thumbPath and
        // versionCode. Nulls go through bindNull, since the framework's bindString rejects null.
        String type = keyframeBean.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, type);
        }
        String title = keyframeBean.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, title);
        }
        supportSQLiteStatement.bindLong(9, keyframeBean.selected ? 1 : 0);
        String path = keyframeBean.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, path);
        }
        String label = keyframeBean.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, label);
        }
        String name = keyframeBean.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, name);
        }
        String remark = keyframeBean.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, remark);
        }
        String extra = keyframeBean.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, extra);
        }
        // the id again, for the WHERE clause
        supportSQLiteStatement.bindLong(15, keyframeBean.timestamp);
    }

    @Override
    public final String createQuery() {
        // There are fifteen placeholders: fourteen SET columns and then the WHERE id. The order of
        // the SET list must match bind positions 1 to 14.
        return "UPDATE OR ABORT `Sticker` SET `type` = ?,`position` = ?,`lastClickTime` = ?,`clickCount` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
