package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.KeyframeLayer;
import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Writes KeyframeLayer objects into the Sticker table.
 */
public final class StickerInsertAdapter extends c_2 {
    public StickerInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    // Binds the fields in the column order of the statement below
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // Index 1 is the first placeholder. keyframeCount goes to type, keyframeStart to position,
        // keyframeEnd to lastClickTime, keyframeStep to clickCount, and keyframeLinear to isSvg as
        // 1 or 0.
        KeyframeLayer keyframeLayer = (KeyframeLayer) obj;
        supportSQLiteStatement.c0(1, (long) keyframeLayer.keyframeCount);
        supportSQLiteStatement.c0(2, keyframeLayer.keyframeStart);
        supportSQLiteStatement.c0(3, keyframeLayer.keyframeEnd);
        supportSQLiteStatement.c0(4, (long) keyframeLayer.keyframeStep);
        supportSQLiteStatement.c0(5, keyframeLayer.keyframeLinear ? 1 : 0);
        // timestamp fills the id column.
        supportSQLiteStatement.c0(6, keyframeLayer.timestamp);
        String type = keyframeLayer.type;
        // A null string goes through m0 instead of T, so each of the fourteen indexes still gets
        // exactly one call.
        if (type == null) {
            supportSQLiteStatement.m0(7);
        } else {
            supportSQLiteStatement.T(7, type);
        }
        String title = keyframeLayer.title;
        if (title == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, title);
        }
        supportSQLiteStatement.c0(9, keyframeLayer.selected ? 1 : 0);
        String path = keyframeLayer.path;
        if (path == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, path);
        }
        String label = keyframeLayer.label;
        if (label == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, label);
        }
        String name = keyframeLayer.name;
        if (name == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, name);
        }
        String remark = keyframeLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, remark);
        }
        String extra = keyframeLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, extra);
        }
    }

    @Override
    public final String c() {
        // With OR REPLACE, a row clashing on a unique key is deleted and this one inserted. The
        // column list, the 14 placeholders and indexes 1 to 14 must stay in step.
        return "INSERT OR REPLACE INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
