/*
 * Turns a VideoLayer into an UPDATE of one CutoutStencilGroup row. createQuery supplies a
 * statement with sixteen placeholders, and bind fills them from a single layer: fifteen SET values
 * followed by the WHERE key. The layer's timestamp is bound both as the new id and as the key, so
 * the matched row keeps its id.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.VideoLayer;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CutoutStencilGroupUpdateAdapter extends EntityAdapter {
    public CutoutStencilGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        // The update adapters in this package pass 0 here, while the insert adapters pass 1.
        super(downLoadDatabase, 0);
    }

    // Binds the fields in the column order of the statement below, the id last for the WHERE clause
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast throws ClassCastException if anything other than a VideoLayer is passed in.
        VideoLayer videoLayer = (VideoLayer) obj;
        String videoPath = videoLayer.videoPath;
        // A null string is bound with bindNull, which stores SQL NULL in that column; every string
        // field below follows the same pattern, so each index gets exactly one bind call.
        if (videoPath == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, videoPath);
        }
        // Booleans are written as 1 or 0, so a muted layer stores needPay = 1.
        supportSQLiteStatement.bindLong(2, videoLayer.muted ? 1 : 0);
        supportSQLiteStatement.bindLong(3, videoLayer.volume);
        supportSQLiteStatement.bindLong(4, videoLayer.duration);
        String codec = videoLayer.codec;
        if (codec == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, codec);
        }
        String thumbnail = videoLayer.thumbnail;
        if (thumbnail == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, thumbnail);
        }
        // timestamp fills the `id` column; for example, a layer with timestamp 42 writes id = 42.
        supportSQLiteStatement.bindLong(7, videoLayer.timestamp);
        String type = videoLayer.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, type);
        }
        String title = videoLayer.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, title);
        }
        supportSQLiteStatement.bindLong(10, videoLayer.selected ? 1 : 0);
        String path = videoLayer.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, path);
        }
        String label = videoLayer.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, label);
        }
        String name = videoLayer.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, name);
        }
        String remark = videoLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, remark);
        }
        String extra = videoLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, extra);
        }
        // The same timestamp is bound again as the WHERE key. The layer with timestamp 42 updates
        // the row whose id is 42, and if no row has that id, nothing changes.
        supportSQLiteStatement.bindLong(16, videoLayer.timestamp);
    }

    @Override
    public final String createQuery() {
        // With UPDATE OR ABORT, SQLite stops the statement and undoes its changes if a constraint
        // fails.
        return "UPDATE OR ABORT `CutoutStencilGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutStencilType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
