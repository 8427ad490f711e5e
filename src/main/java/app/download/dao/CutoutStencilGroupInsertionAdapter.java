/*
 * Writes one VideoLayer as a row of the CutoutStencilGroup table. createQuery() supplies an INSERT
 * with 15 positional placeholders, and bind() fills them from the layer's fields in column order,
 * so the Nth value bound lands in the Nth listed column. Null strings are stored as SQL NULL,
 * booleans as 1 or 0, and numeric fields as longs.
 */
package app.download.dao;

import app.layout.model2.VideoLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds no state of its own; the database from the constructor is handed to EntityAdapter together
 * with the constant 1.
 */
public final class CutoutStencilGroupInsertionAdapter extends EntityAdapter {
    public CutoutStencilGroupInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast throws ClassCastException for any other type, so only VideoLayer objects can be
        // bound here.
        VideoLayer videoLayer = (VideoLayer) obj;
        String videoPath = videoLayer.videoPath;
        // Each nullable string is checked first so that a null field is stored as SQL NULL rather
        // than passed to bindString; videoPath goes into `storeImg`.
        if (videoPath == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, videoPath);
        }
        // muted is stored in `needPay` as 1 or 0; for example, a muted layer stores 1.
        supportSQLiteStatement.bindLong(2, videoLayer.muted ? 1L : 0L);
        // volume and duration fill `cutoutStencilType` and `position`, widened to long.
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
        // timestamp fills index 7, which is the `id` column.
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
        // selected is stored in `downloaded` as 1 or 0.
        supportSQLiteStatement.bindLong(10, videoLayer.selected ? 1L : 0L);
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
        // extra is bound last, at index 15, into `versionCode`; a new field would need index 16
        // plus a matching column and placeholder.
        String extra = videoLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, extra);
        }
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint failure such as a repeated key ends this statement with an
        // error and undoes only this statement's changes. The 15 placeholders must stay in step
        // with indexes 1 to 15 in bind().
        return "INSERT OR ABORT INTO `CutoutStencilGroup` (`storeImg`,`needPay`,`cutoutStencilType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
