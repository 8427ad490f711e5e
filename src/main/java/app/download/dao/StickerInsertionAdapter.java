/*
 * Writes a KeyframeLayer as a Sticker row. createQuery() supplies a 14-column INSERT, and bind()
 * fills indexes 1 to 14 in the same order: five keyframe fields first, then the shared fields
 * timestamp through extra. Null strings are stored as SQL NULL and booleans as 1 or 0.
 */
package app.download.dao;

import app.layout.model2.KeyframeLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class StickerInsertionAdapter extends EntityAdapter {
    public StickerInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast throws ClassCastException for any type other than KeyframeLayer.
        KeyframeLayer keyframeLayer = (KeyframeLayer) obj;
        // keyframeCount, keyframeStart, keyframeEnd and keyframeStep fill `type`, `position`,
        // `lastClickTime` and `clickCount`.
        supportSQLiteStatement.bindLong(1, keyframeLayer.keyframeCount);
        supportSQLiteStatement.bindLong(2, keyframeLayer.keyframeStart);
        supportSQLiteStatement.bindLong(3, keyframeLayer.keyframeEnd);
        supportSQLiteStatement.bindLong(4, keyframeLayer.keyframeStep);
        // keyframeLinear becomes 1 or 0 in `isSvg`.
        supportSQLiteStatement.bindLong(5, keyframeLayer.keyframeLinear ? 1L : 0L);
        // timestamp is stored as `id` at index 6, one earlier than in the group tables, because
        // Sticker has five leading columns instead of six.
        supportSQLiteStatement.bindLong(6, keyframeLayer.timestamp);
        String type = keyframeLayer.type;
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
        // selected is stored in `downloaded` as 1 or 0.
        supportSQLiteStatement.bindLong(9, keyframeLayer.selected ? 1L : 0L);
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
        // extra takes the last placeholder, 14, which is `versionCode`.
        String extra = keyframeLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, extra);
        }
    }

    @Override
    public final String createQuery() {
        // The 14 placeholders must match indexes 1 to 14 in bind(). With OR ABORT, a constraint
        // failure such as a repeated `id` ends this statement with an error.
        return "INSERT OR ABORT INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
