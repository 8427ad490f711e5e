package app.download.dao;

import app.layout.model2.KeyframeLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Writes one KeyframeLayer as a Sticker row by position: keyframeCount goes to `type`, keyframeEnd
 * to `lastClickTime`, keyframeLinear to `isSvg` and timestamp to `id`.
 */
public final class StickerInsertionAdapter extends c_2 {
    public StickerInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        KeyframeLayer keyframeLayer = (KeyframeLayer) obj;
        supportSQLiteStatement.c0(1, keyframeLayer.keyframeCount);
        supportSQLiteStatement.c0(2, keyframeLayer.keyframeStart);
        supportSQLiteStatement.c0(3, keyframeLayer.keyframeEnd);
        supportSQLiteStatement.c0(4, keyframeLayer.keyframeStep);
        // keyframeLinear, and selected at index 9, are stored as 1 or 0.
        supportSQLiteStatement.c0(5, keyframeLayer.keyframeLinear ? 1L : 0L);
        supportSQLiteStatement.c0(6, keyframeLayer.timestamp);
        String type = keyframeLayer.type;
        // A null string takes its own call rather than the text call. Each string field below
        // follows this rule.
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
        supportSQLiteStatement.c0(9, keyframeLayer.selected ? 1L : 0L);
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
        // The 14 placeholders must match indexes 1 to 14 in e(). With OR ABORT, a constraint
        // failure such as a repeated `id` ends this statement with an error.
        return "INSERT OR ABORT INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
