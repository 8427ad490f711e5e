package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.AudioLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Writes one AudioLayer as a new FreeGroup row. There are fifteen bind indices for fifteen
 * placeholders, filled in the column order of createQuery.
 */
public final class FreeGroupInsertion extends EntityAdapter {
    public FreeGroupInsertion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(app.db.sqlite.f_2 supportSQLiteStatement, Object obj) {
        AudioLayer freeGroupBean = (AudioLayer) obj;
        // The fields map to columns as follows: audioPath to `storeImg`, looped to `needPay` as 1
        // or 0, audioVolume to `freeType`, audioDuration to `position`, audioCodec to `bgColor`,
        // and audioTitle to `enName`.
        String audioPath = freeGroupBean.audioPath;
        if (audioPath == null) {
            supportSQLiteStatement.m0(1);
        } else {
            supportSQLiteStatement.T(1, audioPath);
        }
        supportSQLiteStatement.c0(2, freeGroupBean.looped ? 1 : 0);
        supportSQLiteStatement.c0(3, (long) freeGroupBean.audioVolume);
        supportSQLiteStatement.c0(4, (long) freeGroupBean.audioDuration);
        String audioCodec = freeGroupBean.audioCodec;
        if (audioCodec == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, audioCodec);
        }
        String audioTitle = freeGroupBean.audioTitle;
        if (audioTitle == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, audioTitle);
        }
        // The timestamp field is the value stored as `id`.
        supportSQLiteStatement.c0(7, (long) freeGroupBean.timestamp);
        String type = freeGroupBean.type;
        if (type == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, type);
        }
        // The common fields fill `fileName`, `downloadPath`, `downloaded`, `localPath`,
        // `groupName`, `downloadType`, `thumbPath` and `versionCode`, in that order.
        String title = freeGroupBean.title;
        if (title == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, title);
        }
        supportSQLiteStatement.c0(10, freeGroupBean.selected ? 1 : 0);
        String path = freeGroupBean.path;
        if (path == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, path);
        }
        String label = freeGroupBean.label;
        if (label == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, label);
        }
        String name = freeGroupBean.name;
        if (name == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, name);
        }
        String remark = freeGroupBean.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, remark);
        }
        String extra = freeGroupBean.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, extra);
        }
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a conflicting insert, such as one with a duplicate key, fail and undo
        // only this statement.
        return "INSERT OR ABORT INTO `FreeGroup` (`storeImg`,`needPay`,`freeType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
