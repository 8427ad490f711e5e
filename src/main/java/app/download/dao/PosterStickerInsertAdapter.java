/*
 * Inserts one DoodleLayer as a new PosterSticker row. createQuery gives an INSERT naming fifteen
 * columns, and bind fills the matching fifteen placeholders in that order. Unlike the update
 * adapters there is no WHERE key, so nothing is bound after versionCode.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.DoodleLayer;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PosterStickerInsertAdapter extends EntityAdapter {
    public PosterStickerInsertAdapter(DownLoadDatabase downLoadDatabase) {
        // The insert adapters here pass 1; the update adapters pass 0.
        super(downLoadDatabase, 1);
    }

    // Binds the fields in the column order of the statement below
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Throws ClassCastException for any object that is not a DoodleLayer.
        DoodleLayer doodleLayer = (DoodleLayer) obj;
        // doodleWidth and doodleHeight fill posterType and position.
        supportSQLiteStatement.bindLong(1, doodleLayer.doodleWidth);
        supportSQLiteStatement.bindLong(2, doodleLayer.doodleHeight);
        // smoothed and erasable are stored as 1 or 0 in needPay and isHot.
        supportSQLiteStatement.bindLong(3, doodleLayer.smoothed ? 1 : 0);
        supportSQLiteStatement.bindLong(4, doodleLayer.startTime);
        supportSQLiteStatement.bindLong(5, doodleLayer.endTime);
        supportSQLiteStatement.bindLong(6, doodleLayer.erasable ? 1 : 0);
        // timestamp fills the `id` column.
        supportSQLiteStatement.bindLong(7, doodleLayer.timestamp);
        // A null string becomes SQL NULL; a non-null one is bound as text.
        String type = doodleLayer.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, type);
        }
        String title = doodleLayer.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, title);
        }
        supportSQLiteStatement.bindLong(10, doodleLayer.selected ? 1 : 0);
        String path = doodleLayer.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, path);
        }
        String label = doodleLayer.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, label);
        }
        String name = doodleLayer.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, name);
        }
        String remark = doodleLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, remark);
        }
        String extra = doodleLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, extra);
        }
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, if the row breaks a constraint, SQLite stops the statement and nothing is
        // inserted.
        return "INSERT OR ABORT INTO `PosterSticker` (`posterType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
