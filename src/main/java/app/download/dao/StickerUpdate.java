package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.KeyframeLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Rewrites every column of the Sticker row whose `id` matches. The field pairing mirrors
 * StickerQuery, so values read there come back to the same columns.
 */
public final class StickerUpdate extends EntityAdapter {
    public StickerUpdate(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final void bind(app.db.sqlite.f_2 supportSQLiteStatement, Object obj) {
        KeyframeLayer keyframeBean = (KeyframeLayer) obj;
        // The fields map to columns as follows: keyframeCount to `type`, keyframeStart to
        // `position`, keyframeEnd to `lastClickTime`, keyframeStep to `clickCount`, and
        // keyframeLinear to `isSvg` as 1 or 0.
        supportSQLiteStatement.c0(1, (long) keyframeBean.keyframeCount);
        supportSQLiteStatement.c0(2, keyframeBean.keyframeStart);
        supportSQLiteStatement.c0(3, keyframeBean.keyframeEnd);
        supportSQLiteStatement.c0(4, keyframeBean.keyframeStep);
        supportSQLiteStatement.c0(5, keyframeBean.keyframeLinear ? 1 : 0);
        // `id` is set to the same timestamp that the WHERE clause uses, so it never changes. For
        // example, timestamp 42 gives SET `id` = 42 WHERE `id` = 42.
        supportSQLiteStatement.c0(6, keyframeBean.timestamp);
        String type = keyframeBean.type;
        if (type == null) {
            supportSQLiteStatement.m0(7);
        } else {
            supportSQLiteStatement.T(7, type);
        }
        String title = keyframeBean.title;
        if (title == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, title);
        }
        supportSQLiteStatement.c0(9, keyframeBean.selected ? 1 : 0);
        String path = keyframeBean.path;
        if (path == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, path);
        }
        String label = keyframeBean.label;
        if (label == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, label);
        }
        String name = keyframeBean.name;
        if (name == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, name);
        }
        String remark = keyframeBean.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, remark);
        }
        String extra = keyframeBean.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, extra);
        }
        // the id again, for the WHERE clause
        supportSQLiteStatement.c0(15, keyframeBean.timestamp);
    }

    @Override
    public final String createQuery() {
        // If no row has this `id`, the statement changes nothing. OR ABORT undoes this statement
        // if a constraint fails.
        return "UPDATE OR ABORT `Sticker` SET `type` = ?,`position` = ?,`lastClickTime` = ?,`clickCount` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
