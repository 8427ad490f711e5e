package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.VideoLayer;
import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Rewrites one CutoutStencilGroup row from a VideoLayer, matched by id.
 */
public final class CutoutStencilGroupUpdateAdapter extends c_2 {
    public CutoutStencilGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds the fields in the column order of the statement below, the id last for the WHERE clause
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // videoPath fills storeImg and muted fills needPay as 1 or 0. volume fills
        // cutoutStencilType, duration fills position, codec fills bgColor and thumbnail fills
        // enName.
        VideoLayer videoLayer = (VideoLayer) obj;
        String videoPath = videoLayer.videoPath;
        if (videoPath == null) {
            supportSQLiteStatement.m0(1);
        } else {
            supportSQLiteStatement.T(1, videoPath);
        }
        supportSQLiteStatement.c0(2, videoLayer.muted ? 1 : 0);
        supportSQLiteStatement.c0(3, videoLayer.volume);
        supportSQLiteStatement.c0(4, videoLayer.duration);
        String codec = videoLayer.codec;
        if (codec == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, codec);
        }
        String thumbnail = videoLayer.thumbnail;
        if (thumbnail == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, thumbnail);
        }
        // timestamp is bound here for the id column and again at index 16 for the WHERE clause, so
        // the row keeps the id it is found by.
        supportSQLiteStatement.c0(7, videoLayer.timestamp);
        String type = videoLayer.type;
        if (type == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, type);
        }
        String title = videoLayer.title;
        if (title == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, title);
        }
        // From index 8 the shared columns follow: type to fileName, title to downloadPath,
        // selected to downloaded, path to localPath, label to groupName, name to downloadType,
        // remark to thumbPath, extra to versionCode.
        supportSQLiteStatement.c0(10, videoLayer.selected ? 1 : 0);
        String path = videoLayer.path;
        if (path == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, path);
        }
        String label = videoLayer.label;
        if (label == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, label);
        }
        String name = videoLayer.name;
        if (name == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, name);
        }
        String remark = videoLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, remark);
        }
        String extra = videoLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, extra);
        }
        supportSQLiteStatement.c0(16, videoLayer.timestamp);
    }

    @Override
    public final String c() {
        // Fifteen SET placeholders plus one in WHERE make the 16 indexes bound above. OR ABORT
        // undoes this statement on a constraint clash. If no row has the id, nothing changes.
        return "UPDATE OR ABORT `CutoutStencilGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutStencilType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
