/*
 * Inserts one row into the FreeGroup table from an AudioLayer, mapping each field to a column by
 * its position. createQuery supplies the statement with its fifteen placeholders, and bind fills
 * them from a single object. Null strings are stored as SQL NULL and booleans as 1 or 0. Because
 * the statement uses OR ABORT, a constraint conflict such as a repeated id stops the statement and
 * replaces nothing.
 */
package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.AudioLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class FreeGroupInsertion extends EntityAdapter {
    public FreeGroupInsertion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Anything other than an AudioLayer fails this cast. Position 1 is storeImg, so a null
        // audioPath leaves storeImg NULL instead of reaching bindString, which rejects null.
        AudioLayer freeGroupBean = (AudioLayer) obj;
        String audioPath = freeGroupBean.audioPath;
        if (audioPath == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, audioPath);
        }
        // Positions 2 to 4 fill needPay, freeType and position. looped is stored as 1 or 0, while
        // audioVolume and audioDuration are stored as they are.
        supportSQLiteStatement.bindLong(2, freeGroupBean.looped ? 1 : 0);
        supportSQLiteStatement.bindLong(3, freeGroupBean.audioVolume);
        supportSQLiteStatement.bindLong(4, freeGroupBean.audioDuration);
        // audioCodec fills bgColor and audioTitle fills enName. Each is null-checked for the same
        // reason as audioPath.
        String audioCodec = freeGroupBean.audioCodec;
        if (audioCodec == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, audioCodec);
        }
        String audioTitle = freeGroupBean.audioTitle;
        if (audioTitle == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, audioTitle);
        }
        // The timestamp becomes the id column at position 7. For example, a timestamp of 5 inserts
        // a row with id 5.
        supportSQLiteStatement.bindLong(7, freeGroupBean.timestamp);
        // Positions 8 to 15 carry type, title, selected, path, label, name, remark and extra into
        // fileName, downloadPath, downloaded, localPath, groupName, downloadType, thumbPath and
        // versionCode.
        String type = freeGroupBean.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, type);
        }
        String title = freeGroupBean.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, title);
        }
        supportSQLiteStatement.bindLong(10, freeGroupBean.selected ? 1 : 0);
        String path = freeGroupBean.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, path);
        }
        String label = freeGroupBean.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, label);
        }
        String name = freeGroupBean.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, name);
        }
        String remark = freeGroupBean.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, remark);
        }
        String extra = freeGroupBean.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, extra);
        }
    }

    @Override
    public final String createQuery() {
        // There are fifteen columns and fifteen placeholders here. Their order must match bind
        // exactly, or values land in neighbouring columns.
        return "INSERT OR ABORT INTO `FreeGroup` (`storeImg`,`needPay`,`freeType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
